/*
 * The constructor prepares ManagerFactory, builds the AidlTaskClient that send uses and the
 * ResponseDispatcher that onResponse feeds, and registers this object last as the push callback
 * for its package. onPushInfoChange stores each new state, releases the callbacks parked by
 * getRegisterInfo once a regist id is known, and tells the login listener on each new login.
 */
package com.brirevan.im.core.common;

import android.content.Context;

import com.brirevan.im.core.app.bridge.AidlTaskClient;
import com.brirevan.im.core.common.exception.DecodeException;
import com.brirevan.im.core.common.listener.OnGetCallBack;
import com.brirevan.im.core.common.manager.ManagerFactory;
import com.brirevan.im.core.common.manager.RequestManager;
import com.brirevan.im.core.common.request.TLVObjectUtil;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.response.ResponseDispatcher;
import com.brirevan.im.core.common.response.entity.ResponseEntity;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.push.IPushCallback;
import com.brirevan.im.core.push.PushClient;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The app side of the IM core: sends the app's requests to the push channel and dispatches what
 * the channel hands back (answers, pushed and synced messages) to the response handlers and the
 * requests' listeners. It also keeps the latest push state and the ids of the messages already
 * handed to the app, so that a message received twice is handled once.
 */
public class IMInternal implements IPushCallback {

    private static final String TAG = LogTag.tag("IMInternal");

    /** 去重保留的最近消息 id 数量 */
    private static final int MAX_MSG_ID_COUNT = 500;

    /**
     * Told when the channel has logged in (again).
     */
    public interface OnLoginListener {
        void onLogined();
    }

    private final Context context;
    private final AidlTaskClient aidlTaskClient;
    private final ResponseDispatcher responseDispatcher;
    private final OnLoginListener onLoginListener;

    /**
     * Volatile, so getPushInfo sees the latest state without taking the lock; writes happen under
     * the registerInfoCallbacks lock.
     */
    private volatile PushInfo pushInfo = new PushInfo();

    private final List<OnGetCallBack<PushInfo>> registerInfoCallbacks = new ArrayList<>();

    /**
     * LinkedHashSet keeps insertion order, so the oldest id is the first one the iterator returns.
     */
    private final Set<String> syncRespMsgIds = new LinkedHashSet<>();

    public IMInternal(Context context, PushClient pushClient, OnLoginListener onLoginListener) {
        this.context = context.getApplicationContext();
        this.onLoginListener = onLoginListener;
        // Initialised before any request can be sent, because the AidlTaskClient interceptor looks
        // up RequestManager on every send.
        ManagerFactory.getInstance().init(this.context);
        aidlTaskClient = new AidlTaskClient(pushClient, this.context.getPackageName());
        responseDispatcher = new ResponseDispatcher(this);
        // Registered last because the push client may call onResponse at once, and
        // responseDispatcher must already be set by then.
        pushClient.putPushCallBack(this.context.getPackageName(), this);
    }

    public Context getContext() {
        return context;
    }

    public AidlTaskClient getAidlTaskClient() {
        return aidlTaskClient;
    }

    public PushInfo getPushInfo() {
        return pushInfo;
    }

    /**
     * Hands over the push state once the device is registered: at once when it is, else when the
     * registration comes in.
     */
    public void getRegisterInfo(OnGetCallBack<PushInfo> callBack) {
        PushInfo info;
        // The check and the enqueue happen under the same lock that onPushInfoChange uses to swap
        // the state and drain the list. A callback is therefore either queued before the drain or
        // sees the new regist id, so none is lost.
        synchronized (registerInfoCallbacks) {
            info = pushInfo;
            if (info.getRegistId() == 0) {
                registerInfoCallbacks.add(callBack);
                return;
            }
        }
        // Called outside the lock, so a slow callback does not hold up onPushInfoChange.
        callBack.onGet(info);
    }

    public void send(TaskRequest taskRequest) {
        // No callback is passed: the call only hands the request over, and answers come back
        // through onResponse.
        aidlTaskClient.newCall(taskRequest).enqueue(null);
    }

    public boolean containsSyncRespMsgId(String msgId) {
        synchronized (syncRespMsgIds) {
            return syncRespMsgIds.contains(msgId);
        }
    }

    public void addSyncRespMsgId(String msgId) {
        synchronized (syncRespMsgIds) {
            syncRespMsgIds.add(msgId);
            // Keeps at most 500 ids: adding the 501st drops the oldest, so the size falls back to
            // 500. Adding an id that is already held changes neither the size nor its place.
            if (syncRespMsgIds.size() > MAX_MSG_ID_COUNT) {
                Iterator<String> iterator = syncRespMsgIds.iterator();
                iterator.next();
                iterator.remove();
            }
        }
    }

    @Override
    public void onPushInfoChange(PushInfo info) {
        List<OnGetCallBack<PushInfo>> callbacks;
        boolean logined;
        synchronized (registerInfoCallbacks) {
            // True only on the change into login success. If the previous state was already login
            // success the result is false, so a repeated state does not call onLogined twice.
            logined = info.getPushStatus() == PushInfo.PUSH_STATUS_LOGIN_SUCCESS
                    && pushInfo.getPushStatus() != PushInfo.PUSH_STATUS_LOGIN_SUCCESS;
            pushInfo = info;
            callbacks = new ArrayList<>();
            // While there is no regist id, the waiting callbacks stay in the list for a later
            // change.
            if (info.getRegistId() != 0) {
                callbacks.addAll(registerInfoCallbacks);
                registerInfoCallbacks.clear();
            }
        }
        for (OnGetCallBack<PushInfo> callback : callbacks) {
            callback.onGet(info);
        }
        if (logined && onLoginListener != null) {
            onLoginListener.onLogined();
        }
    }

    @Override
    public void onResponse(byte[] tlvData) {
        ResponseEntity entity;
        try {
            entity = TLVObjectUtil.parseResponseEntity(tlvData);
        } catch (DecodeException e) {
            LogUtil.e(TAG, "response data format error", e);
            return;
        }
        responseDispatcher.dispatch(new PushResponse(entity, tlvData));
    }

    /**
     * Ends every request still waiting and stops the response handlers' work.
     */
    public void stop() {
        ManagerFactory.getInstance().getManager(RequestManager.class).clear();
        responseDispatcher.stop();
    }
}
