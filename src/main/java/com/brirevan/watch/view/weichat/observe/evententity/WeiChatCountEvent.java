/*
 * Carries unread-count figures: a count, a total unread count, and a watch id, mobile id and
 * dialog id alongside them. The dialog id is a boxed Long and stays null when unset, while both
 * counts start at 0; nothing here ties the two counts together.
 */
package com.brirevan.watch.view.weichat.observe.evententity;

/***************
 * 微聊总未读数更新
 *
 */
public class WeiChatCountEvent {

    private int count;
    //微聊总未读数
    private int allUnreadCount;
    private String watchId;
    private String mobileId;
    private Long dialogId;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public int getAllUnreadCount() {
        return allUnreadCount;
    }

    public void setAllUnreadCount(int allUnreadCount) {
        this.allUnreadCount = allUnreadCount;
    }

    @Override
    public String toString() {
        return "EvenBusWeiChatCount{" +
                "count=" + count +
                ", allUnreadCount=" + allUnreadCount +
                ", watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", dialogId=" + dialogId +
                '}';
    }
}
