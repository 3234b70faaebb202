/*
 * Handles a sync push response. It first drops responses with no entity, with a zero sender
 * account, or whose sender DataSourceManager treats as the local account. It then raises the
 * locally stored sync key if the response carries a larger one. Each message id is dispatched only
 * once: the id goes into IMInternal's set of seen ids, and the entity is copied into a PushMessage
 * and handed to MessageTransfer with the context. The response entity must be a
 * SyncResponseEntity, because every step casts to it.
 */
package com.brirevan.im.core.common.response.handler;

import android.content.Context;

import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.im.core.app.store.AccountStore;
import com.brirevan.im.core.common.IMInternal;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.manager.DataSourceManager;
import com.brirevan.im.core.common.manager.ManagerFactory;
import com.brirevan.im.core.common.manager.SyncKeyManager;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.response.MessageTransfer;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.response.entity.ResponseEntity;
import com.brirevan.im.core.common.response.entity.SyncResponseEntity;
import com.brirevan.im.core.common.utils.ExceptionUtils;
import com.brirevan.log.LogUtil;

/**
 * 同步响应handler
 */
public class SyncResponseHandler extends SyncHandler {

    private static final String TAG = LogTag.tag("SyncResponseHandler");

    public SyncResponseHandler(IMInternal imInternal) {
        super(imInternal);
    }

    @Override
    public void handle(PushRequest request, PushResponse response) {
        // Filtering runs before the sync key is read, so a rejected response never moves the key.
        if (!isCanHandle(request, response)) {
            return;
        }

        //获取本地SyncKey
        long yourselfImAccountId = AccountStore.getAccount(imInternal.getContext()).getImAccountId();
        SyncResponseEntity responseEntity = (SyncResponseEntity) response.getResponseEntity();

        SyncKeyManager syncKeyManager = ManagerFactory.getInstance().getManager(SyncKeyManager.class);
        long syncKey = syncKeyManager.getLocalSyncKey(yourselfImAccountId);

        //将syncKey存入如果大于本地的syncKey，否则不做存入
        long reqSyncKey = responseEntity.getSyncKey();
        // The key only grows. With a local key of 120, a response key of 118 leaves 120 stored,
        // while 130 replaces it. This runs before the duplicate check, so a repeated message can
        // still advance the key.
        if (syncKey < reqSyncKey) {
            syncKeyManager.putLocalSyncKey(yourselfImAccountId, reqSyncKey);
        }

        //分发数据，防重验证
        String msgId = responseEntity.getMsgId();
        if (imInternal.containsSyncRespMsgId(msgId)) {
            LogUtil.w(TAG, "this msg has received and deal,msgId:" + msgId);
        } else {
            // The id is recorded before dispatch. If sendData finds no context, the message still
            // counts as handled, and a later copy with the same id is dropped.
            imInternal.addSyncRespMsgId(msgId);
            sendData(response);
        }
    }

    /**
     * 是否能处理sync数据判断
     */
    private boolean isCanHandle(PushRequest request, PushResponse response) {
        SyncResponseEntity responseEntity = (SyncResponseEntity) response.getResponseEntity();

        if (responseEntity == null) {
            ExceptionUtils.e(TAG, "entity is null");
            return false;
        }

        long senderImAccountId = responseEntity.getImAccountId();
        // Zero is treated as having no sender, so such entities are logged and discarded.
        if (senderImAccountId == 0L) {
            LogUtil.e(TAG, "imAccountId == 0,entity:" + responseEntity);
            return false;
        }
        //检查消息的发送者是否是自己
        DataSourceManager dataSourceManager = ManagerFactory.getInstance().getManager(DataSourceManager.class);
        long yourselfImAccountId = AccountStore.getAccount(imInternal.getContext()).getImAccountId();
        // Responses whose sender matches the local account, as decided by DataSourceManager, are
        // rejected here.
        if (dataSourceManager.isYourselfMsg(yourselfImAccountId, senderImAccountId)) {
            LogUtil.w(TAG, "the msg is sent by yourself,imAccountId:" + responseEntity.getImAccountId());
            return false;
        }
        return true;
    }

    /**
     * 发送广播
     */
    private void sendData(PushResponse response) {
        Context context = imInternal.getContext();
        if (null != context) {
            PushMessage syncMessage = convertToSyncMessage(response.getResponseEntity());
            MessageTransfer.transfer(context, syncMessage);
        } else {
            LogUtil.w(TAG, "context is null,send broadcast fail.");
        }
    }

    /**
     * 转换为SyncMessage
     */
    private PushMessage convertToSyncMessage(ResponseEntity entity) {
        SyncResponseEntity syncResponseEntity = (SyncResponseEntity) entity;
        PushMessage message = new PushMessage();
        // Every message built here is marked as not a third sync message. The other fields,
        // including the sync key, are copied straight from the entity.
        message.setThirdSyncMsg(false);
        message.setCreateTime(syncResponseEntity.getCreateTime());
        message.setDialogId(syncResponseEntity.getDialogId());
        message.setImAccountId(syncResponseEntity.getImAccountId());
        message.setMsg(syncResponseEntity.getMsg());
        message.setMsgId(syncResponseEntity.getMsgId());
        message.setMsgType(syncResponseEntity.getMsgType());
        message.setRegistId(syncResponseEntity.getRegistId());
        message.setSyncKey(syncResponseEntity.getSyncKey());
        message.setContentType(syncResponseEntity.getContentType());
        return message;
    }
}
