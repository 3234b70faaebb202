/*
 * Maps one row of the chat_emoji_package_info table, the chat module's emoji record: a download
 * URL, a save path and a load-path prefix for one expression. The ORMLite uniqueCombo on
 * expressionUuid and watchModel allows one row per expression and watch model pair. String getters
 * turn null into "", so callers can join paths and compare values without null checks. toString
 * gives a JSON-shaped line for logs.
 */
package com.brirevan.watch.dao.dialog;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 聊天模块中的聊天相关表情信息对象
 *
 */
@DatabaseTable(tableName = "chat_emoji_package_info")
public class ChatEmojiPackageInfo {

    /**
     * Generated key; the pair expressionUuid and watchModel, not id, identifies an entry.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(uniqueCombo = true)
    private String expressionUuid;
    @DatabaseField
    private String emojiDownloadUrl;
    @DatabaseField(uniqueCombo = true)
    private String watchModel;
    @DatabaseField
    private String emojiSavePath;
    @DatabaseField
    private String emojiLoadPathPrefix;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getExpressionUuid() {
        return expressionUuid == null ? "" : expressionUuid;
    }

    public void setExpressionUuid(String expressionUuid) {
        this.expressionUuid = expressionUuid;
    }

    public String getWatchModel() {
        return watchModel == null ? "" : watchModel;
    }

    public void setWatchModel(String watchModel) {
        this.watchModel = watchModel;
    }

    public String getEmojiSavePath() {
        return emojiSavePath == null ? "" : emojiSavePath;
    }

    public void setEmojiSavePath(String emojiSavePath) {
        this.emojiSavePath = emojiSavePath;
    }

    public String getEmojiDownloadUrl() {
        return emojiDownloadUrl == null ? "" : emojiDownloadUrl;
    }

    public void setEmojiDownloadUrl(String emojiDownloadUrl) {
        this.emojiDownloadUrl = emojiDownloadUrl;
    }

    public String getEmojiLoadPathPrefix() {
        return emojiLoadPathPrefix == null ? "" : emojiLoadPathPrefix;
    }

    public void setEmojiLoadPathPrefix(String emojiLoadPathPrefix) {
        this.emojiLoadPathPrefix = emojiLoadPathPrefix;
    }

    /**
     * Reads the raw fields, so a null string prints as "null" in quotes instead of the "" that the
     * getters return.
     */
    @Override
    public String toString() {
        return "{\"ChatEmojiPackageInfo\":{" +
                "\"id\":" + id +
                ",\"expressionUuid\":\"" + expressionUuid + "\"" +
                ",\"emojiDownloadUrl\":\"" + emojiDownloadUrl + "\"" +
                ",\"watchModel\":\"" + watchModel + "\"" +
                ",\"emojiSavePath\":\"" + emojiSavePath + "\"" +
                ",\"emojiLoadPathPrefix\":\"" + emojiLoadPathPrefix + "\"" +
                "}}";
    }
}
