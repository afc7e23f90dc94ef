/*
 * Loads remote images into image views or view backgrounds through a shared AsyncImageLoader. A
 * bitmap that the loader returns at once is applied immediately; otherwise the image is set when
 * the loader's callback fires. The context given to the factory is kept in a static field and
 * passed to every load, so the most recent caller's context is the one used.
 */
package net.dravator.base.widgets.advertisement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import net.dravator.base.utils.AsyncImageLoader;

/**
 *@Description: 异步加载图片工具类
 */
public class AsyncLoadListUnits {
    static  AsyncLoadListUnits asyncLoadListUnits = null;
    static AsyncImageLoader asyncImageLoader = null;
    static Context mContext = null;

    public static AsyncLoadListUnits getAsyncLoadListUnits(Context context) {
        mContext = context;
        if (asyncImageLoader == null) {
            asyncImageLoader = AsyncImageLoader.getInstance();
        }
        // The static instance field is never assigned here, so each call returns a new object;
        // every object still shares the static loader and context.
        return asyncLoadListUnits == null ? new AsyncLoadListUnits() : asyncLoadListUnits;
    }

    /**
     * 远程图片加载
     */
    public void loadRemoteAbsListViewImage(final String url, final ImageView imageView, final int position, final AbsListView absListView) {
        // For position 3 the tag is "3_" plus the url. The callback looks the view up by this tag
        // inside the list, so if the row was recycled for another position, nothing matches and
        // the late bitmap is dropped.
        final String tag = position + "_" + url;
        imageView.setTag(tag);
        Bitmap cacheImage = asyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap imageDrawable) {
                ImageView imageViewByTag = (ImageView) absListView.findViewWithTag(tag);
                if (imageDrawable != null && imageViewByTag != null) {
                    imageViewByTag.setImageBitmap(imageDrawable);
                }
            }
        },mContext);
        // A cached bitmap is applied at once; otherwise the view is cleared and the image is set
        // when the callback arrives.
        if (cacheImage != null) {
            imageView.setImageBitmap(cacheImage);
        } else {
            imageView.setImageDrawable(null); // not the recycled row's previous picture
        }
    }
    
    public void loadRemoteImage(final String url, final ImageView imageView) {
        // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap cacheImage = asyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap imageDrawable) {
                // No tag check here, so a late bitmap goes into whatever view this is when it
                // arrives.
                if (imageDrawable != null ) {
                    imageView.setImageBitmap(imageDrawable);
                }
            }
        },mContext);
        if (cacheImage != null) {
            imageView.setImageBitmap(cacheImage);
        }
    }
    public void loadLayoutbackgramImage(final String url,final View imageView) {
        
        Bitmap bm = asyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap imageDrawable) {
                if (imageDrawable != null ) {
                	// The bitmap is wrapped as a drawable and set as the view's background, the
                	// same as on the cached path below.
                	BitmapDrawable bd = new BitmapDrawable(imageDrawable); 
                	imageView.setBackgroundDrawable(bd);
                }
            }
        },mContext);
        if (bm != null) { 
            BitmapDrawable bd = new BitmapDrawable(bm); 
            imageView.setBackgroundDrawable(bd);
        }
    }
}
