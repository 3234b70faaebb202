/*
 * Single-method callback receiving a boolean that says whether new messages exist.
 */
package com.brirevan.component.api.msgrecord.callback;

/**
 * Description : 消息状态
 *
 */
public interface OnMessageStatusListener {
    void onHasNewMessage(boolean hasNew);
}
