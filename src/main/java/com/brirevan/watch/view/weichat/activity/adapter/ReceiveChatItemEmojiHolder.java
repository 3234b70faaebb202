/*
 * Row holder that inflates the layout id it is given through BaseChatItemHolder; its bindChatMsg
 * sets no views from the message, click position or list.
 */
package com.brirevan.watch.view.weichat.activity.adapter;

import android.support.v7.util.SortedList;
import android.view.ViewGroup;

import com.brirevan.watch.view.weichat.bean.ChatMsg;

/**
 * 接收到的消息类型表情
 */

public class ReceiveChatItemEmojiHolder extends BaseChatItemHolder {


    public ReceiveChatItemEmojiHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindChatMsg(ChatMsg chatMsg, int clickPos, SortedList<ChatMsg> data) {

    }
}
