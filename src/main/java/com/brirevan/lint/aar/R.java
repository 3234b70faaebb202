package com.brirevan.lint.aar;

public final class R {

    private R() {
        // do nothing
    }

    public static final class string {
        public static final int app_name = 2131690254;

        private string() {
            // do nothing
        }
    }
}
