/*
 * Sends one task request over the long-lived connection and blocks the calling thread until a
 * matching response, a timeout or a cancel. intercept first waits on this object's monitor in
 * waitState until the client is in the logged-in state, which stateChange or cancel signal with
 * notify. resetForAttempt then clears per-attempt state, and sendRequest records rId and
 * requestType and writes the bytes. The reader thread passes each response to onRead, which stores
 * matching ones and calls wakeUp to signal the condition that await waits on. A TimeOutAlarm
 * callback can also end the wait, and it sets timeOut; failed attempts sleep RETRY_SPACE and retry
 * according to retryTimes, except after a cancel.
 */
package com.brirevan.im.core.push.task;

import android.os.SystemClock;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.bigdata.DAManager;
import com.brirevan.im.core.common.manager.WakeLockManager;
import com.brirevan.im.core.common.manager.WakeLockType;
import com.brirevan.im.core.common.request.EncryptWapper;
import com.brirevan.im.core.common.request.ReqRespRelationship;
import com.brirevan.im.core.common.request.entity.RequestEntity;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.response.entity.ResponseEntity;
import com.brirevan.im.core.common.task.Interceptor;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.task.TaskResponse;
import com.brirevan.im.core.common.utils.EncryptUtil;
import com.brirevan.im.core.common.utils.ExceptionUtils;
import com.brirevan.im.core.push.connection.Connection;
import com.brirevan.im.core.push.state.LoginedState;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 把请求数据发给长连接并等待响应。
 */
public class TcpInterceptor implements Interceptor {

    private static final String TAG = LogTag.tag("TcpInterceptor");

    private final Connection connection;

    private final TcpTaskClient tcpTaskClient;

    /**
     * Set by cancel and never cleared in this class; intercept then throws CANCELED_REQUEST, which
     * is rethrown without a retry.
     */
    private volatile boolean canceled;

    /**
     * Filled from the reader thread by onRead and read by intercept after await returns; it is
     * replaced before each send, so a retry starts with no responses.
     */
    private volatile List<PushResponse> pushResponses = new ArrayList<>();
    /**
     * RID of the entity last sent; onRead keeps a response whose RID equals it. For a multi-entity
     * request only the last entity's RID is stored here.
     */
    private volatile int rId;

    /**
     * dataType of the request being sent; onRead uses it to accept some responses without the RID
     * check.
     */
    private volatile int requestType;

    /**
     * 重试间隔
     */
    private static final int RETRY_SPACE = 5000;

    /**
     * Set by await once the wait ends; from then on onRead drops every response until
     * resetForAttempt clears it before the next send.
     */
    private volatile boolean isNotify;

    /**
     * Set by wakeUp under reentrantLock: a response came, even before await began to wait (the
     * answer can be read while the request is still being sent).
     */
    private boolean signaled;

    /**
     * Guards signaled and the response wait; it is separate from the object monitor that waitState
     * and stateChange use.
     */
    private ReentrantLock reentrantLock;

    private Condition condition;

    /**
     * Handle returned when await registers the alarm; wakeUp and await pass it back to the alarm's
     * signal.
     */
    private TimeOutAlarm.Tag timeOutTag = null;

    /**
     * Becomes true when the alarm callback runs; intercept checks it after the wait, and await
     * resets it at the start of each wait.
     */
    private AtomicBoolean timeOut = new AtomicBoolean(false);

    /**
     * Holds the tag of a wake lock taken by the alarm callback; intercept's finally block releases
     * it.
     */
    private AtomicReference<WakeLockManager.Tag> wakeLockTag = new AtomicReference<>(null);

    private TimeOutAlarm.TimeOutCallback timeOutCallback = new TimeOutAlarm.TimeOutCallback() {
        @Override
        public void onTimeOut() {
            // Takes a TIME_OUT wake lock before waking the waiting thread; its tag is released in
            // intercept's finally block.
            wakeLockTag.compareAndSet(wakeLockTag.get(), WakeLockManager.getInstance(tcpTaskClient.getContext())
                    .acquire(WakeLockType.TIME_OUT.name, WakeLockType.TIME_OUT.timeout));
            timeOut.compareAndSet(false, true);
            DAManager.writeStartTime = SystemClock.elapsedRealtime();
            wakeUp();
        }
    };

    TcpInterceptor(TcpTaskClient tcpTaskClient, Connection connection) {
        this.connection = connection;
        this.tcpTaskClient = tcpTaskClient;

        reentrantLock = new ReentrantLock();
        condition = reentrantLock.newCondition();
    }

