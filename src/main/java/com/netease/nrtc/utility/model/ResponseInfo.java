/*
 * Holds the outcome of one request. data, code, requestId and exception are public fields, while
 * message, reason and the decoded body are private and set only in the constructor.
 */
package com.netease.nrtc.utility.model;

import android.util.Base64;

public final class ResponseInfo {

    public Object data;

    private String message;

    private String reason;

    private String body;

    public int code;

    public String requestId;

    public Exception exception;

    /**
     * Base64.decode throws IllegalArgumentException for malformed input, so a bad b64Body fails
     * the whole construction.
     */
    public ResponseInfo(Object data, String message, int code, String reason, String b64Body, String requestId, Exception exception) {
        this.data = data;
        this.message = message;
        this.code = code;
        this.reason = reason;
        // The body is stored Base64-decoded and turned into text with the platform default
        // charset.
        this.body = new String(Base64.decode(b64Body, Base64.DEFAULT));
        this.requestId = requestId;
        this.exception = exception;
    }
}
