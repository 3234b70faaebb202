/*
 * Checked exception with the same fields and message format as PushException; only code has a
 * getter.
 */
package com.brirevan.im.core.push.task;

/**
 * 服务器返回错误异常
 */
public class ServerException extends Exception {
    private int code;
    private int dataType;

    public ServerException(int code) {
        this.code = code;
    }

    public ServerException(int code, int dataType) {
        this.code = code;
        this.dataType = dataType;
    }

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ServerException(int code, int dataType, String message) {
        super(message);
        this.code = code;
        this.dataType = dataType;
    }

    @Override
    public String getMessage() {
        // For example, new ServerException(7, 2, "bad") gives "code:7, dataType:2, bad", and
        // omitted parts print as 0 or null.
        return "code:" + code + ", dataType:" + dataType + ", " + super.getMessage();
    }

    public int getCode() {
        return code;
    }
}
