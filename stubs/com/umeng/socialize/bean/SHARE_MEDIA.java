/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served here: only the members
 * the app calls. A share goes to the platform's app with an ACTION_SEND intent (SMS with ACTION_SENDTO);
 * when that app is not installed the listener gets error 2008.
 */
package com.umeng.socialize.bean;

/**
 * Share platforms, with the package of the app that receives the share.
 */
public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    SINA("com.sina.weibo"),
    SMS(null);

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * Null for SMS, which goes to the default messaging app.
     */
    public String getAppPackage() {
        return appPackage;
    }
}
