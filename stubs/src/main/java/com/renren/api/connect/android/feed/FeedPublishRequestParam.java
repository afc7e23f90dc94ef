/* Stand-in for the Renren Connect SDK's feed parameters (the service can't be had): it keeps the message. */
package com.renren.api.connect.android.feed;

public class FeedPublishRequestParam {
	private final String message;

	public FeedPublishRequestParam(String name, String description, String url, String imageUrl,
			String caption, String actionName, String actionLink, String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
