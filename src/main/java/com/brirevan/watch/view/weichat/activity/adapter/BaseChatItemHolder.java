/*
 * Base holder for chat list rows that adds two boolean flags, checked and selected, stored per
 * holder, and requires each subclass to bind a ChatMsg.
 */
package com.brirevan.watch.view.weichat.activity.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.util.SortedList;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.watch.view.weichat.bean.ChatMsg;

/**
 * description：微聊中，聊天界面列表中ViewHolder基类
 */
public abstract class BaseChatItemHolder extends BaseViewHolder {


    /**
     * Only stored here; nothing in this class reads checked or selected, so their meaning is set
     * by subclasses and callers.
     */
    private boolean checked;

    private boolean selected;

    public BaseChatItemHolder(ViewGroup parent, @LayoutRes int layoutId) {
        super(parent, layoutId);
    }

    public BaseChatItemHolder(View v) {
        super(v);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Besides the message and its position, subclasses receive the whole sorted list, so they can
     * look at other messages around position.
     */
    public abstract void bindChatMsg(final ChatMsg chatMsg,
                                     int position,
                                     SortedList<ChatMsg> list);

}
