/* Stand-in for the old Sina Weibo SDK's OAuth2 header marker (the service can't be had). */
package com.weibo.net;

public class Oauth2AccessTokenHeader {
}
