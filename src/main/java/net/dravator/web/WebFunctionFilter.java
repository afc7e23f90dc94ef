package net.dravator.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class WebFunctionFilter {

    public static int getUid(String url) {
        int uid = 0;
        if (url.startsWith("reply:")) {
            String temp = url.substring("reply://".length());
            String[] args = temp.split(":");
            if (args[0].equals("uid")) {
                uid = Integer.valueOf(args[1]);
            }
        } else if (url.startsWith("ucenter://")) {
            String temp = url.substring("ucenter://".length());
            String[] args = temp.split(":");
            if (args[0].equals("uid")) {
                uid = Integer.valueOf(args[1]);
            }
        }
        return uid;
    }

    /**
     * Returns true only for tel: links, after starting ACTION_CALL, which dials directly and needs
     * the CALL_PHONE permission.
     */
    public static boolean filter(Activity activity, String url) {
        boolean flag = false;

        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
            activity.startActivity(intent);
            flag = true;
        }

        return flag;
    }

}
