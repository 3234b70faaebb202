/*
 * Checked exception for a dropped connection, with an optional message passed straight to
 * Exception.
 */
package com.brirevan.im.core.common.exception;

/**
 * 连接断开异常
 */

public class DisconnectedException extends Exception{

    public DisconnectedException() {
        super();
    }

    public DisconnectedException(String message) {
        super(message);
    }
}
