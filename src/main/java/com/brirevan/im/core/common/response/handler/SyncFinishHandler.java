/*
 * Reacts to the server's sync-finished notice for an account related to the signed-in user. It
 * acks the finish and raises the stored local sync key to the finished key. When the server sync
 * key recorded by SyncInformHandler is still ahead, it asks for the next batch starting at that
 * key. The field lastFinishSyncKey, kept across calls on the same instance, stops a second finish
 * with the same key from starting another request. Both outgoing requests are built inside
 * getRegisterInfo callbacks, so they go out only after registration info is supplied.
 */
package com.brirevan.im.core.common.response.handler;

import android.content.Context;

import com.brirevan.im.core.app.store.AccountStore;
import com.brirevan.im.core.common.IMInternal;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.listener.OnGetCallBack;
import com.brirevan.im.core.common.manager.DataSourceManager;
import com.brirevan.im.core.common.manager.ManagerFactory;
import com.brirevan.im.core.common.manager.SyncKeyManager;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.request.RequestEntityFactory;
import com.brirevan.im.core.common.request.entity.SyncFinishAckRequestEntity;
import com.brirevan.im.core.common.request.entity.SyncRequestEntity;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.response.entity.SyncFinishResponseEntity;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.utils.ExceptionUtils;
import com.brirevan.log.LogUtil;

public class SyncFinishHandler extends SyncHandler {
    private static final String TAG = LogTag.tag("SyncFinishHandler");

    /**
     * Key of the most recent finish handled by this instance; it starts at 0, so the first finish
     * with a nonzero key is never treated as a repeat.
     */
    private long lastFinishSyncKey;

    public SyncFinishHandler(IMInternal imInternal) {
        super(imInternal);
    }

    private boolean isCanHandle(PushRequest request, PushResponse response) {
        if (!response.isSuccess()) {
            LogUtil.w(TAG, "response is fail:" + response.getResponseEntity());
            return false;
        }

        SyncFinishResponseEntity responseEntity = (SyncFinishResponseEntity) response.getResponseEntity();
        if (responseEntity == null) {
            ExceptionUtils.e(TAG, "entity is null.");
            return false;
        }

        DataSourceManager dataSourceManager = (DataSourceManager) ManagerFactory.getInstance()
                .getManager(DataSourceManager.class);
        long yourselfId = AccountStore.getAccount(imInternal.getContext()).getImAccountId();
        return dataSourceManager.isAboutYours(yourselfId, responseEntity.getImAccountId());
    }

    @Override
    public void handle(final PushRequest request, PushResponse response) {
        // 过滤无效的消息
        if (!isCanHandle(request, response)) {
            return;
        }

        final SyncFinishResponseEntity responseEntity = (SyncFinishResponseEntity) response.getResponseEntity();

        // 发送同步完成消息
        sendAck(imInternal.getContext(), responseEntity.getSyncKey(), imInternal);

        // 设置同步
        SyncKeyManager syncKeyManager = (SyncKeyManager) ManagerFactory.getInstance().getManager(SyncKeyManager.class);
        long currentLocalSyncKey = syncKeyManager.getLocalSyncKey(responseEntity.getImAccountId());
        long syncKey = responseEntity.getSyncKey();
        // Keyed by the entity's account id and only moved forward.
        if (currentLocalSyncKey < syncKey) {
            syncKeyManager.putLocalSyncKey(responseEntity.getImAccountId(), syncKey);
        }

        // 通过上一次收到同步完成的同步键 和 最新收到的同步完成中的同步键判断是否发送同步请求
        if (lastFinishSyncKey != syncKey)  {
            // 若最新的服务端消息键大于当前收到的同步键，则可发送 同步请求
            if (syncKeyManager.getServerSyncKey(responseEntity.getImAccountId()) > syncKey) {
                // Example: server key 150, finish key 100, previous finish 80, so a request
                // starting at 100 is sent. A second finish at 100 is only logged. With a server
                // key of 100 or less, no request goes out.
                sendSyncRequest(syncKey);
            }
        }else {
            LogUtil.w(TAG, "lastFinishSyncKey:"+lastFinishSyncKey+",syncKey:"+syncKey+",do not send sync request");
        }

        // 记录上一次收到的同步完成的同步键
        lastFinishSyncKey = syncKey;
    }

    /**
     * Requests the next batch from the finished syncKey rather than from the stored local key,
     * with mutiResponse(true) as in SyncInformHandler.
     */
    private void sendSyncRequest(final long syncKey) {
        // 发送同步请求
        imInternal.getRegisterInfo(new OnGetCallBack<PushInfo>() {
            @Override
            public void onGet(PushInfo registerInfo) {
                long imAccountId = registerInfo.getRegistId();
                SyncRequestEntity syncRequestEntity = RequestEntityFactory.getInstance(imInternal.getContext())
                        .createSyncRequestEntity(AccountStore.getAccount(imInternal.getContext()).getImAccountId(), syncKey, 20, imAccountId);
                PushRequest request = new PushRequest.Builder().entity(syncRequestEntity).mutiResponse(true).build();

                TaskRequest taskRequest = new TaskRequest.Builder().data(request)
                        .dataType(4).build();
                imInternal.send(taskRequest);
            }
        });
    }

    /**
     * 同步完成通知
     */
    private static void sendAck(final Context context, final long syncKey, final IMInternal
            imInternal) {
        // Static and given the context separately: the factory uses that context, while the own
        // account id is read through imInternal's context.
        imInternal.getRegisterInfo(new OnGetCallBack<PushInfo>() {
            @Override
            public void onGet(PushInfo registerInfo) {
                long imAccountId = registerInfo.getRegistId();
                SyncFinishAckRequestEntity requestEntity = RequestEntityFactory.getInstance(context)
                        .createSyncFinishAckRequestEntity(AccountStore.getAccount(imInternal.getContext())
                                .getImAccountId(), syncKey, imAccountId);
                // Flagged as needing no response, like the push ack.
                PushRequest request = new PushRequest.Builder().needResponse(false).entity(requestEntity).build();
                TaskRequest taskRequest = new TaskRequest.Builder().data(request).dataType(4).build();

                imInternal.send(taskRequest);
            }
        });

    }
}
