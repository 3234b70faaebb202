/*
 * Immutable EventBus payload that pairs an action string with an optional CodeWapper.
 * UPDATE_MESSAGE and UPDATE_MESSAGE_FAIL are the two action values it defines, and
 * ReceiveWatchMsgEventManger builds and posts these events.
 */
package com.brirevan.watch.view.receivemsg.event;

import com.brirevan.http.bean.CodeWapper;

public class ReceiveWatchMsgEvent {

    public static final String UPDATE_MESSAGE = "com.brirevan.watch.MSG_UPDATE_MESSAGE";
    public static final String UPDATE_MESSAGE_FAIL = "com.brirevan.watch.MSG_UPDATE_MESSAGE_FAIL";

    private String action;

    private CodeWapper codeWapper;

    public ReceiveWatchMsgEvent(String action, CodeWapper codeWapper) {
        this.action = action;
        this.codeWapper = codeWapper;
    }

    /**
     * With this constructor, codeWapper stays null, so subscribers must null-check
     * getCodeWapper().
     */
    public ReceiveWatchMsgEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public CodeWapper getCodeWapper() {
        return codeWapper;
    }
}
