/*
 * Chat-list item that adds the centred hint text and an int hint type to the fields it inherits
 * from ChatMsg.
 */
package com.brirevan.watch.view.weichat.bean;

/**
 * 提示消息（居中显示的提示文字）
 */
public class HintMsg extends ChatMsg {

    private String content;
    private int hintType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHintType(int hintType) {
        this.hintType = hintType;
    }

}
