package com.brirevan.data.phone;

@SuppressWarnings("ALL")
public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131690254;

        private string() {
        }
    }
}
