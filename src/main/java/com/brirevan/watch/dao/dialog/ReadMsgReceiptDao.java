/*
 * Reads read receipts from the chat database file weichat.db through the shared ORMLite base DAO.
 */
package com.brirevan.watch.dao.dialog;

import android.content.Context;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.List;

/**
 * 已读回执数据库操作
 */
public class ReadMsgReceiptDao extends OrmLiteDao<ReadMsgReceipt> {

    public ReadMsgReceiptDao(Context context) {
        super(ReadMsgReceipt.class, "weichat.db");
    }

    /**
     * 一条消息的全部已读回执（按被读的消息ID）
     */
    public List<ReadMsgReceipt> queryReadMsgReceiptList(String readMsgId) {
        // Filters on the readMsgId column, so the list holds every stored receipt for that
        // message, whichever account sent it.
        return super.queryByColumnName("readMsgId", readMsgId);
    }
}
