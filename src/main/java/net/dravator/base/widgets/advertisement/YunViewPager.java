/*
 * Adds nothing to ViewPager; layout inflation calls the two-argument constructor.
 */
package net.dravator.base.widgets.advertisement;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 轮播图的ViewPager
 */
public class YunViewPager extends ViewPager {

	public YunViewPager(Context context) {
		super(context);
	}

	public YunViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
