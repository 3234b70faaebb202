/*
 * Row holder that inflates the layout id it is given through BaseChatItemHolder; its bindChatMsg
 * sets no views from the message, click position or list.
 */
package com.brirevan.watch.view.weichat.activity.adapter;

import android.support.v7.util.SortedList;
import android.view.ViewGroup;

import com.brirevan.watch.view.weichat.bean.ChatMsg;

/**
 * 接收到的聊天消息menu类型文本
 */

public class ReceiveChatItemTextHolder extends BaseChatItemHolder {


    public ReceiveChatItemTextHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindChatMsg(ChatMsg chatMsg, int clickPos, SortedList<ChatMsg> data) {

    }
}
