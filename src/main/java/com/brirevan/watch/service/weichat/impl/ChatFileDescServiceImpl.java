/*
 * Single process-wide instance that stores ChatLocalFileDesc records through one
 * ChatLocalFileDescDao. It forwards queries and deletions and adds a duplicate check on insert.
 * Callers reach it through getInstance, and the DAO is built with XtcApplication.getContext() when
 * that instance is created.
 */
package com.brirevan.watch.service.weichat.impl;

import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.dialog.ChatLocalFileDesc;
import com.brirevan.watch.dao.dialog.ChatLocalFileDescDao;
import com.brirevan.watch.service.weichat.ChatFileDealService;

import java.util.List;

/**
 * @desc 管理处理录音聊天的业务数据存储
 */
@SuppressWarnings("unused")
public class ChatFileDescServiceImpl implements ChatFileDealService {
    private static final String TAG = "ChatFileDescServiceImpl";

    /**
     * Holder class: the instance is created on the first getInstance call, when the JVM
     * initialises this nested class.
     */
    private static class SingleInstance {
        private static final ChatFileDescServiceImpl instance = new ChatFileDescServiceImpl();
    }

    public static ChatFileDescServiceImpl getInstance() {
        return SingleInstance.instance;
    }

    private final ChatLocalFileDescDao chatLocalFileDescDao = new ChatLocalFileDescDao(XtcApplication.getContext());

    @Override
    public List<ChatLocalFileDesc> queryByMsgId(String msgid) {
        return chatLocalFileDescDao.queryByMsgid(msgid);
    }

    @Override
    public List<ChatLocalFileDesc> queryByKey(String srckey) {
        return chatLocalFileDescDao.queryByKey(srckey);
    }

    @Override
    public boolean insert(ChatLocalFileDesc chatLocalFileDesc) {
        // The insert is skipped when any record already has this message id, and true is still
        // returned. For example, a second insert for the same id leaves one row and reports true.
        List<ChatLocalFileDesc> localFileDescs = chatLocalFileDescDao.queryByMsgid(chatLocalFileDesc.getMsgId());
        if (localFileDescs != null && localFileDescs.size() >= 1) {
            return true;
        } else {
            return chatLocalFileDescDao.insert(chatLocalFileDesc);
        }
    }

    @Override
    public boolean deleteByMsgId(String msgId) {
        return chatLocalFileDescDao.deleteByMsgId(msgId);
    }

    @Override
    public void deleteAllData() {
        chatLocalFileDescDao.clearTableData();
    }


}
