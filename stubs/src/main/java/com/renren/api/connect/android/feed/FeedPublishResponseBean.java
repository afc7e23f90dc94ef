/* Stand-in for the Renren Connect SDK's feed answer (the service can't be had). */
package com.renren.api.connect.android.feed;

public class FeedPublishResponseBean {
}
