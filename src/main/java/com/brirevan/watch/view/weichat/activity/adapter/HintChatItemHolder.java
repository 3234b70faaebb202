/*
 * Chat row holder whose bindChatMsg does nothing, so its row shows only what the inflated layout
 * contains.
 */
package com.brirevan.watch.view.weichat.activity.adapter;

import android.support.v7.util.SortedList;
import android.view.ViewGroup;

import com.brirevan.watch.view.weichat.bean.ChatMsg;

public class HintChatItemHolder extends BaseChatItemHolder {

    public HintChatItemHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public void bindChatMsg(ChatMsg chatMsg, int position, SortedList<ChatMsg> list) {

    }
}
