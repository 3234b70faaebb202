/*
 * Sends group-chat voice slices: SliceSender does the buffering and sending, and this subclass
 * only turns each slice into a message request entity addressed to a dialog id.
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
 * 群语音分片发送器
 */

public class GroupSliceSender extends SliceSender {
    private long dialogId;

    protected GroupSliceSender(IMInternal imInternal, AidlTaskClient aidlTaskClient, long dialogId) {
        super(imInternal, aidlTaskClient);
        this.dialogId = dialogId;
    }

    @Override
    protected RequestEntity createRequestEntity(int messageId, VoiceSliceEntity voiceSliceEntity, int isFin) {
        // The slice is TLV-encoded as the body and sent with the dialog id, the logged-in account
        // id, the group id shared by all slices, the push registration id and the message id;
        // isFin here is 0 for the final slice and 1 otherwise.
        byte[] buf = TLVObjectUtil.parseByteArray(voiceSliceEntity);
        long registId = imInternal.getPushInfo().getRegistId();
        long accountId = AccountStore.getAccount(imInternal.getContext()).getImAccountId();
        return RequestEntityFactory.getInstance(imInternal.getContext()).createMessageRequestEntity(dialogId,
                accountId,
                50,
                groupId,
                buf,
                registId,
                messageId, isFin);
    }

    public long getDialogId() {
        return dialogId;
    }
}
