/*
 * Stand-in for afinal's bitmap loader FinalBitmap, which no registry serves. It hands the work on
 * to android-query: memory and file cache, download, the loading picture until the image is there
 * and the fail picture when it can't be had.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;

public class FinalBitmap {

	private final Context context;
	private final AQuery aq;
	private int loadingImage;
	private int loadfailImage;

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext();
		aq = new AQuery(this.context);
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public void configLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configLoadfailImage(int resId) {
		loadfailImage = resId;
	}

	public void display(ImageView imageView, String uri) {
		aq.id(imageView).image(uri, true, true, 0, loadfailImage,
				loadingImage == 0 ? null : BitmapFactory.decodeResource(context.getResources(), loadingImage), 0);
	}

	/** Empties the memory cache and the file cache. */
	public void clearAllCache() {
		BitmapAjaxCallback.clearCache();
		AQUtility.cleanCacheAsync(context, 0, 0);
	}
}
