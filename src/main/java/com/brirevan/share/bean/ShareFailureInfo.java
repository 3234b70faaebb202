/*
 * Holds the result of parseShareFailure: the numeric error code read from a share failure message,
 * or null when none was found, and the raw message, which only toString exposes.
 */
package com.brirevan.share.bean;

/**
 * 分享失败的信息：友盟返回的错误码与错误描述
 */
public class ShareFailureInfo {

    /** 错误码，无法从失败信息中读出时为 null */
    private Integer errorCode;

    private String errorMessage;

    public ShareFailureInfo(Integer errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ShareFailureInfo{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
