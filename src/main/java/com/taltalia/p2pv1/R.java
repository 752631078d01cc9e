package com.taltalia.p2pv1;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131820572;
        private string() {}
    }
}
