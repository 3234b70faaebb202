/*
 * The state of the Alipay package download, carried as an event object whose meaning depends on
 * type.
 */
package com.brirevan.h5.event;

/**
 * State of the Alipay package download: 100 waits for a non-Wi-Fi confirmation (msg is the link),
 * 101 started, 102 failed (msg, errorCode), 103 done.
 */
public class AlipayApkEvent {

    private int type;
    private String msg;
    /**
     * An int that reads 0 when unset, which is the case for every state but the failure.
     */
    private int errorCode;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "AlipayApkEvent{type=" + type + ", msg=" + msg + ", errorCode=" + errorCode + "}";
    }
}
