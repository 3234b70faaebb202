/*
 * Text message body extending ChatMessage. It holds the display text, a content string, the text
 * type, the show and hint types, and the new-type fields. showType and hintType can only be read
 * through this class; the other fields have setters as well.
 */
package com.brirevan.watch.view.weichat.bean;

/**
 * 文字类消息体。新类型的消息（msgNewType 5 以上）把内容放在 msgNewContent 中，
 * text 中放给不支持该类型的设备显示的文字
 */
public class TextMessage extends ChatMessage {

    private String text;
    /**
     * For emoji messages this field holds the EmojiMessage JSON, so it is not always text meant
     * for display.
     */
    private String content;
    private int textMsgType;
    private int showType;
    private int hintType;
    private int msgNewType;
    private String msgNewContent;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTextMsgType() {
        return textMsgType;
    }

    public void setTextMsgType(int textMsgType) {
        this.textMsgType = textMsgType;
    }

    public int getShowType() {
        return showType;
    }

    public int getHintType() {
        return hintType;
    }

    public int getMsgNewType() {
        return msgNewType;
    }

    public void setMsgNewType(int msgNewType) {
        this.msgNewType = msgNewType;
    }

    public String getMsgNewContent() {
        return msgNewContent;
    }

    public void setMsgNewContent(String msgNewContent) {
        this.msgNewContent = msgNewContent;
    }

}
