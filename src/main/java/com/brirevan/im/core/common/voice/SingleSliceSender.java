/*
 * Sends one-to-one voice slices: SliceSender does the buffering and sending, and this subclass
 * builds a single-chat message entity from the logged-in account to a fixed receiver id.
 */
package com.brirevan.im.core.common.voice;

import com.brirevan.im.core.app.bridge.AidlTaskClient;
import com.brirevan.im.core.app.store.AccountStore;
import com.brirevan.im.core.common.IMInternal;
import com.brirevan.im.core.common.request.RequestEntityFactory;
import com.brirevan.im.core.common.request.TLVObjectUtil;
import com.brirevan.im.core.common.request.entity.RequestEntity;
import com.brirevan.im.core.common.voice.entity.VoiceSliceEntity;

/**
 * 单聊语音分片发送器
 */

public class SingleSliceSender extends SliceSender {

    private long receiverId;

    protected SingleSliceSender(IMInternal imInternal, AidlTaskClient aidlTaskClient, long receiverId) {
        super(imInternal, aidlTaskClient);
        this.receiverId = receiverId;
    }

    @Override
    protected RequestEntity createRequestEntity(int messageId, VoiceSliceEntity voiceSliceEntity, int isFin) {
        //body data
        byte[] buf = TLVObjectUtil.parseByteArray(voiceSliceEntity);
        long senderId = AccountStore.getAccount(imInternal.getContext()).getImAccountId();
        //RegistId
        long registId = imInternal.getPushInfo().getRegistId();
        // Unlike the group sender, the sender id comes first and the receiver id second; both
        // senders pass the same constant 50, the shared group id, the TLV-encoded slice, the
        // registration id, the message id and isFin (0 for the final slice, 1 otherwise).
        return RequestEntityFactory.getInstance(imInternal.getContext()).createSingleMessageRequestEntity(senderId,
                receiverId,
                50,
                groupId,
                buf,
                registId,
                messageId, isFin);
    }

    public long getReceiverId() {
        return receiverId;
    }
}
