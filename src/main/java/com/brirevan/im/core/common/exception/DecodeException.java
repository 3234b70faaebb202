/*
 * Checked decoding failure built directly on Throwable rather than Exception, so callers must
 * declare or catch it.
 */
package com.brirevan.im.core.common.exception;

/**
 * 解码异常
 */

public class DecodeException extends Throwable{
    public DecodeException() {
        super();
    }

    public DecodeException(String message) {
        super(message);
    }
}
