/*
 * Turns sync notices for accounts related to the signed-in user into sync requests that run one at
 * a time per account. Each notice raises the recorded server sync key and is queued as a task for
 * its account. If the account is unlocked, it is locked and the queue is drained on that account's
 * single-thread executor. A task either ends at once when no sync is needed or sends a request
 * from the local key, and the next task starts only when that request finishes. An empty queue
 * unlocks the account, and a lock older than 20 seconds is ignored.
 */
package com.brirevan.im.core.common.response.handler;

import com.brirevan.im.core.app.store.AccountStore;
import com.brirevan.im.core.common.IMInternal;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.listener.OnGetCallBack;
import com.brirevan.im.core.common.listener.OnNextCallback;
import com.brirevan.im.core.common.listener.OnReceiveFinishListener;
import com.brirevan.im.core.common.manager.DataSourceManager;
import com.brirevan.im.core.common.manager.ManagerFactory;
import com.brirevan.im.core.common.manager.RequestManager;
import com.brirevan.im.core.common.manager.SyncKeyManager;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.request.RequestEntityFactory;
import com.brirevan.im.core.common.request.entity.SyncRequestEntity;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.response.entity.SyncInformResponseEntity;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.utils.ExceptionUtils;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class SyncInformHandler extends SyncHandler {
    private static final String TAG = LogTag.tag("SyncInformHandler");


    /**
     * One FIFO task queue per account id, created on demand and emptied only by polling or
     * recycle.
     */
    private final Map<Long, Queue<Runnable>> imformTaskQueueMap = new ConcurrentHashMap<>();

    /**
     * Guarded by synchronizing on the map itself, as is imformExecutorMap.
     */
    private final Map<Long, LockStatus> imformLockMap = new HashMap<>();
    /**
     * One single-thread executor per account, created lazily, so tasks of one account never run in
     * parallel on it.
     */
    private final Map<Long, ExecutorService> imformExecutorMap = new HashMap<>();

    /**
     * lockTimestamp records when lock last set locked; isLocked uses it to let the lock expire.
     */
    private class LockStatus {
        boolean locked;
        long lockTimestamp;
    }

    public SyncInformHandler(IMInternal imInternal) {
        super(imInternal);
    }

    @Override
    protected void recycle() {
        // Drops pending tasks and lock states, then calls shutdownNow on every executor, which
        // interrupts a running task and discards tasks already handed to it.
        synchronized (imformTaskQueueMap){
            imformTaskQueueMap.clear();
        }
        synchronized (imformLockMap){
            imformLockMap.clear();
        }
        synchronized (imformExecutorMap){
            Iterator<Map.Entry<Long, ExecutorService>> iterator = imformExecutorMap.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<Long, ExecutorService> entry = iterator.next();
                ExecutorService executorService = entry.getValue();
                executorService.shutdownNow();
            }
            imformExecutorMap.clear();
        }
    }

    @Override
    public void handle(PushRequest request, PushResponse response) {
        SyncInformResponseEntity entity = (SyncInformResponseEntity) response.getResponseEntity();

        if (entity == null) {
            ExceptionUtils.e(TAG, "entity is null");
            return;
        }
        long imAccountId = entity.getImAccountId();

        // Zero is treated as a missing account id.
        if (imAccountId == 0) {
            LogUtil.e(TAG, "imAccountId == 0,entity:" + entity);
            return;
        }

        DataSourceManager dataSourceManager = (DataSourceManager) ManagerFactory.getInstance()
                .getManager(DataSourceManager.class);
        long yourselfId = AccountStore.getAccount(imInternal.getContext()).getImAccountId();
        // Notices for accounts unrelated to the signed-in user are dropped silently.
        if (!dataSourceManager.isAboutYours(yourselfId, imAccountId)) {
            return;
        }

        dealSyncInform(response);
    }

    /**
     * 处理同步通知
     */
    private void dealSyncInform(PushResponse response) {
        SyncInformResponseEntity entity = (SyncInformResponseEntity) response.getResponseEntity();
        long syncKey = entity.getSyncKey();
        SyncKeyManager syncKeyManager = (SyncKeyManager) ManagerFactory.getInstance()
                .getManager(SyncKeyManager.class);
        long currentServerSyncKey = syncKeyManager.getServerSyncKey(entity.getImAccountId());

        // Example: recorded server key 100 and notice 105 make the server key 105, while a notice
        // of 100 or 90 leaves it. The task is queued either way, and canDoSync decides later.
        if (hasNewMsg(syncKey, currentServerSyncKey)) {
            // 存在新消息
            syncKeyManager.putServerSyncKey(entity.getImAccountId(), syncKey);
        }

        // 构建任务并执行
        executeTask(entity.getImAccountId(), syncKey);
    }

    /**
     * Synchronized on the handler, as scheduleNext is, so enqueueing, the lock check and the first
     * schedule cannot interleave with a finishing task scheduling its successor.
     */
    private synchronized void executeTask(final long imAccountId, final long syncKey) {
        // The task captures the notice's syncKey for canDoSync. Whatever the outcome, onNext must
        // run; otherwise the queue stalls until the lock times out.
        getTaskQueue(imAccountId).offer(new Runnable() {
            @Override
            public void run() {
                handleInformResponse(imAccountId, syncKey, new OnNextCallback() {
                    @Override
                    public void onNext() {
                        LogUtil.d(TAG, "sync request on next");
                        scheduleNext(imAccountId);
                    }
                });
            }
        });

        // A locked account already has a chain running, which reaches this task once earlier ones
        // finish.
        if (isLocked(imAccountId)) {
            LogUtil.w(TAG, "the imAccountId [" + imAccountId + "] is locked.");
            return;
        }

        // The lock is set before the first task is handed to the executor, so later notices only
        // queue their tasks.
        lock(imAccountId);
        scheduleNext(imAccountId);
        LogUtil.d(TAG,"execute the inform task");
    }

    /**
     * 获取执行任务队列
     */
    private Queue<Runnable> getTaskQueue(long imAccountId) {
        synchronized (imformTaskQueueMap){
            Queue<Runnable> queue = imformTaskQueueMap.get(imAccountId);
            if (queue == null){
                queue = new LinkedBlockingQueue<>();
                imformTaskQueueMap.put(imAccountId, queue);
            }
            return queue;
        }

    }

    /**
     * 调度
     */
    private synchronized void scheduleNext(long imAccountId) {
        // Called both to start a chain and from each task's onNext, and it hands at most one task
        // to the executor per call.
        Queue<Runnable> queue;
        synchronized (imformTaskQueueMap){
            queue = imformTaskQueueMap.get(imAccountId);
            if (queue == null){
                LogUtil.d(TAG," queue is null");
                // With no queue for the account nothing can run, so the lock is released.
                unlock(imAccountId);
                return;
            }
        }

        ExecutorService executorService;
        synchronized (imformExecutorMap){
            executorService = imformExecutorMap.get(imAccountId);
            if(executorService == null){
                executorService = Executors.newSingleThreadExecutor();
                imformExecutorMap.put(imAccountId,executorService);
            }
        }
        // An empty queue ends the chain and unlocks the account, so the next notice starts a new
        // one.
        Runnable task = queue.poll();
        if (task != null){
            executorService.execute(task);
        }else {
            LogUtil.d(TAG, " task is null");
            unlock(imAccountId);
        }
    }

    /**
     * 处理 同步通知
     */
    private void handleInformResponse(final long imAccountId, final long syncKey, final OnNextCallback onNextCallback) {
        // 是否可进行同步
        if (!canDoSync(imAccountId, syncKey)) {
            // Skipped notices still advance the chain immediately.
            onNextCallback.onNext();
            return;
        }

        imInternal.getRegisterInfo(new OnGetCallBack<PushInfo>() {
            @Override
            public void onGet(PushInfo registerInfo) {
                final long registId = registerInfo.getRegistId();

                SyncKeyManager syncKeyManager = (SyncKeyManager) ManagerFactory.getInstance()
                        .getManager(SyncKeyManager.class);
                // This local key shadows the notice's syncKey, so the request asks from the stored
                // local key, which may have moved since the notice was queued.
                long syncKey = syncKeyManager.getLocalSyncKey(imAccountId);
                LogUtil.i(TAG, "send sync request,imAccountId:" + imAccountId + ",syncKey:"
                        + syncKey);

                SyncRequestEntity syncRequestEntity = RequestEntityFactory.getInstance(imInternal.getContext())
                        .createSyncRequestEntity(AccountStore.getAccount(imInternal.getContext()).getImAccountId(),
                                syncKey, 20, registId);
                // The finish listener is what calls onNext, so the next queued notice waits for
                // this multi-response request to end.
                PushRequest request = new PushRequest.Builder().entity(syncRequestEntity).mutiResponse(true)
                        .onReceiveFinishListener(new OnReceiveFinishListener() {
                            @Override
                            public void onFinish() {
                                LogUtil.d(TAG, "sync request finished");
                                onNextCallback.onNext();
                            }
                        })
                        .build();

                TaskRequest taskRequest = new TaskRequest.Builder().data(request)
                        .dataType(4).build();
                imInternal.send(taskRequest);
            }
        });

    }

    /**
     * 同步完成前，不可进行同步
     */
    private boolean canDoSync(long imAccountId, long syncKey) {
        if (imAccountId == 0) {
            LogUtil.e(TAG, "imAccountId is 0");
            return false;
        }
        // 是否已处理过该同步键的同步结果
        long localSyncKey = ((SyncKeyManager) ManagerFactory.getInstance()
                .getManager(SyncKeyManager.class)).getLocalSyncKey(imAccountId);

        // Example: with a local key of 100, a notice of 100 or lower is already covered and
        // skipped, while 105 goes on to isOnDeal.
        if (syncKey <= localSyncKey) {
            LogUtil.w(TAG, "this sync inform has been deal, localSyncKey: "
                    + localSyncKey + ", syncKey: " + syncKey);
            return false;
        }

        return isOnDeal(imAccountId, syncKey);
    }

    /**
     * 判断该同步键是否已经在进行同步
     *
     * @return true，没有正在进行的同步，需要同步；false，已在同步中，不需要再进行同步
     */
    private boolean isOnDeal(long imAccountId, long syncKey) {
        RequestManager requestManager = (RequestManager) ManagerFactory.getInstance().getManager(RequestManager.class);
        // Each entity found is cast to SyncRequestEntity, so this lookup must return only sync
        // requests.
        List<PushRequest> syncRequests = requestManager.search(12);
        boolean onDeal = false;
        for (PushRequest request : syncRequests) {
            SyncRequestEntity entity = (SyncRequestEntity) request.entity();
            // A pending request for the same account whose key is at least the notice's key counts
            // as in progress. With a pending key of 105, notices up to 105 are skipped and 106
            // proceeds.
            if (entity.getImAccountId() == imAccountId && entity.getSyncKey() >= syncKey) {
                LogUtil.w(TAG, "the sync inform is on deal,syncKey:" + syncKey);
                onDeal = true;
                break;
            }
        }
        return !onDeal;
    }

    private void lock(long imAccountId){
        synchronized (imformLockMap){
            LockStatus status = imformLockMap.get(imAccountId);
            if (status == null){
                // A status object, once created, stays in the map and is reused, with only its
                // fields changing.
                status = new LockStatus();
            }
            status.lockTimestamp = System.currentTimeMillis();
            status.locked = true;
            imformLockMap.put(imAccountId, status);
            LogUtil.d(TAG," do lock : "+ imAccountId);
        }

    }

    private void unlock(long imAccountId){
        synchronized (imformLockMap){
            LockStatus status = imformLockMap.get(imAccountId);
            // Unlocking an account that has no status yet does nothing.
            if (status != null){
                status.locked = false;
                imformLockMap.put(imAccountId, status);
                LogUtil.d(TAG," do unlock : "+ imAccountId);
            }
        }

    }

    /**
     * 该账号正在同步，则不能同步，返回 true
     */
    private boolean isLocked(long imAccountId){
        synchronized (imformLockMap){
            LockStatus status = imformLockMap.get(imAccountId);
            if (status == null){
                return false;
            }
            long currentTimestamp = System.currentTimeMillis();
            // 若超时则解锁
            if (currentTimestamp - status.lockTimestamp >= 20000L && status.locked) {
                status.locked = false;
                imformLockMap.put(imAccountId,  status);
            }
            return status.locked;
        }
    }

    /**
     * 是否存在新的消息
     */
    private boolean hasNewMsg(long newSyncKey, long serverSyncKey) {
        // Strictly greater, so an equal key leaves the server key unchanged.
        return newSyncKey > serverSyncKey;
    }

}
