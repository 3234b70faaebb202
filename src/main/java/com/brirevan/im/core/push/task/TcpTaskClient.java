/*
 * Routes every frame read from a Connection to listeners and builds the calls that write requests
 * onto that same connection. Each frame passes through parseEntity and then parsePushResponse,
 * which decrypts command-32 frames with the key given to setSecretKey; when any step fails to
 * parse, the connection is disconnected with TLV_PARSE_ERROR and the frame is dropped. Heartbeat
 * responses (command 8) trigger broadcasts, other commands are reported to the HeartContext, and
 * commands 11, 35 and 24 go to the direct-message listener while the rest go to every registered
 * TcpInterceptor. Every access to the interceptor list holds that list's own monitor.
 */
package com.brirevan.im.core.push.task;

import android.content.Context;
import android.content.Intent;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.bigdata.DAManager;
import com.brirevan.im.core.common.listener.OnDataListener;
import com.brirevan.im.core.common.request.EncryptWapper;
import com.brirevan.im.core.common.request.Entity;
import com.brirevan.im.core.common.request.TLVObjectUtil;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.response.entity.HeartBeatResponseEntity;
import com.brirevan.im.core.common.response.entity.ResponseEntity;
import com.brirevan.im.core.common.task.Call;
import com.brirevan.im.core.common.task.Interceptor;
import com.brirevan.im.core.common.task.ResponseCallback;
import com.brirevan.im.core.common.task.TaskClient;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.utils.EncryptUtil;
import com.brirevan.im.core.common.utils.ExceptionUtils;
import com.brirevan.im.core.push.connection.Connection;
import com.brirevan.im.core.push.heartbeat.state.HeartContext;
import com.brirevan.im.core.push.state.LoginedState;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Tcp 任务客户端
 *
 */
public class TcpTaskClient extends TaskClient {


    private static final String TAG = LogTag.tag("TcpTaskClient");

    /**
     * 接收此客户端所有消息并进行处理(注：所有push消息的总出口)
     */
    private final List<TcpInterceptor> tcpInterceptors;

    /**
     * The constructor installs this connection's data listener once, and both close() and parse
     * failures disconnect it.
     */
    private final Connection connection;

    ResponseCallback responseCallback;

    private TcpDirectMsgListener tcpDirectMsgListener;


    /**
     * Used only to decrypt command-32 payloads; while it is null, such frames cause a disconnect
     * instead of being delivered.
     */
    private byte[] secretKey;

    /**
     * Volatile so that a value set on one thread is seen by readers on others; this class only
     * stores the flag.
     */
    private volatile boolean encrypted;

    /**
     * Holds the last class passed to setCurState, volatile so that getCurState sees the latest
     * value from any thread.
     */
    private volatile Class<?> curState;

    /**
     * Optional; while it is null, non-heartbeat commands are not reported and logined() only logs
     * a warning.
     */
    private HeartContext heartContext;

    private Context context;

    private TimeOutAlarm timeOutAlarm;