    /**
     * Called with each response read from the connection. For the two listed request/response
     * command pairs the response is stored without wakeUp, so the wait goes on until another wake
     * or the timeout. For requestType 7 any response is accepted, and otherwise the RID must
     * match: with rId 42, a response with RID 41 is logged and dropped.
     */
    void onRead(PushResponse response) {
        if (isNotify) {
            LogUtil.w(TAG, " is notify, just return. Response: " + response.getResponseEntity().toString());
            return;
        }
        LogUtil.d(TAG, " request type: " + requestType + " , response command: " + response.getCommand());
        if ((requestType == 12 && response.getCommand() == 13)
            || (requestType == 113 && response.getCommand() == 114) ) {
            pushResponses.add(response);
        } else if (requestType == 7) {
            pushResponses.add(response);
            wakeUp();
        } else if (rId == response.getResponseEntity().getRID()) {
            pushResponses.add(response);
            wakeUp();
        } else {
            LogUtil.w(TAG, " rid is error ,response can not added. Response: " + response.getResponseEntity().toString() + " currentRid: " + rId);
        }
    }

    /**
     * Setting signaled under the lock means a wake that comes before await takes the lock is not
     * lost, because await then skips the condition wait.
     */
    private void wakeUp() {
        reentrantLock.lock();
        try {
            signaled = true;
            condition.signalAll();
            if (timeOutTag != null) {
                tcpTaskClient.getTimeOutAlarm().signal(timeOutTag);
            }
            LogUtil.d(TAG, "signal all waiting,this:" + hashCode());
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Returns false when the condition wait ran out or was interrupted. On interrupt it leaves
     * isNotify unset and restores the thread's interrupt status.
     */
    private boolean await(long waitTime) {
        reentrantLock.lock();
        boolean isOnTime = true;
        try {
            LogUtil.i(TAG, "request await start waitTime:" + waitTime + ",this:" + hashCode());
            // 定时器时间比等待时间多1s
            timeOutTag = tcpTaskClient.getTimeOutAlarm().await(rId, waitTime + 1000, timeOutCallback);
            timeOut.compareAndSet(true, false);
            // If signaled is already set, the condition wait is skipped and the attempt counts as
            // on time. Example: with waitTime 5000 and no response, the condition times out and
            // isOnTime is false, while the alarm was set for 6000 ms.
            isOnTime = signaled || condition.await(waitTime, TimeUnit.MILLISECONDS);
            // Passes the tag to the alarm's signal once the wait has ended here, whether by a wake
            // or by the condition timeout.
            if ((!isOnTime || signaled) && timeOutTag != null) {
                tcpTaskClient.getTimeOutAlarm().signal(timeOutTag);
            }
            isNotify = true;
            LogUtil.d(TAG, "request await end timeOut:" + timeOut.get() +
                    ",isNotify:" + isNotify + ",this:" + hashCode());
        } catch (InterruptedException e) {
            LogUtil.w(TAG, e);
            isOnTime = false;
            Thread.currentThread().interrupt();
        } finally {
            reentrantLock.unlock();
        }
        return isOnTime;
    }

    /**
     * Runs under the lock before each send, so a wake or responses from an earlier attempt do not
     * count for this one.
     */
    private void resetForAttempt() {
        reentrantLock.lock();
        try {
            signaled = false;
            pushResponses = new ArrayList<>();
            isNotify = false;
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * 进入登录状态时唤醒等待登录的请求。
     *
     * @param stateClass 新状态
     */
    public void stateChange(Class<?> stateClass) {
        if (stateClass == LoginedState.class) {
            // Uses the object monitor that waitState waits on, not reentrantLock.
            synchronized (this) {
                notify();
            }
        }
    }

    /**
     * Wakes both waits, the login wait in waitState and the response wait; intercept checks
     * canceled after them.
     */
    public void cancel() {
        synchronized (this) {
            canceled = true;
            notify();
        }
        // Wakes a request waiting for its response.
        wakeUp();
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Returns the milliseconds spent waiting for login, or 0 for the listed dataTypes, which skip
     * the wait. It must be called while holding this object's monitor, which intercept does,
     * because Object.wait requires it. The wait ends on a notify from stateChange or cancel, or
     * when the timeout runs out; a timeout of 0 makes Object.wait block until a notify. Example:
     * with timeout 10000 and login after 3000 ms, it returns about 3000, and the response wait
     * then gets 7000.
     */
    private int waitState(TaskRequest request) throws Exception {
        if (request.dataType() == 33
                || request.dataType() == 1
                || request.dataType() == 3
                || request.dataType() == 7
                || request.dataType() == 22
                || request.dataType() == 20) {
            return 0;
        }

        long startTime = SystemClock.elapsedRealtime();
        // 当前未登陆,等待登录成功
        if (tcpTaskClient.getCurState() != LoginedState.class) {
            LogUtil.i(TAG, "wait state, requestType:"+ request.dataType());
            wait(request.timeout());
        }

        long endTime = SystemClock.elapsedRealtime();
        long useTime = endTime - startTime;
        if (useTime >= request.timeout()) {
            LogUtil.i(TAG, "waitState timeout, so request failed, requestType:"+ request.dataType());
        } else {
            LogUtil.i(TAG, "wait over, useTime:" + useTime);
        }
        return (int) useTime;
    }


    @Override
    public TaskResponse intercept(Chain chain) throws Exception {
        TaskRequest request = chain.request();
        LogUtil.d(TAG, "tcp request "+ request.toString());
        // Counts attempts in total: 3 gives three attempts and the third failure is rethrown, 0 or
        // 1 gives a single attempt, and a negative value retries without limit.
        int  retryTimes = request.retryTimes();
        do {
            boolean isOnTime = false;
            try {
                int costTime = 0;
                // 同步
                synchronized (this) {
                    costTime = waitState(request);
                    // If the login wait used the whole timeout, nothing is sent and there is no
                    // response wait; the checks below turn that case into an exception.
                    if (costTime < request.timeout()) {
                        resetForAttempt();
                        sendRequest(request);
                        // 这些请求不需要等待响应
                        if (request.dataType() == 15
                                || request.dataType() == 36
                                || request.dataType() == 116) {
                            return buildSuccessResponse(request);
                        }
                    }
                }
                // Waits outside the monitor, so cancel and stateChange are not held up by it.
                if (costTime < request.timeout()) {
                    // Gets only the time left after the login wait.
                    isOnTime = await(request.timeout() - costTime);
                }

                if (canceled) {
                    LogUtil.i(TAG, "tcp request cancel, dataType:"+request.dataType());
                    throw new ServerException(PushResponse.Code.CANCELED_REQUEST, request.dataType(), "canceled.");
                }
                // This check comes before isOnTime because the alarm's wakeUp sets signaled, which
                // makes isOnTime true even though the request timed out.
                if (timeOut.get()) {
                    LogUtil.d(TAG, "tcp request timeout（timeOut）, dataType:"+request.dataType());
                    DAManager.writeTimeOut(tcpTaskClient.getContext(), SystemClock.elapsedRealtime(), "timeOut");
                    throw new ServerException(PushResponse.Code.TIME_OUT, request.dataType(), "timeout.");
                }

                if (!isOnTime && costTime >= request.timeout()) {
                    LogUtil.d(TAG, "wait push login timeout,dataType:"+request.dataType());
                    throw new PushException(PushResponse.Code.TIME_OUT, request.dataType(), "wait login timeout.");
                }
                if (!isOnTime) {
                    LogUtil.d(TAG, "tcp request timeout（!isOnTime）, dataType:"+request.dataType());
                    DAManager.writeTimeOut(tcpTaskClient.getContext(), SystemClock.elapsedRealtime(), "!isOnTime");
                    throw new ServerException(PushResponse.Code.TIME_OUT, request.dataType(), "timeout.");
                }

                // Any response whose code is not SUCCESS fails the attempt. For dataType 7 the
                // loop stops at the first response without checking its code.
                Iterator<PushResponse> iterator = pushResponses.iterator();
                while (iterator.hasNext()) {
                    // success
                    PushResponse pushResponse = iterator.next();
                    ResponseEntity responseEntity = pushResponse.getResponseEntity();
                    // 心跳响应不检查返回码
                    if (request.dataType() != 7) {
                        if (responseEntity.getCode() != PushResponse.Code.SUCCESS) {
                            ServerException exception = new ServerException(responseEntity.getCode(), request.dataType(), "server error, response command:" + responseEntity.getCommand());
                            printErrorResponse(request, responseEntity);
                            throw exception;
                        }
                    } else {
                        LogUtil.i(TAG, "heartbeat response, responseCommand:"+ responseEntity.getCommand());
                        break;
                    }
                }
                LogUtil.i(TAG, "request success, dataType:"+request.dataType());
                return buildSuccessResponse(request);
            } catch (Exception e) {
                LogUtil.i(TAG, "request failed, dataType:"+ request.dataType());
                // 被主动取消时不重试
                if (e instanceof ServerException
                        && ( ((ServerException) e).getCode() == PushResponse.Code.CANCELED_REQUEST)) {
                    throw e;
                }
                // 无限重试
                else if (request.retryTimes() < 0) {
                    Thread.sleep(RETRY_SPACE);
                } else if (-- retryTimes <= 0) {
                    throw e;
                } else {
                    Thread.sleep(RETRY_SPACE);
                }

            } finally {
                // Runs after every attempt, including the early return. It releases a wake lock
                // taken by the alarm and installs a fresh empty reference.
                LogUtil.i(TAG, "intercept finally, wakeLockTag:"+ wakeLockTag);
                if (wakeLockTag != null && wakeLockTag.get() != null) {
                    WakeLockManager.getInstance(tcpTaskClient.getContext()).release(wakeLockTag.get());
                    wakeLockTag = new AtomicReference<>(null);
                }
            }
        } while (true);// 重试
    }

    private void printErrorResponse(TaskRequest request, ResponseEntity responseEntity) {
        LogUtil.w(TAG, "response failed, responseCommand:"+ responseEntity.getCommand() + ", responseRID:"+ responseEntity.getRID());
    }

    /**
     * Maps the request dataType to its response command through ReqRespRelationship, using 0 when
     * there is no mapping, and sets code 1. For the listed dataTypes the data is the first stored
     * response entity; otherwise it is the whole response list, which is empty for the no-wait
     * types returned early.
     */
    private TaskResponse buildSuccessResponse(TaskRequest request) {
        Integer responseCommand = ReqRespRelationship.REQUEST_RESPONSE_COMMAND_MAP.get(request.dataType());
        if (responseCommand == null) {
            responseCommand = 0;
        }
        TaskResponse.Builder builder = new TaskResponse.Builder()
                .request(request)
                .dataType(responseCommand)
                .code(1);
        if (request.dataType() == 22
                || request.dataType() == 33
                || request.dataType() == 1
                || request.dataType() == 3
                || request.dataType() == 7) {
            // A second response is only reported through ExceptionUtils, and only the first is
            // used; get(0) expects at least one stored response.
            if (pushResponses.size() > 1) {
                ExceptionUtils.e(TAG, "response error, size:" + pushResponses.size() + ", requestType:" + request.dataType());
            }
            PushResponse pushResponse = pushResponses.get(0);
            builder.data(pushResponse.getResponseEntity());
            LogUtil.d(TAG, "responseEntity: " + pushResponse.getResponseEntity().toString());
        } else {
            for (PushResponse pushResponse : pushResponses) {
                LogUtil.d(TAG, "responseEntity: " + pushResponse.getResponseEntity().toString());
            }
            builder.data(pushResponses);
        }

        return builder.build();
    }

    @SuppressWarnings("unchecked")
    private void sendRequest(TaskRequest request) throws Exception {
        // 如果请求的数据有多个
        if (request.isMultiTlv()) {
            List<RequestEntity> requestEntities = (List<RequestEntity>) request.data();
            rId = requestEntities.get(requestEntities.size() - 1).getRID();
            requestType = request.dataType();
            for (RequestEntity requestEntity : requestEntities) {
                sendData(requestEntity.toByteArray());
                LogUtil.i(TAG, "send request entity:" + requestEntity);
            }
        } else {
            RequestEntity requestEntity = (RequestEntity) request.data();
            rId = requestEntity.getRID();
            requestType = request.dataType();
            sendData(requestEntity.toByteArray());
            LogUtil.i(TAG, "send request entity:" + requestEntity);
        }
    }

    /**
     * Encrypts only when the client has a key and encryption is enabled; otherwise the plain bytes
     * are written.
     */
    private void sendData(byte[] requestData) throws Exception {
        byte[] secretKey = tcpTaskClient.getSecretKey();
        boolean isEncrypted = tcpTaskClient.isEncrypted();
        if (secretKey != null && isEncrypted) {
            requestData = encryptData(secretKey, requestData);
        }
        if (requestData != null) {
            connection.write(requestData);
        } else {
            LogUtil.e(TAG, "writeData is null.");
        }
    }

    /**
     * Encrypts with EncryptUtil and wraps the result in an EncryptWapper, returning its serialized
     * bytes. The log shows the payload length, or 0 when encryption returned null.
     */
    public static byte[] encryptData(byte[] secretKey, byte[] requestData) {
        EncryptWapper encryptWapper = new EncryptWapper();
        byte[] payload  = EncryptUtil.encrypt(requestData, secretKey);
        encryptWapper.setPayload(payload);

        byte[] data = encryptWapper.toByteArray();
        LogUtil.i(TAG, "encrypt data size:" + (payload == null ? 0 : payload.length));
        return data;
    }

    @Override
    public String toString() {
        return "TcpInterceptor{" +
                "canceled=" + canceled +
                ", rId=" + rId +
                ", requestType=" + requestType +
                ", pushResponses=" + pushResponses +
                ", isNotify=" + isNotify +
                '}';
    }
}
