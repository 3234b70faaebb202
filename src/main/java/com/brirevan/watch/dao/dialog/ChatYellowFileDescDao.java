/*
 * Same pattern as the local file description DAO, but for ChatYellowFile rows in weichat.db
 * matched only by the key column. queryByKey returns null only when the query throws, and
 * deleteByKey returns false in that case, both after logging.
 */
package com.brirevan.watch.dao.dialog;

import android.content.Context;

import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatYellowFileDescDao extends OrmLiteDao<ChatYellowFile> {


    public ChatYellowFileDescDao(Context context) {
        super(ChatYellowFile.class, "weichat.db");
    }

    public List<ChatYellowFile> queryByKey(String key) {
        Map<String, Object> fieldValues = new HashMap<>(1);
        fieldValues.put("key", key);
        try {
            return super.queryByColumnName(fieldValues);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return null;
    }

    public boolean deleteByKey(String key) {
        Map<String, Object> fieldValues = new HashMap<>(1);
        fieldValues.put("key", key);
        try {
            return super.deleteByColumnName(fieldValues);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return false;
    }
}
