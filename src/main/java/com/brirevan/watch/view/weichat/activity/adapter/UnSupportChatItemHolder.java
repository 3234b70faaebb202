/*
 * Row holder that inflates the layout id it is given through BaseChatItemHolder; its bindChatMsg
 * sets no views from the message or list.
 */
package com.brirevan.watch.view.weichat.activity.adapter;

import android.support.v7.util.SortedList;
import android.view.ViewGroup;

import com.brirevan.watch.view.weichat.bean.ChatMsg;

/**
 * 不支持的消息类型
 */

public class UnSupportChatItemHolder extends BaseChatItemHolder {

    public UnSupportChatItemHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public void bindChatMsg(ChatMsg chatMsg, int clickPos, SortedList<ChatMsg> data) {

    }
}
