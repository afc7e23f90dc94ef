package net.dravator.share;

/**
 * Resources of the share module, with the same values as net.dravator.shouguang.R.
 */
public final class R {
    public static final class drawable {
        public static final int login_sina=0x7f02008c;
        public static final int login_tencent=0x7f02008d;
        public static final int png_renrenweb=0x7f020118;
        public static final int weibo_guanlian=0x7f020180;
        public static final int weibo_guanlian_cancle=0x7f020181;
    }
    public static final class id {
        public static final int authorizationView=0x7f09003c;
        public static final int btnaccountweibo=0x7f090015;
        public static final int et_share=0x7f09013e;
        public static final int ivaccounticon=0x7f090017;
        public static final int ivshareimg=0x7f090142;
        public static final int ivTitleLeft=0x7f090012;
        public static final int ivTitleRight=0x7f090013;
        public static final int lvaccount_management=0x7f090014;
        public static final int num=0x7f09013b;
        public static final int share_image=0x7f090140;
        public static final int share_submit=0x7f090141;
        public static final int sinaAuthorWebView=0x7f090145;
        public static final int status=0x7f09013c;
        public static final int tvaccountweibo=0x7f090018;
        public static final int tvsharevalues=0x7f090143;
        public static final int tvTitle=0x7f090043;
        public static final int webviewid=0x7f090144;
    }
    public static final class layout {
        public static final int account_management_activity=0x7f030000;
        public static final int account_management_item=0x7f030001;
        public static final int authorization_ui=0x7f030008;
        public static final int share_activity=0x7f03004d;
        public static final int share_dialog_item=0x7f03004e;
        public static final int share_webview=0x7f03004f;
        public static final int sina_author_activity=0x7f030050;
    }
}
