/*
 * Handles one pushed message for the signed-in account. It drops missing entities, entries whose
 * account id is 0, and messages the DataSourceManager judges to come from the user's own account.
 * For the rest it raises the stored local sync key, filters repeats by message id, and only for
 * first-seen messages forwards a PushMessage through MessageTransfer and sends a sync-key ack. The
 * ack is built inside a getRegisterInfo callback, so it goes out only once registration info is
 * delivered. Shared state lives in SyncKeyManager and in the message-id set kept by IMInternal.
 */
package com.brirevan.im.core.common.response.handler;

import android.content.Context;

import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.im.core.app.store.AccountStore;
import com.brirevan.im.core.common.IMInternal;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.listener.OnGetCallBack;
import com.brirevan.im.core.common.manager.DataSourceManager;
import com.brirevan.im.core.common.manager.ManagerFactory;
import com.brirevan.im.core.common.manager.SyncKeyManager;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.request.RequestEntityFactory;
import com.brirevan.im.core.common.request.entity.PushResponseAckRequestEntity;
import com.brirevan.im.core.common.response.MessageTransfer;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.response.entity.PushResponseEntity;
import com.brirevan.im.core.common.response.entity.ResponseEntity;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.utils.ExceptionUtils;
import com.brirevan.log.LogUtil;

/**
 * 推送消息
 *
 */
public class PushResponseHandler extends SyncHandler{
    private static final String TAG = LogTag.tag("PushResponseHandler");

    public PushResponseHandler(IMInternal imInternal) {
        super(imInternal);
    }

    @Override
    public void handle(PushRequest request, PushResponse response) {
        if(response==null){
            ExceptionUtils.e(TAG,"response is null.");
            return;
        }
        // The cast requires the response to carry a PushResponseEntity; any other entity type
        // throws ClassCastException here.
        PushResponseEntity pushResponseEntity = (PushResponseEntity) response.getResponseEntity();
        if(pushResponseEntity == null){
            ExceptionUtils.e(TAG,"pushResponseEntity is null.");
            return;
        }
        long imAccountId = pushResponseEntity.getImAccountId();
        // Zero is treated as a missing account id, so such pushes are logged and dropped with no
        // ack.
        if (imAccountId == 0){
            LogUtil.e(TAG, "imAccountId == 0,entity:" + pushResponseEntity);
            return;
        }

        DataSourceManager dataSourceManager = (DataSourceManager) ManagerFactory.getInstance()
                .getManager(DataSourceManager.class);
        long yourselfId = AccountStore.getAccount(imInternal.getContext()).getImAccountId();
        // Own messages stop here, so they neither move the local sync key nor get acknowledged.
        if (dataSourceManager.isYourselfMsg(yourselfId, imAccountId)) {
            LogUtil.w(TAG, "the msg is sent by yourself,imAccountId:" +
                    pushResponseEntity.getImAccountId());
            return;
        }

        // 设置同步
        SyncKeyManager syncKeyManager = (SyncKeyManager) ManagerFactory.getInstance()
                .getManager(SyncKeyManager.class);

        long currentLocalSyncKey = syncKeyManager.getLocalSyncKey(yourselfId);
        long syncKey = pushResponseEntity.getSyncKey();
        // The local key only moves forward: with a stored key of 120, a push carrying 118 leaves
        // 120, while one carrying 125 stores 125.
        if (currentLocalSyncKey < syncKey) {
            syncKeyManager.putLocalSyncKey(yourselfId, syncKey);
        }

        // 检查消息是否已接受处理
        String msgId = pushResponseEntity.getMsgId();
        // The key is raised before this duplicate check, so a repeated msgId still advances the
        // local key but is neither delivered again nor acked a second time.
        if (imInternal.containsSyncRespMsgId(msgId)){
            LogUtil.w(TAG, "this msg has received and deal,msgId:" + msgId);
            return;
        }else {
            imInternal.addSyncRespMsgId(msgId);
        }

        // 发送回调
        sendData(response);
        // The ack carries this push's own sync key, not the possibly higher stored local key.
        sendAck(syncKey);
    }
    /**
     * 发送回调
     */
    private void sendData(PushResponse response) {
        Context context = imInternal.getContext();
        if (context != null) {
            // When the context is null nothing is delivered, yet handle still sends the ack
            // afterwards.
            PushMessage message = convertToSyncMessage(response.getResponseEntity());
            MessageTransfer.transfer(context, message);
        } else {
            LogUtil.w(TAG, "context is null,send broadcast fail.");
        }
    }

    /**
     * 转化为 PushMessage
     */
    private PushMessage convertToSyncMessage(ResponseEntity entity) {
        PushResponseEntity pushResponseEntity = (PushResponseEntity) entity;
        PushMessage message = new PushMessage();
        // Every field below is copied one to one from the push entity.
        message.setThirdSyncMsg(false);
        message.setCreateTime(pushResponseEntity.getCreateTime());
        message.setDialogId(pushResponseEntity.getDialogId());
        message.setImAccountId(pushResponseEntity.getImAccountId());
        message.setMsg(pushResponseEntity.getMsg());
        message.setMsgId(pushResponseEntity.getMsgId());
        message.setMsgType(pushResponseEntity.getMsgType());
        message.setRegistId(pushResponseEntity.getRegistId());
        message.setSyncKey(pushResponseEntity.getSyncKey());
        message.setContentType(pushResponseEntity.getContentType());
        return message;
    }

    private void sendAck(final long syncKey) {
        // The body runs only when IMInternal supplies the registration info, so the ack is
        // deferred until then.
        imInternal.getRegisterInfo(new OnGetCallBack<PushInfo>() {
            @Override
            public void onGet(PushInfo registerInfo) {
                // 发送同步ack
                RequestEntityFactory requestEntityFactory = RequestEntityFactory.getInstance(imInternal.getContext());
                // The registration id from PushInfo is passed as the third argument of the ack
                // entity, after the own account id and the sync key.
                long imAccountId = registerInfo.getRegistId();

                PushResponseAckRequestEntity pushResponseAckRequestEntity = requestEntityFactory
                        .createPushResponseAckRequestEntity(AccountStore.getAccount(imInternal.getContext())
                                .getImAccountId(), syncKey, imAccountId);

                // The ack is flagged as needing no response.
                PushRequest pushRequest = new PushRequest.Builder().needResponse(false)
                        .entity(pushResponseAckRequestEntity).build();

                TaskRequest taskRequest = new TaskRequest.Builder().data(pushRequest)
                        .dataType(4).build();
                imInternal.send(taskRequest);
            }
        });
    }
}
