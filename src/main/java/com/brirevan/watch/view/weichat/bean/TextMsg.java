/*
 * Chat-list item whose only addition to ChatMsg is the text content string.
 */
package com.brirevan.watch.view.weichat.bean;

/**
 * 文字消息
 */
public class TextMsg extends ChatMsg {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
