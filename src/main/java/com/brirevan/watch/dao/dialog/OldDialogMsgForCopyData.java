/*
 * Gives read-only access to the rows of the legacy dialog_msg table through getters, so the rows
 * can be copied into the chat database. There are no setters, so only ORMLite fills instances,
 * from existing rows. Boxed fields such as dialogId or msgStatus come back null for NULL columns.
 * The primitives chatType and isWatchAllRead read as 0 or false.
 */
package com.brirevan.watch.dao.dialog;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 旧版本存于主数据库的微聊消息（dialog_msg 表），只用于迁移到微聊数据库
 */
@DatabaseTable(tableName = "dialog_msg")
public class OldDialogMsgForCopyData {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private Long dialogId;
    @DatabaseField
    private String msgId;
    @DatabaseField
    private Long imAccountId;
    @DatabaseField
    private Long belongToImAccountId;
    @DatabaseField
    private Integer msgType;
    @DatabaseField
    private int chatType;
    /**
     * Stored as a byte array column; the getter returns this same array, so a caller that edits it
     * also changes this object.
     */
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] msg;
    @DatabaseField
    private Integer msgStatus;
    @DatabaseField
    private Long syncKey;
    @DatabaseField
    private Long createTime;
    @DatabaseField
    private Long insertTime;
    @DatabaseField
    private Boolean isDelete = false;
    @DatabaseField
    private boolean isWatchAllRead;

    public Integer getId() {
        return id;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public String getMsgId() {
        return msgId;
    }

    public Long getImAccountId() {
        return imAccountId;
    }

    public Long getBelongToImAccountId() {
        return belongToImAccountId;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public int getChatType() {
        return chatType;
    }

    public byte[] getMsg() {
        return msg;
    }

    public Integer getMsgStatus() {
        return msgStatus;
    }

    public Long getSyncKey() {
        return syncKey;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getInsertTime() {
        return insertTime;
    }

    /**
     * Turns a NULL isDelete column into false, so callers never unbox null even though the return
     * type is Boolean.
     */
    public Boolean isDelete() {
        return isDelete != null && isDelete;
    }

    public boolean isWatchAllRead() {
        return isWatchAllRead;
    }
}
