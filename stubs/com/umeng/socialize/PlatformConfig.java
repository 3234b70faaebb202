/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served here: only the members
 * the app calls. A share goes to the platform's app with an ACTION_SEND intent (SMS with ACTION_SENDTO);
 * when that app is not installed the listener gets error 2008.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * App keys of the share platforms.
 */
public final class PlatformConfig {

    private static final Map<SHARE_MEDIA, String[]> KEYS = new EnumMap<>(SHARE_MEDIA.class);

    private PlatformConfig() {
    }

    public static synchronized void setWeixin(String appId, String appSecret) {
        KEYS.put(SHARE_MEDIA.WEIXIN, new String[]{appId, appSecret});
        KEYS.put(SHARE_MEDIA.WEIXIN_CIRCLE, new String[]{appId, appSecret});
    }

    public static synchronized void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        KEYS.put(SHARE_MEDIA.SINA, new String[]{appKey, appSecret, redirectUrl});
    }

    public static synchronized void setQQZone(String appId, String appKey) {
        KEYS.put(SHARE_MEDIA.QQ, new String[]{appId, appKey});
        KEYS.put(SHARE_MEDIA.QZONE, new String[]{appId, appKey});
    }

    /**
     * Whether keys were set for the platform; SMS needs none.
     */
    static synchronized boolean isConfigured(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.SMS || KEYS.containsKey(platform);
    }
}
