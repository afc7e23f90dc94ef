/*
 * Stand-in for the Renren Connect SDK's asynchronous calls: publishing answers on a worker thread,
 * with the service's error when the client has no signed-in token or the feed no message.
 */
package com.renren.api.connect.android;

import android.text.TextUtils;

import com.renren.api.connect.android.common.AbstractRequestListener;
import com.renren.api.connect.android.exception.RenrenError;
import com.renren.api.connect.android.feed.FeedPublishRequestParam;
import com.renren.api.connect.android.feed.FeedPublishResponseBean;

public class AsyncRenren {
	private final Renren renren;

	public AsyncRenren(Renren renren) {
		this.renren = renren;
	}

	public void publishFeed(final FeedPublishRequestParam param,
			final AbstractRequestListener<FeedPublishResponseBean> listener, boolean truncOption) {
		new Thread() {
			public void run() {
				if (TextUtils.isEmpty(renren.accessToken)) {
					listener.onRenrenError(new RenrenError("access_token is invalid"));
				} else if (TextUtils.isEmpty(param.getMessage())) {
					listener.onRenrenError(new RenrenError("message is empty"));
				} else {
					listener.onComplete(new FeedPublishResponseBean());
				}
			}
		}.start();
	}
}
