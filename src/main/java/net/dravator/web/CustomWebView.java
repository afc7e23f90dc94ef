/*
 * A WebView that appends device and app parameters to plain http URLs, enables JavaScript, hands
 * links ending in mp4 to an external video viewer and shows a loading dialog while pages load.
 * loadUrl(String) routes through loadUrl(url, true), which builds the query string with getImsi.
 * Every constructor runs init, which does nothing in the layout editor. The inner receiver runs a
 * page JavaScript function when its broadcast arrives, then unregisters itself from the
 * application instance.
 */
package net.dravator.web;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;

import net.dravator.base.XHApp;
import net.dravator.shouguang.R;

public class CustomWebView extends WebView {

    public static final String SMS_FILTER = "net.dravator.web.customwebView.sendSmsOk";

    private SmsBroadCastReceiver smsBroadCastReceiver;

    public CustomWebView(Context c) {
        super(c);
        init(c);
    }

    public CustomWebView(Context c, AttributeSet attrs) {
        super(c, attrs);
        init(c);
    }

    public CustomWebView(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        init(c);
    }

    @Override
    public void loadUrl(String url) {
        loadUrl(url, true);
    }

    /**
     * 访问WEB的时候自动添加设备参数
     */
    public void loadUrl(String url, boolean suffix) {
        if (suffix) {
            if (url.startsWith("http://") && !url.contains("imsi=")) {
                if (url.indexOf("?") == -1) {
                    url += "?";
                } else {
                    url += "&";
                }
                url += getImsi(url);
                // After the line above, url already contains &currVer=, so this second getImsi
                // call returns an empty string and the parameters appear once.
                super.loadUrl(url + getImsi(url));
            } else {
                super.loadUrl(url);
            }
            Log.d("cjy", url);
        } else {
            super.loadUrl(url);
        }
    }


    /**
     * Returns an empty string when the URL already has &currVer=, which makes repeat calls
     * harmless. Every value except imsi is URL-encoded, and sid is left empty.
     */
    public String getImsi(String url) {
        if (url.contains("&currVer=")) {
            return "";
        }
        TelephonyManager mTelephonyMgr = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = mTelephonyMgr.getSubscriberId();
        String imei = mTelephonyMgr.getDeviceId();
        // URLEncoder.encode throws NullPointerException on null, so a missing device ID is
        // replaced before encoding.
        if (imei == null) { // no telephony, e.g. a tablet
            imei = "";
        }
        String sys = Build.VERSION.RELEASE;
        String phoneType = android.os.Build.MODEL;
        String verName = "";
        int verCode = 0;
        try {
            // 获取版本号
            PackageManager pm = getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getContext().getPackageName(),
                    0);
            verName = pi.versionName;
            verCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure, verName stays empty and verCode stays 0, and those values are sent.
            e.printStackTrace();
        }

        String result = "imsi=" + imsi;
        result += "&sys=" + URLEncoder.encode(phoneType); // 这个是设备型号
        result += "&os=" + URLEncoder.encode(sys); // 这个是系统版本
        result += "&uid=" + URLEncoder.encode(imei);
        result += "&imei=" + URLEncoder.encode(imei);
        result += "&currVer=" + URLEncoder.encode(verName + "");
        result += "&verCode=" + URLEncoder.encode(verCode + "");
        result += "&verName=" + URLEncoder.encode(verName);
        return result += "&sid=";
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init(Context c) {
        // The layout editor preview cannot create the settings and dialog used below.
        if (isInEditMode()) {
            return;
        }

        WebSettings ws = getSettings();
        ws.setBuiltInZoomControls(false);
        ws.setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient());
        // A single dialog per view, shown on every page start and hidden on every finish.
        final ProgressDialog pg = new ProgressDialog(c);
        pg.setMessage(c.getString(R.string.loading));
        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean flag = false;
                // Any URL ending in mp4 opens in an external viewer as video/mp4 and is not loaded
                // here; other URLs get the default handling.
                if (url.endsWith("mp4")) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setDataAndType(Uri.parse(url), "video/mp4");
                    getContext().startActivity(it);
                    flag = true;
                } else {
                    flag = super.shouldOverrideUrlLoading(view, url);
                }
                return flag;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    // show() can throw when the context has no usable window, and that failure is
                    // ignored.
                    pg.show();
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pg.hide();
            }
        });
    }

    private void addJavaScriptExtension() {
    }

    /**
     * Unregisters and clears itself after the first broadcast, so it fires once. It must have been
     * registered on the XHApp instance, or unregisterReceiver throws IllegalArgumentException.
     */
    class SmsBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("cjy", "手机已发送成功，开始回调" + System.currentTimeMillis());
            CustomWebView.this.loadUrl("javascript:onDroidSMSSendOk();"); // 执行
            XHApp.getInstance().unregisterReceiver(smsBroadCastReceiver);
            smsBroadCastReceiver = null;
        }

    }
}
