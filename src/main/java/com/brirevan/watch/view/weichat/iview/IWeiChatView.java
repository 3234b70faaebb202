/*
 * Contract for the chat message screen that a presenter drives. Messages are added, updated,
 * removed, reloaded or loaded as older history into the adapter's SortedList. The view reports its
 * watch id, dialog id, chat type and current list. Scrolling, refresh header, read state and
 * special layout updates also pass through this interface.
 */
package com.brirevan.watch.view.weichat.iview;

import android.app.Activity;
import android.support.v7.util.SortedList;

import com.brirevan.watch.view.weichat.bean.ChatMsg;

import java.util.List;

public interface IWeiChatView extends IView {

    int getChatType();

    void notifyOnBackground();

    /**
     * 网图片视频取数据加到adapter的SortedList中
     */
    void addNewMsgList(List<ChatMsg> chatMsgList);

    /**
     * 网图片视频取数据加到adapter的SortedList中
     */
    void addNewMsg(ChatMsg chatMsg);

    void updateOldMsg(ChatMsg chatMsg);

    /**
     * 每次开始重新reload数据到SortedList
     */
    void reloadData(String watchId, Long dialogId);

    /**
     * 从SortedList移除的消息
     */
    void removeMsg(ChatMsg chatMsg);

    /**
     * 移除 SortedList 中的值
     */
    void clearListData();

    /**
     * 滑到底部
     */
    void jumpToBottom();

    /**
     * 当前界面是否应该滑动到底部
     * @return true 滑动到底部；false不滑动到底部
     */
    boolean shouldJumpToBottom();

    String getWatchId();

    Long getDialogId();

    /**
     * Takes the start position of the last inserted items, which the adapter uses for its change
     * notification.
     */
    void refreshAdapter(int notifyLastInsertedItemStart);

    Activity getContext();

    void setNewDialogId(Long dialogId);

    /**
     * 更新当前的手表关注数量
     */
    void setCurrentWatchCount(int count);

    /**
     * Receives older messages from a history pull, after which hideRefreshLayout collapses the
     * header.
     */
    void loadMoreMsg(List<ChatMsg> newList);

    void changeRecordInputMode();

    /**
     * 获取SortedList中最先读到的dbid
     */
    int getCurrentTopMsgDbId();

    /**
     * 获取当前的消息列表
     */
    SortedList<ChatMsg> getCurrentMsgList();

    /**
     * 更新已读信令
     */
    void notifyWatchReadLayout();

    /**
     * 校园守护的提示红点是否可见，主要是在切换聊天角色的时候，主动实时的进行设置
     */
    void updateSchoolGuardHint();

    /**
     * 下拉加载历史消息结束，收起刷新头
     */
    void hideRefreshLayout();

    /**
     * 更新特殊的消息布局
     * @param type 更新的类型，比如预览、loading
     */
    void updateSpecialLayout(int type);

}
