package com.brirevan.watch.view.weichat.bean;

/**
 * 首页会话列表中的一项
 */
public class HomeChatDialogEntity {

    private Integer id;
    private Long dialogId;
    private String watchIds;
    private String lastMsgContent;
    private String dialogHeadPath;
    private long updateTime;
    private boolean delete;
    private boolean canUse;
    private int sortIndex;

    public Integer getId() {
        return id;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public String getWatchIds() {
        return watchIds;
    }

    public String getLastMsgContent() {
        return lastMsgContent;
    }

    public String getDialogHeadPath() {
        return dialogHeadPath;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isDelete() {
        return delete;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public int getSortIndex() {
        return sortIndex;
    }

}
