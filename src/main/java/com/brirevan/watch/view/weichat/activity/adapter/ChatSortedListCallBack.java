/*
 * SortedList callback for chat messages. It orders them by ascending id, treating a null id as 0,
 * and decides whether two entries are the same message by comparing msgId. Content equality is
 * left to ChatMsgCommandManager.
 */
package com.brirevan.watch.view.weichat.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;

import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ChatMsgCommandManager;

/**
 * description：聊天信息排序列表的回调
 */
public class ChatSortedListCallBack extends SortedListAdapterCallback {

    public ChatSortedListCallBack(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareById((ChatMsg) o1, (ChatMsg) o2);
    }

    public int compareById(ChatMsg chatMsg1, ChatMsg chatMsg2) {
        // intValue narrows the id to int before comparing.
        int id1 = chatMsg1.getId() == null ? 0 : chatMsg1.getId().intValue();
        int id2 = chatMsg2.getId() == null ? 0 : chatMsg2.getId().intValue();
        // The difference is reduced to -1, 0 or 1: ids 5 and 9 give -4, hence -1, and 5 sorts
        // first.
        return sign(id1 - id2);
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return isContentSame((ChatMsg) oldItem, (ChatMsg) newItem);
    }

    public boolean isContentSame(ChatMsg msg1, ChatMsg msg2) {
        return ChatMsgCommandManager.getInstance().isChatMsgSame(msg1, msg2);
    }

    @Override
    public boolean areItemsTheSame(Object item1, Object item2) {
        return isItemSame((ChatMsg) item1, (ChatMsg) item2);
    }

    public boolean isItemSame(ChatMsg item1, ChatMsg item2) {
        // Identity uses msgId rather than the id used for ordering.
        return item1.getMsgId().equals(item2.getMsgId());
    }

    private static int sign(int value) {
        if (value > 0) {
            return 1;
        }
        if (value < 0) {
            return -1;
        }
        return 0;
    }
}
