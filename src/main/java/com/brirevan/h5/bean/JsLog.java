/*
 * Holds one log line from a page: a level in type, a tag and the message text.
 */
package com.brirevan.h5.bean;

/**
 * A log line from a page: type 0 debug, 1 error, 2 warning, 3 info.
 */
public class JsLog {

    /**
     * Defaults to 0, so a line sent without a type counts as debug.
     */
    private int type;
    private String tag;
    private String msg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "JsLog{type=" + type + ", tag=" + tag + ", msg=" + msg + "}";
    }
}
