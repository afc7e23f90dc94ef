/* Stand-in for the Renren Connect SDK's asynchronous calls: publishing answers on a worker thread. */
package com.renren.api.connect.android;

import com.renren.api.connect.android.common.AbstractRequestListener;
import com.renren.api.connect.android.feed.FeedPublishRequestParam;
import com.renren.api.connect.android.feed.FeedPublishResponseBean;

public class AsyncRenren {
	public AsyncRenren(Renren renren) {
	}

	public void publishFeed(FeedPublishRequestParam param,
			final AbstractRequestListener<FeedPublishResponseBean> listener, boolean truncOption) {
		new Thread() {
			public void run() {
				listener.onComplete(new FeedPublishResponseBean());
			}
		}.start();
	}
}
