package net.dravator.messagepush;

/**
 * 推送模块的资源: the entries the push notification uses, with the values of the app's R.
 */
public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f02005d;
    }
    public static final class id {
        public static final int notification_content=0x7f090110;
        public static final int notification_time=0x7f09010e;
        public static final int notification_title=0x7f09010f;
    }
    public static final class layout {
        public static final int notification_message=0x7f03003f;
    }
    public static final class string {
        public static final int appName=0x7f07000a;
    }
}
