/*
 * Records one read receipt as an ORMLite row in read_msg_receipt. Receipts are built through the
 * setters and queried by ReadMsgReceiptDao on readMsgId, so one message can have many rows. Only
 * dialogId, readMsgId and imAccountId have getters; msgId, type and createTime can be set but not
 * read back here.
 */
package com.brirevan.watch.dao.dialog;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 微聊消息的已读回执：哪个 IM 账户（imAccountId）在会话中读了哪条消息（readMsgId）
 */
@DatabaseTable(tableName = "read_msg_receipt")
public class ReadMsgReceipt {

    /**
     * The database generates this key on insert, so a receipt built through the setters has a null
     * id until it is saved.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField
    private Long dialogId;

    /**
     * 回执消息本身的ID
     */
    @DatabaseField
    private String msgId;

    /**
     * 被读的消息ID
     */
    @DatabaseField
    private String readMsgId;

    @DatabaseField
    private Long imAccountId;

    @DatabaseField
    private Integer type;

    @DatabaseField
    private Long createTime;

    public Long getDialogId() {
        return dialogId;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getReadMsgId() {
        return readMsgId;
    }

    public void setReadMsgId(String readMsgId) {
        this.readMsgId = readMsgId;
    }

    public Long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(Long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