    /**
     * Passes null as the superclass's first argument; the public constructor sets the context and
     * the alarm after this returns.
     */
    private TcpTaskClient(Connection connection, List<Interceptor> interceptors) {
        super(null, interceptors);
        tcpInterceptors = new ArrayList<>();
        this.connection = connection;
        this.connection.setOnDataListener(new OnDataListener() {

            @Override
            public void onWrite(int length) {
                // Counts outgoing bytes for traffic statistics against the app context.
                DAManager.addWriteBytes(context, length);
            }

            @Override
            public void onRead(byte[] bytes) {
                // Any throwable from parsing or from a listener is logged and not rethrown, and
                // the finally block still counts the frame's length, even for frames that are
                // dropped.
                try {
                    Entity entity = parseEntity(bytes);
                    // A null result means parseEntity has already logged the bytes and
                    // disconnected.
                    if (entity == null) {
                        LogUtil.e(TAG, "entity is null.");
                        return;
                    }
                    PushResponse pushResponse = parsePushResponse(entity, bytes);
                    // A null result means there was no key, the decrypted data was bad, or the
                    // entity was not a response; in each case the connection was already
                    // disconnected.
                    if(pushResponse == null) {
                        LogUtil.e(TAG, "pushResponse is null.");
                        return;
                    }
                    int command = pushResponse.getCommand();
                    LogUtil.i(TAG, "receive response entity:" + pushResponse.getResponseEntity());
                    // 8: 心跳响应
                    if (command == 8) {
                        sendBroadcastOnHeartbeatResponse();
                        checkServerStatus(pushResponse);
                    }
                    // Heartbeat replies are excluded here, so only other commands are reported to
                    // the heartbeat context.
                    if (heartContext != null && command != 8) {
                        heartContext.msgResponse(command);
                    }
                    if (command == 11 || command == 35 || command == 24) {
                        // 这些命令直接交给直过消息监听处理
                        tcpDirectMsgListener.onMsgReceive(pushResponse);
                    } else {
                        // Each interceptor sees the response in registration order, and the lock
                        // stops add or remove from changing the list during the loop.
                        synchronized (tcpInterceptors) {
                            Iterator<TcpInterceptor> iterator = tcpInterceptors.iterator();
                            while (iterator.hasNext()) {
                                TcpInterceptor next = iterator.next();
                                next.onRead(pushResponse);
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    LogUtil.e(TAG, throwable);
                } finally {
                    DAManager.addReadBytes(bytes.length);
                }
            }

        });
    }

    public TcpTaskClient(Context context, Connection connection) {
        this(connection, null);
        this.context = context;
        timeOutAlarm = new TimeOutAlarm(context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * A duplicate is not rejected, so an interceptor added twice receives each response twice.
     */
    void addTcpInterceptors(TcpInterceptor interceptor) {
        LogUtil.d(TAG," addTcpInterceptors: " + interceptor);
        synchronized (tcpInterceptors) {
            tcpInterceptors.add(interceptor);
            LogUtil.i(TAG, "tcpInterceptor total count:" + tcpInterceptors.size());
        }
    }

    /**
     * Removes only the first matching entry; an interceptor that is not registered is ignored.
     */
    void removeInterceptors(TcpInterceptor interceptor) {
        LogUtil.d(TAG," removeInterceptors: " + interceptor);
        synchronized (tcpInterceptors) {
            tcpInterceptors.remove(interceptor);
            LogUtil.i(TAG, "tcpInterceptor total count:" + tcpInterceptors.size());
        }
    }

    public void setResponseCallback(ResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    public void setTcpDirectMsgListener(TcpDirectMsgListener tcpDirectMsgListener) {
        this.tcpDirectMsgListener = tcpDirectMsgListener;
    }

    /**
     * Asks each interceptor to cancel but leaves it registered.
     */
    public void cancelAll() {
        synchronized (tcpInterceptors) {
            Iterator<TcpInterceptor> iterator = tcpInterceptors.iterator();
            while (iterator.hasNext()) {
                TcpInterceptor next = iterator.next();
                next.cancel();
            }
        }
    }

    @SuppressWarnings("unused")
    public void setCurState(Class<?> stateClazz) {
        curState = stateClazz;
        if (stateClazz == LoginedState.class) {
            synchronized (tcpInterceptors) {
                Iterator<TcpInterceptor> iterator = tcpInterceptors.iterator();
                while (iterator.hasNext()) {
                    TcpInterceptor next = iterator.next();
                    next.stateChange(stateClazz);
                }
            }
        }
    }

    Class<?> getCurState() {
        return curState;
    }

    /**
     * 发送接收心跳包的广播消息
     */
    private void sendBroadcastOnHeartbeatResponse() {
        // Sent once for each heartbeat response, with no extras.
        Intent intent = new Intent();
        intent.setAction("com.brirevan.sync.heartbeat_success");
        context.sendBroadcast(intent);
        LogUtil.d(TAG, "send broadcast on heartbeat response successful");
    }

    /**
     * 检测服务器状态,若状态改变,发送广播
     */
    private void checkServerStatus(PushResponse pushResponse) {
        // The cast assumes that command 8 parses to a HeartBeatResponseEntity; a
        // ClassCastException would reach onRead's catch. The broadcast goes out only when
        // flushStatus() returns true, carries getServerStatus() as server_status_code, and is
        // limited to this app's package.
        HeartBeatResponseEntity responseEntity = (HeartBeatResponseEntity) pushResponse.getResponseEntity();
        if (responseEntity.flushStatus()) {
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("com.brirevan.im.core.server_error");
            intent.putExtra("server_status_code", responseEntity.getServerStatus());
            context.sendBroadcast(intent);
            LogUtil.w(TAG, "heartbeat response find server status changed:"
                + responseEntity + ",send broadcast,action:" + intent.getAction());
        }
    }


    /**
     * Returns null when the TLV parser throws, after logging the raw bytes and disconnecting.
     */
    private Entity parseEntity(byte[] bytes) {
        Entity entity = null;
        try {
            entity = TLVObjectUtil.parseEntity(bytes);
        } catch (Throwable throwable) {
            LogUtil.e(TAG, "data format error:" + Arrays.toString(bytes));
            //收到脏数据关闭连接
            connection.disconnect(Connection.TLV_PARSE_ERROR);
        }
        return entity;
    }

    @SuppressWarnings("unused")
    public void close() {
        connection.disconnect(Connection.CLOSE);
    }


    public synchronized void setSecretKey(byte[] secretKey) {
        this.secretKey = secretKey;
    }

    synchronized byte[] getSecretKey() {
        return secretKey;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }


    public void setHeartContext(HeartContext heartContext) {
        this.heartContext = heartContext;
    }

    /**
     * Forwards the login event to the heartbeat context when one has been set.
     */
    public void logined() {
        if (heartContext != null) {
            heartContext.logined();
        } else {
            LogUtil.w(TAG, "heartContext is null,trigger logined failed!!!");
        }
    }

    /**
     * 网关返回的解密数据
     * @return 如果有数据就返回
     */
    private PushResponse parsePushResponse(Entity entity, byte[] bytes) {
        // For command 32 the payload is decrypted and parsed, and the PushResponse keeps the
        // decrypted bytes; otherwise the entity must already be a ResponseEntity, and the original
        // frame bytes are kept. A command-32 frame that arrives before setSecretKey yields null
        // and a disconnect.
        PushResponse pushResponse = null;
        // 32: 加密数据包
        if (entity.getCommand() == 32) {
            LogUtil.i(TAG, "decode encrypt data");
            if (null == secretKey) {
                String errMsg = "tlv error when secretKey is null.";
                ExceptionUtils.e(TAG, errMsg);
                //收到脏数据关闭连接
                connection.disconnect(Connection.TLV_PARSE_ERROR);
            } else {
                // This cast and the decrypt call sit outside the try below, so their exceptions
                // reach onRead's catch and are only logged, without a disconnect.
                EncryptWapper wapper = (EncryptWapper) entity;
                byte[] data = EncryptUtil.decrypt(wapper.getPayload(), this.secretKey);
                try {
                    ResponseEntity responseEntity = TLVObjectUtil.parseResponseEntity(data);
                    pushResponse = new PushResponse(responseEntity, data);
                } catch (Throwable throwable) {
                    LogUtil.e(TAG, throwable);
                    //收到脏数据关闭连接
                    connection.disconnect(Connection.TLV_PARSE_ERROR);
                }

            }
        } else {
            LogUtil.d("decode no encrypt data");
            if (entity instanceof ResponseEntity) {
                ResponseEntity responseEntity = (ResponseEntity) entity;
                pushResponse = new PushResponse(responseEntity, bytes);
            } else {
                String errMsg = "a strange error happened:" + entity;
                ExceptionUtils.e(TAG, errMsg);
                //收到脏数据关闭连接
                connection.disconnect(Connection.TLV_PARSE_ERROR);
            }
        }
        return pushResponse;
    }

    @Override
    public Call newCall(TaskRequest request) {
        // Requests with dataType 7 get a HeartbeatTcpRealCall; all others get a TcpRealCall on the
        // same connection.
        if (request.dataType() == 7) {
            return new HeartbeatTcpRealCall(this, request, connection);
        } else {
            return new TcpRealCall(this, request, connection);
        }
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Created once per client in the public constructor, so every call made by this client shares
     * one alarm registry.
     */
    public TimeOutAlarm getTimeOutAlarm() {
        return timeOutAlarm;
    }
}
