/*
 * Loads remote images into list rows, plain views or view backgrounds through a shared
 * AsyncImageLoader. Each method asks the loader for a bitmap and passes a callback. A non-null
 * return is shown at once, and otherwise the callback fills the view later. The list variants tag
 * the view with position and URL and look it up again by that tag, so a recycled row that now
 * shows another item is skipped. The factory returns a new object on each call, and all of them
 * share the static loader and context.
 */
package net.dravator.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

public class AsyncLoadListUnits {

	static AsyncLoadListUnits asyncLoadListUnits = null;
	static AsyncImageLoader asyncImageLoader = null;
	static Context mContext = null;

	public static AsyncLoadListUnits getAsyncLoadListUnits(Context context) {
		// Each call overwrites the shared context, so every instance passes the most recently
		// given context to the loader.
		mContext = context;
		if (asyncImageLoader == null) {
			asyncImageLoader = AsyncImageLoader.getInstance();
		}
		if (asyncLoadListUnits == null) {
			return new AsyncLoadListUnits();
		}
		return asyncLoadListUnits;
	}
	public void loadRemoteAbsListViewImage(final String url,
			final ImageView imageView, int position, final AbsListView absListView) {

		// For example, position 3 and URL "x.png" give the tag "3_x.png".
		final String tag = position + "_" + url;
		imageView.setTag(tag);
		Bitmap beanicon = asyncImageLoader.loadDrawable(url,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Bitmap imageDrawable) {
						// The view is looked up by tag rather than through the captured imageView:
						// if the row was recycled for another position, its tag differs,
						// findViewWithTag returns null and the late bitmap is dropped.
						ImageView imgView = (ImageView) absListView
								.findViewWithTag(tag);
						if (imageDrawable != null && imgView != null) {
							imgView.setImageBitmap(imageDrawable);
						}
					}
				}, mContext);
		// A non-null return is a cache hit and is shown at once; otherwise the view is cleared
		// (not left with a recycled row's picture) and the callback sets the image later.
		if (beanicon != null) {
			imageView.setImageBitmap(beanicon);
		} else {
			imageView.setImageDrawable(null);
		}
	}
	
	/**
	 * Loads through the loader's no-cache path without tagging, so the callback writes straight to
	 * the captured view, and on a miss the old image stays until it arrives.
	 */
	public void loadRemoteAbsListViewImageNoCache(final String url,
			final ImageView imageView, int position, final AbsListView absListView) {

		Bitmap beanicon = asyncImageLoader.loadDrawableNoCache(url,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Bitmap imageDrawable) {
						if (imageDrawable != null && imageView != null) {
							imageView.setImageBitmap(imageDrawable);
						}
					}
				}, mContext);
		if (beanicon != null) {
			imageView.setImageBitmap(beanicon);
		} 
	}
	/**
	 * Rounds the bitmap's corners on both paths, the immediate cache hit and the late callback,
	 * before showing it.
	 */
	public void loadRemoteImageToRound(final String url,
			final ImageView imageView, int position, final AbsListView absListView) {

		final String tag = position + "_" + url;
		imageView.setTag(tag);
		Bitmap imageIcon = asyncImageLoader.loadDrawable(url,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Bitmap imageDrawable) {
						ImageView imgView = (ImageView) absListView
								.findViewWithTag(tag);
						if (imageDrawable != null && imgView != null) {
							Bitmap trImageDrawable = BitmapCornerUtil
									.toRoundCorner(imageDrawable);
							imgView.setImageBitmap(trImageDrawable);
						}
					}
				}, mContext);
		if (imageIcon != null) {
			imageIcon = BitmapCornerUtil.toRoundCorner(imageIcon);
			imageView.setImageBitmap(imageIcon);
		} 
	}

	/**
	 * Stretches the image to fill the view and does not guard against row recycling.
	 */
	public void loadRemoteImage(final String url, final ImageView imageView) {
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		Bitmap beanicon = asyncImageLoader.loadDrawable(url,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Bitmap imageDrawable) {
						if (imageDrawable != null) {
							imageView.setImageBitmap(imageDrawable);
						}
					}
				}, mContext);
		if (beanicon != null) {
			imageView.setImageBitmap(beanicon);
		} 
	}

	/**
	 * Sets the bitmap as the view's background, wrapped in a BitmapDrawable, rather than as image
	 * content.
	 */
	public void loadLayoutbackgramImage(final String url, final View imageView) {
		Bitmap bm = asyncImageLoader.loadDrawable(url,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Bitmap imageDrawable) {

						if (imageDrawable != null) {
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
