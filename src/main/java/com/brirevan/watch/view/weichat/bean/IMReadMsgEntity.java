/*
 * Read-only receipt data; type is a boxed Integer, so check it for null before unboxing.
 */
package com.brirevan.watch.view.weichat.bean;

/**
 * 已读回执的内容：被读的消息id和读的类型
 */
public class IMReadMsgEntity {

    private String msgId;
    private Integer type;

    public String getMsgId() {
        return msgId;
    }

    public Integer getType() {
        return type;
    }

}
