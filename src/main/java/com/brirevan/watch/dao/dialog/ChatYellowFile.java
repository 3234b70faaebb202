package com.brirevan.watch.dao.dialog;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 被服务器判定为违规的微聊文件，key 为文件来源编码
 */
@DatabaseTable(tableName = "chat_yellow_file")
public class ChatYellowFile {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String key;

    public String getKey() {
        return key;
    }
}
