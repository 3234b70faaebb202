/*
 * Binds UnreadMsgCount rows to the chat database weichat.db and adds nothing to the operations
 * inherited from the base DAO.
 */
package com.brirevan.watch.dao.dialog;

import android.content.Context;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

/**
 * 微聊未读消息数数据库操作
 */
public class UnreadMsgCountDao extends OrmLiteDao<UnreadMsgCount> {

    public UnreadMsgCountDao(Context context) {
        super(UnreadMsgCount.class, "weichat.db");
    }
}
