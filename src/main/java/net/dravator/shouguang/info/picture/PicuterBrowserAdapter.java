/*
 * Pager adapter that makes one ImageView per image entity and loads its picture through
 * AsyncImageLoader, keeping each loaded bitmap in a map keyed by URL so a page rebuilt after being
 * destroyed is filled at once. The activity calls setData with the server list before attaching
 * the adapter, and calls recycleAdapterBitmap from onDestroy to empty the cache. getItemPosition
 * always returns POSITION_NONE, so a data change makes the pager rebuild every page.
 */
package net.dravator.shouguang.info.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.base.utils.AsyncImageLoader;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.entity.AtalsImageEntity;

public class PicuterBrowserAdapter extends PagerAdapter
{
    LayoutInflater layoutInflater;
    Context context;
    /**
     * URL-to-bitmap cache, filled only by successful loads and emptied only by
     * recycleAdapterBitmap.
     */
    private HashMap<String, Bitmap> loadDrawable = new HashMap<String, Bitmap>();
    private AsyncImageLoader asyncImageLoader;
    private List<Object> alObjects = new ArrayList<Object>();

    public PicuterBrowserAdapter(Context context)
    {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        asyncImageLoader = AsyncImageLoader.getInstance();
    }

    /**
     * Copies the entries into the adapter's own list, so getCount follows this call and not later
     * changes to the caller's list.
     */
    public void setData(List<Object> alData)
    {
        alObjects.clear();
        alObjects.addAll(alData);
    }

    @Override
    public int getCount()
    {
        return alObjects.size();
    }

    @Override
    public Object instantiateItem(View collection, int position)
    {
        // The item layout's root must be an ImageView because of the cast; it is added to the
        // pager here, and the same view is returned as the page key that isViewFromObject
        // compares.
        ImageView imageview = (ImageView) layoutInflater.inflate(R.layout.viewpager_item, null);
        ((ViewPager) collection).addView(imageview);

        AtalsImageEntity prictureBrowserEntity = (AtalsImageEntity) alObjects.get(position);

        String imagePath = prictureBrowserEntity.getImgUrl();
        if (!TextUtils.isEmpty(imagePath))
        {
            loadRemoteImage(imagePath, imageview, position);
        }

        return imageview;
    }

    @Override
    public Parcelable saveState()
    {
        return null;
    }

    @Override
    public void destroyItem(View collection, int position, Object view)
    {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
    }

    @Override
    public void startUpdate(View container)
    {
    }

    @Override
    public void finishUpdate(View container)
    {
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE tells the pager that no page keeps its place, so notifyDataSetChanged
        // recreates all pages.
        return POSITION_NONE;
    }

    private void loadRemoteImage(final String url, final ImageView imageView, int position)
    {
        if (loadDrawable.containsKey(url))
        {
            Bitmap imageDrawable = loadDrawable.get(url);
            imageView.setImageBitmap(imageDrawable);
        } else
        {
            // The tag joins position and URL, e.g. position 3 gives "3_" followed by the URL, and
            // the loading placeholder shows until the bitmap arrives.
            String tag = new StringBuilder().append(position).append("_").append(url).toString();
            imageView.setImageResource(R.drawable.pic_loading);
            imageView.setTag(tag);
            asyncImageLoader.loadBigDrawable(url, new AsyncImageLoader.ImageCallback()
            {
                @Override
                public void imageLoaded(Bitmap imageDrawable)
                {
                    // A null bitmap leaves the placeholder and is not cached, so the next time
                    // that page is built the load is tried again.
                    Bitmap imageBmp = null;
                    if (imageDrawable != null)
                    {
                        imageBmp = imageDrawable;
                        imageView.setImageBitmap(imageBmp);
                        loadDrawable.put(url, imageBmp);
                    }
                }
            }, context);
        }
    }

    public void recycleAdapterBitmap()
    {
        int count = alObjects.size();
        for (int i = 0; i < count; i++)
        {
            AtalsImageEntity prictureBrowserEntity = (AtalsImageEntity) alObjects.get(i);
            // StringBuilder writes a null URL as "null", which is not empty, but it has no cache
            // entry, so that entry is skipped.
            String imageUrl = new StringBuilder().append(prictureBrowserEntity.getImgUrl()).toString();
            if (!TextUtils.isEmpty(imageUrl) && loadDrawable.containsKey(imageUrl))
            {
                Bitmap drawable = loadDrawable.get(imageUrl);
                loadDrawable.remove(imageUrl);
                AsyncImageLoader.recycle(drawable);
            }
        }
        // Also drops any cached entries whose URL is not in the current list, without recycling
        // them.
        loadDrawable.clear();
    }
}
