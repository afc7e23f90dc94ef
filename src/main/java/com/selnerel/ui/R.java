package com.selnerel.ui;

public final class R {
    public static final class drawable {
        public static final int icon=0x7f020062;
    }
    public static final class id {
        public static final int iv=0x7f0900aa;
        public static final int lv=0x7f0901bb;
        public static final int btnTest=0x7f0901bc;
    }
    public static final class layout {
        public static final int activity_main=0x7f030002;
        public static final int image=0x7f030019;
        public static final int main=0x7f030035;
    }
    public static final class string {
        public static final int app_name=0x7f070007;
        public static final int hello=0x7f070014;
    }
}
