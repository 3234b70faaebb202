/*
 * Links a watch id to its group and single dialog ids. Both ids are boxed Long values that stay
 * null until they are set, so a watch with only one kind of dialog leaves the other id null; check
 * for null before unboxing.
 */
package com.brirevan.watch.view.weichat.bean;

/**
 * 一只手表的群聊和单聊会话id，清除未读数时使用
 */
public class WeiChatMsgCountCacheEntity {

    private String watchId;
    private Long groupChatDialogId;
    private Long singleChatDialogId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Long getGroupChatDialogId() {
        return groupChatDialogId;
    }

    public void setGroupChatDialogId(Long groupChatDialogId) {
        this.groupChatDialogId = groupChatDialogId;
    }

    public Long getSingleChatDialogId() {
        return singleChatDialogId;
    }

    public void setSingleChatDialogId(Long singleChatDialogId) {
        this.singleChatDialogId = singleChatDialogId;
    }

}
