package com.brirevan.component.api.msgrecord.callback;

import com.brirevan.component.api.msgrecord.bean.HasNewMsgRecord;

import java.util.List;

/**
 * Description : 是否有新消息返回
 *
 */
public interface HasNewMsgCallback {
    /**
     *是否有新的消息返回
     * @param list
     */
    void onHasNewMsgCallback(List<HasNewMsgRecord> list);
}
