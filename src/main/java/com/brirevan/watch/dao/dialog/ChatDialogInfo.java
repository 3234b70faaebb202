/*
 * Maps one row of the chat_dialog_list table, the conversation list of the chat module, through
 * ORMLite annotations. ChatDialogInfoDao reads and writes these rows by mobileId, dialogId and
 * chatType. It keeps lastMsgContent, msgId and updateTime current, stores per-watch sync flags as
 * a JSON list in watchIds, and hides rows by setting isDelete instead of removing them. String
 * getters return "" in place of null, while dialogId stays a nullable Long that the DAO checks
 * before writing.
 */
package com.brirevan.watch.dao.dialog;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 聊天模块中的会话列表模型
 *
 */
@DatabaseTable(tableName = "chat_dialog_list")
public class ChatDialogInfo {
    /**
     * Database-generated primary key; null on a new object until ORMLite fills it in at insert.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * uniqueCombo on mobileId and dialogId makes that pair unique in the table; chatType is not
     * part of the constraint, even though the DAO's lookups also filter on it.
     */
    @DatabaseField(uniqueCombo = true)
    private String mobileId;
    @DatabaseField(uniqueCombo = true)
    private Long dialogId;
    /**
     * JSON array of ChatDialogListWatchInfo entries, parsed and rewritten by
     * ChatDialogInfoDao.updateSyncStatus.
     */
    @DatabaseField
    private String watchIds;
    @DatabaseField
    private String lastMsgContent;
    @DatabaseField
    private String dialogHeadPath;
    @DatabaseField
    private String msgId;
    @DatabaseField
    private int chatType;
    @DatabaseField
    private long updateTime;
    /**
     * Soft-delete flag: the DAO's delete methods set it to true, and queryByMobileId returns only
     * rows where it is false.
     */
    @DatabaseField
    private boolean isDelete;
    @DatabaseField
    private boolean canUse;
    @DatabaseField
    private int sortIndex;

    @Override
    public String toString() {
        return "{\"ChatDialogInfo\":{" +
                "\"id\":" + id +
                ",\"mobileId\":\"" + mobileId + "\"" +
                ",\"dialogId\":" + dialogId +
                ",\"watchIds\":\"" + watchIds + "\"" +
                ",\"lastMsgContent\":\"" + lastMsgContent + "\"" +
                ",\"dialogHeadPath\":\"" + dialogHeadPath + "\"" +
                ",\"msgId\":\"" + msgId + "\"" +
                ",\"chatType\":" + chatType +
                ",\"updateTime\":" + updateTime +
                ",\"isDelete\":" + isDelete +
                ",\"canUse\":" + canUse +
                ",\"sortIndex\":" + sortIndex +
                "}}";
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMobileId() {
        // Null becomes "" here and in the other String getters, so updateSyncStatus can pass
        // getWatchIds() straight to the JSON parser.
        return mobileId == null ? "" : mobileId;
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

    public String getWatchIds() {
        return watchIds == null ? "" : watchIds;
    }

    public void setWatchIds(String watchIds) {
        this.watchIds = watchIds;
    }

    public String getLastMsgContent() {
        return lastMsgContent == null ? "" : lastMsgContent;
    }

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    public String getDialogHeadPath() {
        return dialogHeadPath == null ? "" : dialogHeadPath;
    }

    public void setDialogHeadPath(String dialogHeadPath) {
        this.dialogHeadPath = dialogHeadPath;
    }


    public String getMsgId() {
        return msgId == null ? "" : msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }
}
