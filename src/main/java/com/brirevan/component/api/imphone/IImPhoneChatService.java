/*
 * Chat-level part of the IM SDK. It rebuilds a voice clip from its pieces, syncs from a sync key,
 * and sends group or single messages, voice descriptions and voice slices. The group and single
 * sides mirror each other and differ only in their return types, MessageRequestEntity versus
 * SingleMessageRequestEntity, and in their slice sender classes. Each send takes a message id, a
 * timeout and an OnReceiveListener for the result.
 */
package com.brirevan.component.api.imphone;

import com.brirevan.im.core.common.listener.OnReceiveFinishListener;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.entity.MessageRequestEntity;
import com.brirevan.im.core.common.request.entity.SingleMessageRequestEntity;
import com.brirevan.im.core.common.voice.GroupSliceSender;
import com.brirevan.im.core.common.voice.SingleSliceSender;
import com.brirevan.im.core.common.voice.entity.VoiceDescEntity;

/**
 * IImPhoneService declares the same nine signatures, so one class can implement both interfaces
 * with a single set of methods.
 */
public interface IImPhoneChatService {
    /**组装语音*/
    byte[] buildFullVoice(String groupId, int lastIndex);
    /**发送同步数据*/
    void sendSyncRequest(long syncKey, int count, OnReceiveFinishListener listener);
    /**创建群聊语音分片发送器*/
    GroupSliceSender createGroupSliceSender(long dialogId);
    /**发送群聊消息*/
    MessageRequestEntity sendGroupMessage(long dialogId, int msgType, String messageId, byte[] data,
                                          int timeout, OnReceiveListener listener);
    /**发送群语音描述信息*/
    MessageRequestEntity sendGroupVoiceDesc(long dialogId, String msgId, VoiceDescEntity desc,
                                            int timeout, OnReceiveListener listener);
    /**创建单聊语音分片发送器*/
    SingleSliceSender createSingleSliceSender(long dialogId);
    /**发送单聊消息*/
    SingleMessageRequestEntity sendSingleMessage(long dialogId, int msgType, String messageId, byte[] data,
                                                 int timeout, OnReceiveListener listener);
    /**发送单聊语音描述信息*/
    SingleMessageRequestEntity sendSingleVoiceDesc(long dialogId, String msgId, VoiceDescEntity desc,
                                                   int timeout, OnReceiveListener listener);
}
