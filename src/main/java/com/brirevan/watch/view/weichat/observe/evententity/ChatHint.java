/*
 * Pairs an integer hint type, with constants 0 and 1 defined for it, and an untyped data payload;
 * unset fields stay 0 and null.
 */
package com.brirevan.watch.view.weichat.observe.evententity;

/**
 * 微聊界面中需要处理的数据
 */
public class ChatHint {
    public static final int HINT_TYPE_0 = 0;
    public static final int HINT_TYPE_1 = 1;

    private int hintType;
    private Object data;

    public int getHintType() {
        return hintType;
    }

    public void setHintType(int hintType) {
        this.hintType = hintType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
