/*
 * Holds one unread count per dialog and chat type as an ORMLite row in dialog_unread_msg_count; it
 * declares no accessors, so only ORMLite fills and reads its fields.
 */
package com.brirevan.watch.dao.dialog;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 微聊会话的未读消息数
 */
@DatabaseTable(tableName = "dialog_unread_msg_count")
public class UnreadMsgCount {

    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField
    private Long dialogId;

    @DatabaseField
    private int chatType;

    @DatabaseField
    private int count;
}
