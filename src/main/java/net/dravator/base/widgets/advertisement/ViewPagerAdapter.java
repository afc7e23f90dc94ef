/*
 * Supplies the pages of an image carousel: each page is inflated from one layout, its image view
 * and the slide's image URL are handed to AsyncLoadListUnits, and the page is added to the
 * container. The page view itself serves as the page's key.
 */
package net.dravator.base.widgets.advertisement;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.base.R;

/**
 * 轮播图adapter: one page per slide, its image loaded from the slide's URL.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private Context context;
	private List<AdImgSlideEntity> slides = new ArrayList<AdImgSlideEntity>();

	public ViewPagerAdapter(Context context) {
		this.context = context;
	}

	/** null shows no slides. */
	public void setData(List<AdImgSlideEntity> data) {
		// The given list is kept by reference, not copied; null becomes an empty list, so getCount
		// returns 0.
		slides = data == null ? new ArrayList<AdImgSlideEntity>() : data;
	}

	@Override
	public int getCount() {
		return slides.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view as its key, so identity is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(context).inflate(R.layout.ad_image_slide_item, container, false);
		AsyncLoadListUnits.getAsyncLoadListUnits(context).loadRemoteImage(slides.get(position).getImgUrl(),
				(ImageView) page.findViewById(R.id.ivHotNewsPic));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** New data rebuilds every page. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
