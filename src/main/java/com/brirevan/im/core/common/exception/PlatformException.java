/*
 * Unchecked exception carrying an optional message passed unchanged to RuntimeException; it adds
 * no state.
 */
package com.brirevan.im.core.common.exception;

/**
 * 类描述：平台异常
 */
public class PlatformException extends RuntimeException {

    public PlatformException() {
        super();
    }

    public PlatformException(String message) {
        super(message);
    }
    
}
