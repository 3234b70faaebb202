package com.brirevan.share;

/**
 * 此类描述的是：分享平台字段
 */
public interface SharePlatform
{
    /**
     * 分享到微信好友
     */
    String SHARE_WEIXIN = "share_weixin";
    /**
     * 分享到微信朋友圈
     */
    String SHARE_WEIXIN_CIRCLE = "share_weixincircle";
    /**
     * 分享到QQ 空间
     */
    String SHARE_QZONE = "share_qzone";
    /**
     * 分享到QQ 好友
     */
    String SHARE_QQ = "share_qq";
    /**
     * 分享到新浪
     */
    String SHARE_SINA = "share_sina";
    /**
     * 分享到短信
     */
    String SHARE_SMS = "share_sms";
}
