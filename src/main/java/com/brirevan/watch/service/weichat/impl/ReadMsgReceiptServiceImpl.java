/*
 * Records read receipts for chat messages. insertReadMsgReceiptStatus builds a ReadMsgReceipt from
 * an incoming ImMessageData and unwraps two layers of JSON in the message content to get the read
 * message's id and type. It saves the receipt, and only after a successful insert does it notify
 * the chat observers with event code 5. The remaining methods pass straight through to
 * ReadMsgReceiptDao for batch insert, lookup by read message id and clearing the table.
 */
package com.brirevan.watch.service.weichat.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.dialog.ReadMsgReceipt;
import com.brirevan.watch.dao.dialog.ReadMsgReceiptDao;
import com.brirevan.watch.service.weichat.ReadMsgReceiptService;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.bean.IMReadMsgEntity;
import com.brirevan.watch.view.weichat.bean.IMReadMsgResult;
import com.brirevan.watch.view.weichat.observe.ChatModuleObserverManager;

import java.util.List;

/**
 *
 * 已读回执接口调用
 */
public class ReadMsgReceiptServiceImpl extends BusinessService implements ReadMsgReceiptService {

    private static final String TAG = "ReadMsgReceiptServiceImpl";

    /**
     * Built with the caller's context in the constructor and used by every method.
     */
    private ReadMsgReceiptDao readMsgReceiptDao;

    private ReadMsgReceiptServiceImpl(Context context) {
        super(context);
        readMsgReceiptDao = new ReadMsgReceiptDao(context);
        // Keeps the application context in the inherited field, so a long-lived service instance
        // does not hold onto a shorter-lived caller context.
        this.context = context.getApplicationContext();
    }

    public static ReadMsgReceiptService getInstance(Context context) {
        return ServiceFactory.getBusinessService(context, ReadMsgReceiptServiceImpl.class);
    }

    @Override
    public void insertReadMsgReceiptStatus(ImMessageData data, long imAccountId) {
        // The dialog id, create time, message id and account id are copied first. If any later
        // check returns early, nothing is saved and no observers are notified.
        ReadMsgReceipt readMsgReceipt = new ReadMsgReceipt();
        readMsgReceipt.setDialogId(data.getDialogId());
        readMsgReceipt.setCreateTime(data.getCreateTime());
        readMsgReceipt.setMsgId(data.getMsgId());
        readMsgReceipt.setImAccountId(imAccountId);
        ImMessage message = data.getMessage();
        if (message == null) {
            LogUtil.e(TAG,"insertReadMsgReceiptStatus 数据库插入失败，message为空");
            return ;
        }
        String readMsgJson = message.getContent();
        if (TextUtils.isEmpty(readMsgJson)) {
            LogUtil.e(TAG, "read msg receipt:content is null");
            return;
        }
        // The outer content parses to IMReadMsgResult, whose own content is a second JSON string.
        // A failed outer parse falls to the final else, which only logs.
        IMReadMsgResult readMsgReceiptResult = JSONUtil.fromJSON(readMsgJson, IMReadMsgResult.class);
        if (readMsgReceiptResult != null) {
            //已读回执详情
            String imReadMsgEntityJson = readMsgReceiptResult.getContent();
            if (TextUtils.isEmpty(imReadMsgEntityJson)) {
                LogUtil.e(TAG, "read msg receipt:imReadMsgEntityJson is null");
                return;
            }
            // The inner JSON gives the id of the message that was read, plus a type; both are
            // stored on the receipt.
            IMReadMsgEntity imReadMsgEntity = JSONUtil.fromJSON(imReadMsgEntityJson,IMReadMsgEntity.class);
            if (imReadMsgEntity == null) {
                LogUtil.e(TAG,"imReadMsgEntity ==null");
                return;
            }
            readMsgReceipt.setReadMsgId(imReadMsgEntity.getMsgId());
            readMsgReceipt.setType(imReadMsgEntity.getType());
            // Observers get event code 5 with the parsed entity only when the insert returns true.
            boolean isSuccess = readMsgReceiptDao.insert(readMsgReceipt);
            if (isSuccess) {
                //通知微聊界面已读信息
                ChatModuleObserverManager.getInstance().notifyObservers(imReadMsgEntity, 5);
                LogUtil.i(TAG, "通知微聊界面更新，某条消息的已读状态 msgid=" + imReadMsgEntity.getMsgId());
            }
        } else {
            LogUtil.e(TAG, "insertReadMsgReceiptStatus 数据库插入失败，msgid为空");
        }
    }

    @Override
    public boolean insertReadMsgReceiptList(List<ReadMsgReceipt> readMsgReceipts) {
        // The list goes to the DAO unchecked, so null or empty input is left to insertForBatch.
        return readMsgReceiptDao.insertForBatch(readMsgReceipts);
    }

    @Override
    public List<ReadMsgReceipt> queryReadMsgReceiptList(String readMsgId) {
       // Returns the receipts the DAO finds for the given read message id.
       return readMsgReceiptDao.queryReadMsgReceiptList(readMsgId);
    }

    @Override
    public void deleteAllData() {
        // Removes every row from the receipt table.
        readMsgReceiptDao.clearTableData();
    }
}
