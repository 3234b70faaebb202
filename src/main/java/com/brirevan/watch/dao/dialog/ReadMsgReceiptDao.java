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
     * 会话的全部已读回执
     */
    public List<ReadMsgReceipt> queryReadMsgReceiptList(String dialogId) {
        return super.queryByColumnName("dialogId", dialogId);
    }
}
