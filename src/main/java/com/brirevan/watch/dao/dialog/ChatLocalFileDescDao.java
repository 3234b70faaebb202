/*
 * Reads and deletes rows of local file descriptions for sent chat messages in weichat.db, matched
 * either by message id or by a separate key column. Each method builds a one-column match map for
 * the inherited helpers and turns any exception into a logged null or false.
 */
package com.brirevan.watch.dao.dialog;

import android.content.Context;

import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @des 发送的本地文件的描述
 */
public class ChatLocalFileDescDao extends OrmLiteDao<ChatLocalFileDesc> {


    public ChatLocalFileDescDao(Context context) {
        super(ChatLocalFileDesc.class, "weichat.db");
    }

    /**
     * 根据消息id查询
     */
    public List<ChatLocalFileDesc> queryByMsgid(String msgId) {
        Map<String, Object> fieldValues = new HashMap<>(1);
        fieldValues.put("msgId", msgId);
        try {
            // One message id can map to several description rows, hence a list; null is returned
            // only when the query throws.
            return super.queryByColumnName(fieldValues);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return null;
    }

    /**
     * 根据key查询
     */
    public List<ChatLocalFileDesc> queryByKey(String key) {
        Map<String, Object> fieldValues = new HashMap<>(1);
        fieldValues.put("key", key);
        try {
            return super.queryByColumnName(fieldValues);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return null;
    }

    /**
     * 根据消息id删除
     */
    public boolean deleteByMsgId(String msgId) {
        Map<String, Object> fieldValues = new HashMap<>(1);
        fieldValues.put("msgId", msgId);
        try {
            // The boolean comes straight from the inherited delete helper, and false also stands
            // for an exception.
            return super.deleteByColumnName(fieldValues);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return false;
    }
}
