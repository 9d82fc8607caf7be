package com.pellavio.leyo.resources;

public final class R {
    private R() {}

    public static final class string {
        public static final int wechat_app_id = 0x7f0e0060;

        private string() {}
    }

    public static final class drawable {
        public static final int icon = 0x7f0600b7;

        private drawable() {}
    }
}
