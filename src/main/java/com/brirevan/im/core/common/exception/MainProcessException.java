/*
 * Unchecked exception with an optional message forwarded unchanged to RuntimeException.
 */
package com.brirevan.im.core.common.exception;

public class MainProcessException extends RuntimeException {
    public MainProcessException() {
        super();
    }

    public MainProcessException(String message) {
        super(message);
    }
}
