/*
 * Stand-in for the sign-in SDK com.evmerel.secureunisignon, a sign-in service that is not rebuilt
 * here: only the members the app calls.
 */
package com.evmerel.secureunisignon.common.net;

import android.content.Context;

/**
 * Network settings of the sign-in SDK: the context, base url, app brand and language sent with
 * requests.
 */
public final class HttpComponent {

    private static Context context;
    private static String baseUrl;
    private static String appBrand;
    private static String appLanguage;

    private HttpComponent() {
    }

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static synchronized void setAppBrand(String brand) {
        appBrand = brand;
    }

    public static synchronized void setAppLanguage(String language) {
        appLanguage = language;
    }

    /**
     * Drops the settings made for the previous server; the given context, when not null, replaces
     * the current one.
     */
    public static synchronized void reset(Context ctx) {
        baseUrl = null;
        if (ctx != null) {
            init(ctx);
        }
    }
}
