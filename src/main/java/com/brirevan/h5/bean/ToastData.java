/*
 * The text and length of a toast a page asks for, set through setters.
 */
package com.brirevan.h5.bean;

/**
 * Text of a toast a page asks for; lengthType 2 is the long toast.
 */
public class ToastData {

    private String msg;
    /**
     * This is an int, so a page that omits it leaves it at 0, which is not the long value.
     */
    private int lengthType;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getLengthType() {
        return lengthType;
    }

    public void setLengthType(int lengthType) {
        this.lengthType = lengthType;
    }

    @Override
    public String toString() {
        return "ToastData{msg=" + msg + ", lengthType=" + lengthType + "}";
    }
}
