/*
 * Only wraps the receipt as a string; callers must parse it themselves.
 */
package com.brirevan.watch.view.weichat.bean;

/**
 * 已读回执消息，content 为 IMReadMsgEntity 的JSON
 */
public class IMReadMsgResult {

    private String content;

    public String getContent() {
        return content;
    }

}
