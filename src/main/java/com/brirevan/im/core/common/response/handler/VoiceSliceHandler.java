/*
 * Receives voice slice pushes and ignores those whose sender is the local account. The rest are
 * decoded from TLV bytes into VoiceSliceEntity objects. Slices are grouped by their group id in
 * SliceReceiverManager: the first slice of a group creates a SliceReceiver tagged with the sender
 * account and regist id, and later slices are appended to it. Both managers are looked up once, at
 * construction.
 */
package com.brirevan.im.core.common.response.handler;

import com.brirevan.im.core.app.store.AccountStore;
import com.brirevan.im.core.common.IMInternal;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.manager.DataSourceManager;
import com.brirevan.im.core.common.manager.ManagerFactory;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.request.TLVObjectUtil;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.response.entity.VoiceSliceResponseEntity;
import com.brirevan.im.core.common.voice.SliceReceiver;
import com.brirevan.im.core.common.voice.SliceReceiverManager;
import com.brirevan.im.core.common.voice.entity.VoiceSliceEntity;
import com.brirevan.log.LogUtil;

/**
 * 音频切片handler
 */
public class VoiceSliceHandler extends SyncHandler {

    private static final String TAG = LogTag.tag("VoiceSliceHandler");

    // 切片接收管理工具
    private SliceReceiverManager sliceReceiverManager;

    // 数据管理工具
    private DataSourceManager dataSourceManager;

    public VoiceSliceHandler(IMInternal imInternal) {
        super(imInternal);

        this.sliceReceiverManager = ManagerFactory.getInstance().getManager(SliceReceiverManager.class);
        this.dataSourceManager = ManagerFactory.getInstance().getManager(DataSourceManager.class);
    }

    @Override
    public void handle(PushRequest request, PushResponse response) {
        VoiceSliceResponseEntity responseEntity = (VoiceSliceResponseEntity) response.getResponseEntity();

        //检查消息的发送者是否是自己
        long yourselfImAccountId = AccountStore.getAccount(imInternal.getContext()).getImAccountId();
        if (dataSourceManager.isYourselfMsg(yourselfImAccountId, responseEntity.getImAccountId())) {
            LogUtil.w(TAG, "the msg is sent by yourself,imAccountId:" + responseEntity.getImAccountId());
        } else {
            //分发数据
            dealVoiceSlice(response);
        }
    }

    /**
     * 处理语音切片
     */
    private void dealVoiceSlice(PushResponse response) {
        VoiceSliceResponseEntity responseEntity = (VoiceSliceResponseEntity) response.getResponseEntity();
        byte[] bytes = responseEntity.getMsg();
        // With no payload there is nothing to decode, so the slice is dropped after a warning.
        if (bytes == null) {
            LogUtil.w("voiceSliceEntityBytes is null,may cause voice msg lost");
            return;
        }

        try {
            // Any failure from parsing onward, including a malformed TLV payload, lands in the
            // catch below. A bad slice is logged and skipped rather than thrown to the caller.
            VoiceSliceEntity requestEntity = (VoiceSliceEntity) TLVObjectUtil.parseEntity(bytes, VoiceSliceEntity.class);
            SliceReceiver sliceReceiver = sliceReceiverManager.getSliceReceiver(requestEntity.getGroupId());

            // A missing receiver means this is the first slice seen for the group. The new
            // receiver gets the slice before it is registered under the group id.
            if (sliceReceiver == null) {
                //同一次接收的是同一个子账号发送过来的语音，所以imAccountId保持不变
                sliceReceiver = new SliceReceiver(responseEntity.getImAccountId(),
                        responseEntity.getRegistId());
                sliceReceiver.addVoiceSliceEntity(requestEntity);
                sliceReceiverManager.putSliceReceiver(requestEntity.getGroupId(), sliceReceiver);
            } else {
                sliceReceiver.addVoiceSliceEntity(requestEntity);
            }
        } catch (Throwable e) {
            LogUtil.w(TAG, "responseEntity: " + responseEntity, e);
        }
    }
}
