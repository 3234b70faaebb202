/*
 * Declares lookup of ChatLocalFileDesc records by message id or by key, insertion, deletion by
 * message id and clearing of every record.
 */
package com.brirevan.watch.service.weichat;

import com.brirevan.watch.dao.dialog.ChatLocalFileDesc;

import java.util.List;

/**
 * @desc 管理录音聊天发出去的消息对应的手机录音文件的对应关系
 */
@SuppressWarnings("unused")
public interface ChatFileDealService {
    List<ChatLocalFileDesc> queryByMsgId(String msgid);

    List<ChatLocalFileDesc> queryByKey(String key);

    boolean insert(ChatLocalFileDesc chatLocalFileDesc);

    boolean deleteByMsgId(String msgId);

    void deleteAllData();
}
