/*
 * Keeps chat dialog entries in a RecyclerView SortedList ordered by sort index, then update time,
 * both descending, then id ascending. The three overrides cast each item to ChatDialogInfo and
 * hand off to the public helpers, so every item added to the list must be a ChatDialogInfo. Dialog
 * id alone decides whether two entries are the same dialog, and isSameContent decides whether an
 * existing row needs rebinding.
 */
package com.brirevan.watch.view.weichat.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;
import android.text.TextUtils;

import com.brirevan.watch.dao.dialog.ChatDialogInfo;

/**
 * 会话列表按照会话排序时间来进行排序
 */

public class HomeChatDialogSortedListCallBack extends SortedListAdapterCallback {

    public HomeChatDialogSortedListCallBack(RecyclerView.Adapter mAdapter) {
        super(mAdapter);
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {

        return isSameContent((ChatDialogInfo) oldItem, (ChatDialogInfo) newItem);
    }

    @Override
    public boolean areItemsTheSame(Object item1, Object item2) {

        return isSameDialog((ChatDialogInfo) item1, (ChatDialogInfo) item2);
    }

    @Override
    public int compare(Object o1, Object o2) {

        return compareDialogs((ChatDialogInfo) o1, (ChatDialogInfo) o2);
    }


    /**
     * A negative result puts dialogEntity1 first, so larger values sort earlier: sort indexes 5
     * and 3 give diff = 3 - 5 = -2, returning -1, so the entry with 5 comes first. Update time is
     * only consulted when the sort indexes are equal, and ids only when both keys tie. A null id
     * counts as 0, so on a tie it sorts before any positive id.
     */
    public int compareDialogs(ChatDialogInfo dialogEntity1,
                              ChatDialogInfo dialogEntity2) {

        //直接通过手表的SortIndex来进行排序
        long diff = dialogEntity2.getSortIndex() - dialogEntity1.getSortIndex();
        if (diff > 0) {
            return 1;
        } else if (diff < 0) {
            return -1;
        }

        //SortIndex相同时，按更新时间排序
        diff = dialogEntity2.getUpdateTime() - dialogEntity1.getUpdateTime();
        if (diff > 0) {
            return 1;
        } else if (diff < 0) {
            return -1;
        }

        //如果相同最后通过ID来进行排序
        int id1 = dialogEntity1.getId() == null ? 0 : dialogEntity1.getId().intValue();
        int id2 = dialogEntity2.getId() == null ? 0 : dialogEntity2.getId().intValue();
        // This returns 0 only when the ids are equal too; identity among such entries is
        // left to areItemsTheSame.
        return id1 < id2 ? -1 : (id1 == id2 ? 0 : 1);
    }


    /**
     * 是否内容相同
     */
    public boolean isSameContent(ChatDialogInfo olderItem, ChatDialogInfo newItem) {
        // Only a changed delete or usable flag always counts as different. The head path, watch
        // ids and last message count only when the new value is non-empty, and update time only
        // when the new value is above 0. So a new item with an empty head path is treated as
        // unchanged in that field.
        if (newItem.isDelete() != olderItem.isDelete()) {
            //删除状态的改变
            return false;
        }
        if (newItem.isCanUse() != olderItem.isCanUse()) {
            //可使用状态的改变
            return false;
        }
        if (!TextUtils.isEmpty(newItem.getDialogHeadPath())
                && !newItem.getDialogHeadPath().equals(olderItem.getDialogHeadPath())) {
            //会话头像地址的改变
            return false;
        }
        if (!TextUtils.isEmpty(newItem.getWatchIds())
                && !newItem.getWatchIds().equals(olderItem.getWatchIds())) {
            //手表ID的改变
            return false;
        }
        if (!TextUtils.isEmpty(newItem.getLastMsgContent())
                && !newItem.getLastMsgContent().equals(olderItem.getLastMsgContent())) {
            //最后一条消息的改变
            return false;
        } else if (newItem.getUpdateTime() > 0
                && newItem.getUpdateTime() != olderItem.getUpdateTime()) {
            //更新时间的改变
            return false;
        }
        return true;
    }

    public boolean isSameDialog(ChatDialogInfo dialogEntity1,
                                ChatDialogInfo dialogEntity2) {
        // Only the dialog id is compared, so an entry whose sort index, time or content changed
        // still counts as the same dialog.
        return dialogEntity2.getDialogId().equals(dialogEntity1.getDialogId());
    }
}
