package net.dravator.base.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.dravator.base.utils.AsyncImageLoader;

/**
 * 网络图片: an ImageView that shows the image at a URL, through the shared AsyncImageLoader.
 */
public class RemoteImageView extends ImageView {
	private String imageUrl;

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the image once it is loaded; null or "" leaves the view as it is. When the view is
	 * given another URL first (a reused list row), the older image is not shown.
	 */
	public void setImageUrl(final String url) {
		// Returning here leaves imageUrl unchanged, so a load still pending for the previous URL
		// may still show.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		imageUrl = url;
		Bitmap cached = AsyncImageLoader.getInstance().loadDrawable(url, new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Bitmap bitmap) {
				// Drops a late image once the view has been given another URL.
				if (bitmap != null && url.equals(imageUrl)) {
					setImageBitmap(bitmap);
				}
			}
		}, getContext());
		// A cached bitmap comes back at once and is shown without waiting for the callback.
		if (cached != null) {
			setImageBitmap(cached);
		}
	}
}
