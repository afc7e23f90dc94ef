package net.dravator.share.module;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.weibo.TencentWeibo;

/**
 * 腾讯微博 publishing with the saved token pair; each call answers the service's JSON, whose "msg"
 * is "ok" on success.
 */
public class WeiboQQAPIWkHb {

	public static String sendMessage(String token, String tokenSecret, String content, String clientip,
			String jing, String wei, Context context) {
		return TencentWeibo.add(token, content);
	}

	/** The picture is saved through SaveBitmap under picName and that file is uploaded. */
	public static String sendPicMessage(String token, String tokenSecret, String content, String clientip,
			String jing, String wei, Context context, Bitmap bitmap, String picName) {
		// The path passed on is null when there is no picture or the file can't be written.
		return TencentWeibo.addPic(token, content, new SaveBitmap(context).savePic(bitmap, picName));
	}
}
