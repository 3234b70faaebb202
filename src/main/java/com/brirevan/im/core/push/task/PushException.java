/*
 * Checked exception carrying an int code and an optional dataType that stays 0 when a constructor
 * omits it.
 */
package com.brirevan.im.core.push.task;

public class PushException extends Exception {
    private int code, dataType;

    public PushException(int code) {
        this.code = code;
    }

    public PushException(int code, int dataType) {
        this.code = code;
        this.dataType = dataType;
    }

    public PushException(int code, String message) {
        super(message);
        this.code = code;
    }

    public PushException(int code, int dataType, String message) {
        super(message);
        this.code = code;
        this.dataType = dataType;
    }

    @Override
    public String getMessage() {
        // With no message the base part is "null": new PushException(5) gives "code:5, dataType:0,
        // null".
        return "code:" + code + ", dataType:" + dataType + ", " + super.getMessage();
    }

    public int getCode() {
        return code;
    }
}
