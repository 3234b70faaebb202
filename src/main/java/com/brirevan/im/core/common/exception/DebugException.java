/*
 * Unchecked exception whose message always starts with "DebugException: ".
 */
package com.brirevan.im.core.common.exception;

/**
 * 类描述：偏DEBUG专用异常
 */
public class DebugException extends RuntimeException{

    public DebugException(String message) {
        super("DebugException: "+message);
    }

}
