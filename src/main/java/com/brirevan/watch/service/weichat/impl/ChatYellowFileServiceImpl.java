/*
 * Single process-wide instance that stores ChatYellowFile records through one
 * ChatYellowFileDescDao, keyed by a String key for lookup, insert and delete. getInstance is the
 * entry point, and the DAO is created with XtcApplication.getContext() along with that instance.
 */
package com.brirevan.watch.service.weichat.impl;

import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.dialog.ChatYellowFile;
import com.brirevan.watch.dao.dialog.ChatYellowFileDescDao;
import com.brirevan.watch.service.weichat.videochat.ChatYellowFileDealService;

import java.util.List;

/**
 * @desc 管理 ChatYellowFile 记录的存储
 */
@SuppressWarnings("unused")
public class ChatYellowFileServiceImpl implements ChatYellowFileDealService {
    private static final String TAG = "ChatFileDescServiceImpl";

    /**
     * Holder class: the JVM creates the instance when getInstance first touches this nested class.
     */
    private static class SingleInstance {
        private static final ChatYellowFileServiceImpl instance = new ChatYellowFileServiceImpl();
    }

    public static ChatYellowFileServiceImpl getInstance() {
        return SingleInstance.instance;
    }

    private final ChatYellowFileDescDao yellowFileDescDao = new ChatYellowFileDescDao(XtcApplication.getContext());


    @Override
    public List<ChatYellowFile> queryByKey(String srckey) {
        return yellowFileDescDao.queryByKey(srckey);
    }

    @Override
    public boolean insert(ChatYellowFile chatYellowFile) {
        // The duplicate check is by key. If any record already has this key, nothing is inserted
        // and true is returned, so repeated inserts of one key leave a single row.
        List<ChatYellowFile> localFileDescs = yellowFileDescDao.queryByKey(chatYellowFile.getKey());
        if (localFileDescs != null && localFileDescs.size() >= 1) {
            return true;
        } else {
            return yellowFileDescDao.insert(chatYellowFile);
        }
    }

    @Override
    public boolean deleteByKey(String key) {
        return yellowFileDescDao.deleteByKey(key);
    }

    @Override
    public void deleteAllData() {
        yellowFileDescDao.clearTableData();
    }


}
