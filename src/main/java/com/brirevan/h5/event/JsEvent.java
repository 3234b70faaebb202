/*
 * Holds one WebView event: an int protocol type and a payload of any type, both public fields,
 * which toString prints.
 */
package com.brirevan.h5.event;

public class JsEvent <T> {

    /**
    * 默认flags值
    * */
    public static final int DEFAULT_FLAGS = 256;

    /**
    * WebView事件协议类型
    * */
    public int type;

    /**
    * WebView事件处理对象
    * */
    public T data;

    @Override
    public String toString() {
        return "JsEvent{" +
                "type=" + type +
                ", data=" + data +
                '}';
    }
}
