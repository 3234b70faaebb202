package com.brirevan.watch.service.weichat;

import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.watch.dao.dialog.ReadMsgReceipt;

import java.util.List;

/**
 * @desc 处理已读回执
 */
@SuppressWarnings("unused")
public interface ReadMsgReceiptService {

    List<ReadMsgReceipt> queryReadMsgReceiptList(String readMsgId);

    boolean insertReadMsgReceiptList(List<ReadMsgReceipt> readMsgReceiptList);

    void deleteAllData();

    /**
     * imAccountId is stored together with the receipt status taken from the pushed message.
     */
    void insertReadMsgReceiptStatus(ImMessageData data, long imAccountId);
}
