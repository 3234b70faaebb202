/*
 * Maps a chat message to one of its local files as an ORMLite row in chat_local_file_desc, pairing
 * the file's source key with the message id; rows are filled through the setters and read back
 * through the getters.
 */
package com.brirevan.watch.dao.dialog;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 微聊消息与其本地文件（图片、视频封面）的对应：key 为文件来源编码，msgId 为消息ID
 */
@DatabaseTable(tableName = "chat_local_file_desc")
public class ChatLocalFileDesc {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String key;
    @DatabaseField
    private String msgId;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public String toString() {
        // Leaves out the generated id, so two rows with the same key and message id print exactly
        // alike.
        return "ChatLocalFileDesc{key='" + key + "', msgId='" + msgId + "'}";
    }
}
