/*
 * Turns share data into text. getPlatformName maps an SDK share platform to a label from string
 * resources. parseShareFailure pulls the numeric error code out of a failure Throwable's message
 * and wraps it, with the full message, in a ShareFailureInfo. Both are stateless static helpers,
 * so they can be called in any order.
 */
package com.brirevan.share;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brirevan.log.LogUtil;
import com.brirevan.share.bean.ShareFailureInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 分享相关的文字处理：平台名称、友盟失败信息的解析
 */
class UmengTextController {

    private static final String TAG = "UmengTextController";

    /** 友盟失败信息形如 "Error code: 2008 Error message: ..." */
    private static final Pattern ERROR_CODE_PATTERN =
            Pattern.compile("(?:code|错误码)\\D*(\\d+)", Pattern.CASE_INSENSITIVE);

    /**
     * 分享平台的显示名称；未知平台返回空串
     */
    static String getPlatformName(Context context, SHARE_MEDIA shareMedia) {
        // This check must come before the switch, because switching on a null enum throws
        // NullPointerException.
        if (shareMedia == null) {
            return "";
        }
        switch (shareMedia) {
            // WEIXIN and WEIXIN_CIRCLE share one label, and so do QQ and QZONE. Every other
            // platform falls through to the empty string.
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return context.getString(R.string.umeng_socialize_text_weixin_key);
            case QQ:
            case QZONE:
                return context.getString(R.string.umeng_socialize_text_qq_key);
            case SINA:
                return context.getString(R.string.umeng_socialize_text_sina_key);
            default:
                return "";
        }
    }

    /**
     * 从友盟的失败信息中读出错误码；读不出时错误码为 null
     */
    static ShareFailureInfo parseShareFailure(Context context, Throwable throwable) {
        String message = throwable == null ? null : throwable.getMessage();
        LogUtil.i(TAG, "share failure:" + message);
        // A null throwable, or one with no message, gives a result whose fields are both null.
        if (message == null) {
            return new ShareFailureInfo(null, null);
        }
        Integer errorCode = null;
        Matcher matcher = ERROR_CODE_PATTERN.matcher(message);
        // The pattern matches the first "code" in any case, or the Chinese label, then skips any
        // non-digits and captures the digits that follow. For "Error code: 2008 Error message:
        // ..." group 1 is "2008". A message with no such label leaves errorCode null.
        if (matcher.find()) {
            try {
                errorCode = Integer.valueOf(matcher.group(1));
            } catch (NumberFormatException e) {
                LogUtil.w(TAG, "error code not a number:" + message);
            }
        }
        return new ShareFailureInfo(errorCode, message);
    }
}
