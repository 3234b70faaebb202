/*
 * Holds static app IDs, secrets and keys for the WeChat, QQ and Sina share platforms, the Sina
 * callback address, and the error code that UmengShareFailedController compares against to pick
 * between a toast and a dialog.
 */
package com.brirevan.share;

/**
 * 此类描述的是：分享模块变量
 */
public class SocialConstants
{
    // 微信
    public static final String WXPlatformAppId = "WX_APP_ID_PLACEHOLDER";
    public static final String WXPlatformAppSecret = "WX_APP_SECRET_PLACEHOLDER";
    // QQ
    public static final String QQPlatformAppId = "QQ_APP_ID_PLACEHOLDER";
    public static final String QQPlatformAppKey = "QQ_APP_KEY_PLACEHOLDER";
    // 新浪
    public final static String SINAPlatformAppId = "SINA_APP_ID_PLACEHOLDER";
    public final static String SINAPlatformAppKey = "SINA_APP_KEY_PLACEHOLDER";
    public final static String SINA_CALLBACK_URL = "http://sns.whalecloud.com/sina2/callback";
    /**
     * 未安装对应应用错误码
     */
    public static final int ERROR_CODE_NO_APP = 2008;
}
