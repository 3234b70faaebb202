/*
 * Runs one app-wide TCP push channel: start(), the connect scheduler and the network receiver lead
 * to connect(), which picks an address and opens TCPConnection. The connection then calls back
 * into this class: onConnected runs the handshake on a single worker thread, and onConnectFailed
 * and onDisconnected post reconnect work to one event thread. App requests from send and sendData
 * become TcpTaskClient calls. Their answers, or error frames built here, go back to the asking
 * package through AppProcessMessager. The volatile flags closed, connecting and restartPending are
 * shared by caller threads, connection callbacks and the event thread, and they decide whether a
 * disconnect leads to an immediate connect, a reconnect or nothing.
 */
package com.brirevan.im.core.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.config.PushHostConfig;
import com.brirevan.im.core.common.config.ServerConfig;
import com.brirevan.im.core.common.listener.OnConnectListener;
import com.brirevan.im.core.common.receiver.PushStatusReceiver;
import com.brirevan.im.core.common.request.RequestEntityFactory;
import com.brirevan.im.core.common.request.TLVObjectUtil;
import com.brirevan.im.core.common.request.entity.RequestEntity;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.response.entity.ErrorResponseEntity;
import com.brirevan.im.core.common.response.entity.PublicKeyResponseEntity;
import com.brirevan.im.core.common.response.entity.RegistResponseEntity;
import com.brirevan.im.core.common.response.entity.ResponseEntity;
import com.brirevan.im.core.common.scheduler.BaseSchedulerAction;
import com.brirevan.im.core.common.scheduler.SchedulerManager;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.task.Call;
import com.brirevan.im.core.common.task.ResponseCallback;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.task.TaskResponse;
import com.brirevan.im.core.common.tlv.TLVByteBuffer;
import com.brirevan.im.core.common.utils.EncryptUtil;
import com.brirevan.im.core.push.bridge.AppProcessMessager;
import com.brirevan.im.core.push.connection.Connection;
import com.brirevan.im.core.push.connection.TCPConnection;
import com.brirevan.im.core.push.heartbeat.DetectAction;
import com.brirevan.im.core.push.heartbeat.state.HeartContext;
import com.brirevan.im.core.push.receiver.NetworkReceiver;
import com.brirevan.im.core.push.reconnect.ReconnectManager;
import com.brirevan.im.core.push.state.LoginedState;
import com.brirevan.im.core.push.store.dao.ServerConfigDao;
import com.brirevan.im.core.push.store.entity.DBServerConfigEntity;
import com.brirevan.im.core.push.task.PushException;
import com.brirevan.im.core.push.task.ServerException;
import com.brirevan.im.core.push.task.TcpDirectMsgListener;
import com.brirevan.im.core.push.task.TcpTaskClient;
import com.brirevan.log.LogUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The push side of the IM channel: keeps the long TCP connection to the IM server and hands what
 * comes in to the apps that use it (through AppProcessMessager and their IPushCallback).
 * <p>
 * After the TCP connection is up it goes through the handshake: public key (22), session key
 * encrypted with it (33; from then on frames are encrypted), device registration (1, only while no
 * registration is stored) and login (3). Once logged in, requests of the apps are sent, the
 * heartbeat state machine runs, and a lost connection is set up again by the reconnect manager.
 * The server addresses are kept in the sever_config table.
 */
public class PushClient implements OnConnectListener {

    private static final String TAG = LogTag.tag("PushClient");

    /**
     * Shared-preferences file for the registration pair. The constructor reads it once and
     * saveRegistInfo rewrites it, so a pair stored by an earlier process lets the handshake skip
     * registration.
     */
    private static final String SP_NAME = "im_push_regist";
    private static final String KEY_REGIST_ID = "regist_id";
    private static final String KEY_REGIST_TOKEN = "regist_token";

    /**
     * Broadcast on every status change; changeStatus limits it to this app's own package with
     * setPackage.
     */
    private static final String ACTION_PUSH_INFO_CHANGED = "com.brirevan.im.core.push_info_changed";

    /**
     * Per-request timeout of each handshake step in milliseconds. request() waits twice this,
     * 40000 ms, on its latch before it gives up by itself.
     */
    private static final int HANDSHAKE_TIMEOUT = 20 * 1000;

    /** 服务端地址类型：配置的地址 */
    public static final int SERVER_TYPE_CONFIG = 1;

    private final Context context;
    /**
     * The single connection that the handshake, app requests and heartbeats all share; its
     * callbacks arrive on this object through setOnConnectListener in the constructor.
     */
    private final TCPConnection connection;
    private final TcpTaskClient tcpTaskClient;
    private final SchedulerManager schedulerManager;
    private final HeartContext heartContext;
    private final ReconnectManager reconnectManager;
    private final AppProcessMessager appProcessMessager;
    private final ServerConfigDao serverConfigDao;

    /** Heartbeat and reconnect events run here one after another. */
    private final Handler eventHandler;

    /** The handshake runs here, off the connection's reader thread. */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * Current status, address and registration pair. Every read or write of its fields
     * synchronizes on the object itself, and changeStatus hands listeners a copy rather than the
     * live object.
     */
    private final PushInfo pushInfo = new PushInfo();

    /**
     * Starts true, so nothing connects before start(). close() sets it again, and connect,
     * onConnected, onConnectFailed and onDisconnected all check it before acting.
     */
    private volatile boolean closed = true;
    /** A connect is under way (from connect() until the connection reports its outcome). */
    private volatile boolean connecting;
    /**
     * Set by restart() when it tears down a live connection, so that onDisconnected connects again
     * at once instead of passing the disconnect to the reconnect manager.
     */
    private volatile boolean restartPending;
    /**
     * Address from specialConnect. While it is non-null, selectServer returns it and ignores the
     * stored rows; switchServer clears it.
     */
    private volatile ServerConfig specialServer;
    /**
     * Row id of the stored address being tried, read by updateCurrentServer to record the outcome.
     * It is null while a special address is in use, so no row is touched then.
     */
    private volatile Integer currentServerId;

    /**
     * Fired by the scheduler for heartbeats. It hops to the event thread so that heartbeat
     * handling runs in order with reconnect and disconnect handling.
     */
    private final BaseSchedulerAction heartbeatSchedulerAction = new BaseSchedulerAction() {
        @Override
        public void onTime() {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    heartContext.heartbeatRequest();
                }
            });
        }
    };

    /**
     * Fired by the scheduler when a reconnect is due. It lets the reconnect manager act first,
     * then tries connect(), which returns early when the channel is closed, already connecting or
     * connected.
     */
    private final BaseSchedulerAction connectSchedulerAction = new BaseSchedulerAction() {
        @Override
        public void onTime() {
            reconnectManager.dealReconnectReal();
            connect();
        }
    };

    /**
     * Builds the parts in dependency order. The event thread comes first because DetectAction and
     * the callbacks post to it; the stored registration pair is loaded and the network receiver
     * registered last.
     */
    public PushClient(Context context) {
        this.context = context.getApplicationContext();
        HandlerThread eventThread = new HandlerThread("im-push-event");
        eventThread.start();
        eventHandler = new Handler(eventThread.getLooper());

        connection = new TCPConnection(this.context);
        connection.setOnConnectListener(this);
        tcpTaskClient = new TcpTaskClient(this.context, connection);
        // appProcessMessager is assigned further down, but this listener reads it only when a
        // message arrives, after the constructor has finished.
        tcpTaskClient.setTcpDirectMsgListener(new TcpDirectMsgListener() {
            @Override
            public void onMsgReceive(PushResponse pushResponse) {
                // 同步通知只属于宿主 App，消息和语音分片按消息类型分给订阅的 App
                if (pushResponse.getCommand() == 11) {
                    appProcessMessager.informResponseToHost(pushResponse);
                } else {
                    appProcessMessager.informResponseByMsgType(pushResponse);
                }
            }
        });

        schedulerManager = new SchedulerManager(this.context);
        DetectAction detectAction = new DetectAction(tcpTaskClient, eventHandler, connection,
                heartbeatSchedulerAction, schedulerManager);
        heartContext = new HeartContext(this.context, detectAction);
        heartContext.onBind(null);
        tcpTaskClient.setHeartContext(heartContext);

        reconnectManager = new ReconnectManager(connection, connectSchedulerAction, schedulerManager);
        reconnectManager.setPlatform(PushHostConfig.getPlatForm());

        appProcessMessager = new AppProcessMessager(this.context);
        serverConfigDao = ServerConfigDao.getInstance(this.context);

        // A missing pair reads as id 0 and token null, which isRegistered treats as unregistered,
        // so the first handshake registers the device.
        SharedPreferences sp = this.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        pushInfo.setRegistId(sp.getLong(KEY_REGIST_ID, 0L));
        pushInfo.setRegistToken(sp.getString(KEY_REGIST_TOKEN, null));

        new NetworkReceiver(new NetworkReceiver.NetworkListener() {
            @Override
            public void onNetOn() {
                // Only a channel that is open but not connected reacts when the network comes
                // back; the reconnect is posted to the event thread like the other reconnect
                // events.
                if (!closed && !connection.isConnected()) {
                    eventHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            reconnectManager.dealReconnectPrepare(ReconnectManager.RECONNECT_REASON_NET_ON);
                        }
                    });
                }
            }

            @Override
            public void onNetOff() {
                LogUtil.i(TAG, "network is off");
            }
        }).regist(this.context);
    }

    public void putPushCallBack(String pkgName, IPushCallback callback) {
        appProcessMessager.putPushCallBack(pkgName, callback);
    }

    /**
     * Opens the channel: connects to a stored server address, if there is one and no connection
     * is up.
     */
    public void start() {
        // closed must be cleared before connect(), which returns early while it is set.
        closed = false;
        connect();
    }

    /**
     * Closes the channel on purpose: no reconnect and no heartbeat until {@link #start()}.
     */
    public void close() {
        // closed is set first so that callbacks caused by the teardown see it and schedule no
        // reconnect. Then a pending restart, the reconnect timer, the heartbeat timer and
        // in-flight calls are dropped.
        closed = true;
        restartPending = false;
        reconnectManager.cancelReconnect();
        schedulerManager.cancel(SchedulerManager.SchedulerType.SCHEDULER_TYPE_HEART);
        tcpTaskClient.cancelAll();
        // With a live connection, the disconnected status comes from onDisconnected once the
        // connection has closed; without one, it is reported here directly.
        if (connection.isConnected()) {
            tcpTaskClient.close();
        } else {
            changeStatus(PushInfo.TCP_CONN_DISCONNECTED);
        }
    }

    /**
     * Stores the addresses and, while the channel is open, tries to connect. connect() does
     * nothing when a connection is up or being set up, so new addresses are used only on a later
     * connect.
     */
    public void addServerConfigs(List<ServerConfig> serverConfigs) {
        List<DBServerConfigEntity> entities = new ArrayList<>();
        for (ServerConfig serverConfig : serverConfigs) {
            entities.add(toEntity(serverConfig));
        }
        serverConfigDao.insertOrUpdate(entities);
        if (!closed) {
            connect();
        }
    }

    /**
     * Replaces every stored address by the given one and connects to it.
     */
    public void switchServer(ServerConfig serverConfig) {
        List<DBServerConfigEntity> entities = new ArrayList<>();
        entities.add(toEntity(serverConfig));
        serverConfigDao.deleteAndInsertAll(entities);
        // Clearing the special address makes selectServer choose among the stored rows, which now
        // hold only this address.
        specialServer = null;
        restart();
    }

    /**
     * Connects to this address only, leaving the stored ones aside.
     */
    public void specialConnect(ServerConfig serverConfig) {
        specialServer = serverConfig;
        restart();
    }

    /**
     * Rebuilds configs from every stored row; an empty table yields an empty list.
     */
    public List<ServerConfig> getAllServerConfig() {
        List<ServerConfig> list = new ArrayList<>();
        for (DBServerConfigEntity entity : serverConfigDao.selectAll()) {
            list.add(new ServerConfig(entity.getDomain(), entity.getIp(), entity.getPort(), entity.getType()));
        }
        return list;
    }

    /**
     * Sends a request of an app; the answers (or an error answer made here when the request
     * fails) go back to the app through its IPushCallback.
     */
    public void send(final String pkgName, final RequestEntity entity, int timeout) {
        // The task is typed by the entity's command. The entity's RID is passed on so that an
        // error answer can name the request that failed.
        TaskRequest request = new TaskRequest.Builder()
                .dataType(entity.getCommand())
                .data(entity)
                .timeout(timeout)
                .build();
        enqueue(pkgName, request, entity.getRID());
    }

    /**
     * Sends several requests written one after the other as TLV frames (the slices of a voice
     * message); the last one's answer is waited for.
     */
    public void sendData(String pkgName, byte[] data, int timeout) {
        // The whole array goes into a TLV buffer and is cut frame by frame. Every frame must parse
        // as a RequestEntity: a parse error or failed cast drops the whole batch with only a log
        // entry, and the app gets no answer.
        TLVByteBuffer buffer = new TLVByteBuffer();
        buffer.write(data, 0, data.length);
        List<RequestEntity> entities = new ArrayList<>();
        try {
            while (buffer.hasNextTLVData()) {
                entities.add((RequestEntity) TLVObjectUtil.parseEntity(buffer.cutNextTLVData()));
            }
        } catch (Throwable throwable) {
            LogUtil.e(TAG, "request data is not tlv frames of requests", throwable);
            return;
        }
        if (entities.isEmpty()) {
            LogUtil.w(TAG, "no request in data");
            return;
        }
        // The last entity stands for the batch. Example: slices with RIDs 7, 8 and 9 become one
        // task typed by slice 9's command, and a failure is answered with RID 9.
        RequestEntity last = entities.get(entities.size() - 1);
        TaskRequest request = new TaskRequest.Builder()
                .dataType(last.getCommand())
                .data(entities)
                .multiTlv(true)
                .timeout(timeout)
                .build();
        enqueue(pkgName, request, last.getRID());
    }

    /**
     * A single ResponseEntity answer is serialised with TLVObjectUtil. A List answer is taken to
     * hold PushResponse items, whose raw TLV bytes are forwarded one by one. Any other data is
     * dropped silently, and a failure becomes an error frame carrying the given rid.
     */
    private void enqueue(final String pkgName, TaskRequest request, final int rid) {
        tcpTaskClient.newCall(request).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(Call call, TaskResponse response) {
                Object data = response.getData();
                if (data instanceof ResponseEntity) {
                    appProcessMessager.informResponseByRequestPkgName(pkgName,
                            TLVObjectUtil.parseByteArray((ResponseEntity) data));
                    return;
                }
                if (!(data instanceof List)) {
                    return;
                }
                for (Object item : (List<?>) data) {
                    appProcessMessager.informResponseByRequestPkgName(pkgName, ((PushResponse) item).getTlvData());
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                informError(pkgName, rid, e);
            }
        });
    }

    /**
     * Answers a failed request with an error response (command 1000) of the request's RID and the
     * failure's code: the server's code, or 1 (time out), 2 (canceled), 7 (send error).
     */
    private void informError(String pkgName, int rid, Exception e) {
        // SEND_ERROR is the fallback for any exception other than ServerException or
        // PushException. Example: a ServerException with code TIME_OUT yields an error frame with
        // that code and the exception's message as its description.
        int code = PushResponse.Code.SEND_ERROR;
        if (e instanceof ServerException) {
            code = ((ServerException) e).getCode();
        } else if (e instanceof PushException) {
            code = ((PushException) e).getCode();
        }
        ErrorResponseEntity error = new ErrorResponseEntity();
        error.setRID(rid);
        error.setCode(code);
        error.setDesc(e.getMessage());
        appProcessMessager.informResponseByRequestPkgName(pkgName, TLVObjectUtil.parseByteArray(error));
    }

    /**
     * With a live connection it only sets restartPending and disconnects, so the new connect runs
     * in onDisconnected after the old connection is gone. Calling connect() now would be refused
     * while the old connection still counts as connected.
     */
    private void restart() {
        closed = false;
        if (connection.isConnected()) {
            restartPending = true;
            connection.disconnect(Connection.CLOSE);
        } else {
            connect();
        }
    }

    /**
     * The check and set of connecting are synchronized, so two callers cannot both open a
     * connection. connecting stays true until onConnected, onConnectFailed or onDisconnected
     * clears it, or until no address is found below.
     */
    private void connect() {
        if (closed) {
            LogUtil.i(TAG, "push is closed, do not connect");
            return;
        }
        synchronized (this) {
            if (connecting || connection.isConnected()) {
                LogUtil.d(TAG, "connecting or connected, do not connect again");
                return;
            }
            connecting = true;
        }
        ServerConfig server = selectServer();
        if (server == null) {
            connecting = false;
            LogUtil.w(TAG, "no im server config, do not connect");
            return;
        }
        LogUtil.i(TAG, "connect to " + server);
        // The address goes into pushInfo before the TCP_CONN_START status, so the snapshot that
        // changeStatus sends already names it.
        synchronized (pushInfo) {
            pushInfo.setDomain(server.getDomain());
            pushInfo.setIp(server.getIp());
            pushInfo.setPort(server.getPort());
        }
        changeStatus(PushInfo.TCP_CONN_START);
        connection.connect(server.getDomain(), server.getIp(), server.getPort());
    }

    /**
     * The special address when one is set; else the stored address that connected last, or the
     * one that failed least.
     */
    private ServerConfig selectServer() {
        // Ranks rows by lastStatus first (1 after a success beats 0 after a failure), then by
        // fewer connect failures, and an equal row keeps the earlier one. Example: A(0, 2 fails),
        // B(1, 5 fails) and C(1, 3 fails) picks B over A, then C over B.
        ServerConfig special = specialServer;
        if (special != null) {
            currentServerId = null;
            return special;
        }
        DBServerConfigEntity best = null;
        for (DBServerConfigEntity entity : serverConfigDao.selectAll()) {
            if (best == null
                    || entity.getLastStatus() > best.getLastStatus()
                    || (entity.getLastStatus().equals(best.getLastStatus())
                    && entity.getConnectFailedCount() < best.getConnectFailedCount())) {
                best = entity;
            }
        }
        // An empty table gives null, and connect() then logs and gives up.
        if (best == null) {
            return null;
        }
        currentServerId = best.getId();
        return new ServerConfig(best.getDomain(), best.getIp(), best.getPort(), best.getType());
    }

    /**
     * Builds an entity holding only the id, lastStatus and the changed counter and times, all
     * derived from the current row. lastStatus is what selectServer ranks on. Nothing is written
     * for a special address or a row deleted in the meantime.
     */
    private void updateCurrentServer(boolean success) {
        Integer id = currentServerId;
        if (id == null) {
            return;
        }
        DBServerConfigEntity old = serverConfigDao.select(id);
        if (old == null) {
            return;
        }
        DBServerConfigEntity entity = new DBServerConfigEntity();
        entity.setId(id);
        entity.setLastStatus(success ? 1 : 0);
        if (success) {
            entity.setConnectSuccessCount(old.getConnectSuccessCount() + 1);
            entity.setLastConnTime(System.currentTimeMillis());
        } else {
            entity.setConnectFailedCount(old.getConnectFailedCount() + 1);
        }
        entity.setUpdateTime(System.currentTimeMillis());
        serverConfigDao.update(entity);
    }

    @Override
    public void onStartConnect(String connectKey, String ip, int port) {
        LogUtil.d(TAG, "start connect " + connectKey + "," + ip + ":" + port);
    }

    @Override
    public void onConnected(String connectKey, String ip, int port, long cost, long leftTime) {
        // connecting is cleared and the success recorded before anything else. If close() ran
        // while the connect was under way, the new connection is shut at once.
        connecting = false;
        updateCurrentServer(true);
        if (closed) {
            connection.disconnect(Connection.CLOSE);
            return;
        }
        changeStatus(PushInfo.TCP_CONN_SUCCESS);
        // The connection starts reading only after this callback returns, so the handshake,
        // which waits for answers, runs on the worker.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                handshake();
            }
        });
    }

    @Override
    public void onConnectFailed(String connectKey, String ip, int port, Exception exception) {
        // The failure counts against the row and lowers it in selectServer's ranking. A reconnect
        // is posted to the event thread only while the channel is open.
        LogUtil.w(TAG, "connect failed: " + exception);
        connecting = false;
        updateCurrentServer(false);
        changeStatus(PushInfo.TCP_CONN_FAILED);
        if (!closed) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    reconnectManager.dealReconnectPrepare(ReconnectManager.RECONNECT_REASON_CONNECT_FAIL);
                }
            });
        }
    }

    @Override
    public void onDisconnected(Throwable throwable, final int disconnectType) {
        // Puts the task client back into the pre-login, unencrypted state without a key and
        // cancels its calls, so the next connection starts its handshake from scratch.
        connecting = false;
        tcpTaskClient.setCurState(null);
        tcpTaskClient.setEncrypted(false);
        tcpTaskClient.setSecretKey(null);
        tcpTaskClient.cancelAll();
        changeStatus(PushInfo.TCP_CONN_DISCONNECTED);
        // On the event thread, the heartbeat machine learns of the disconnect first. Then a
        // pending restart connects at once, an open channel goes to the reconnect manager, and a
        // closed one does nothing more.
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                heartContext.disconnect(disconnectType);
                if (restartPending) {
                    restartPending = false;
                    connect();
                } else if (!closed) {
                    reconnectManager.dealReconnectPrepare(disconnectType);
                }
            }
        });
    }

    /**
     * 握手：公钥 -> 会话密钥 -> 注册（需要时）-> 登录。失败时断开连接，由重连再来。
     */
    private void handshake() {
        RequestEntityFactory factory = RequestEntityFactory.getInstance(context);
        try {
            // A fresh 16-byte session key is drawn for every connection.
            byte[] secretKey = new byte[16];
            new SecureRandom().nextBytes(secretKey);
            // An expired public key is retried once with the same session key. Any other server
            // code, or a second expiry, ends the handshake through the outer catch.
            try {
                setEncryptKey(factory, secretKey);
            } catch (ServerException e) {
                if (e.getCode() != PushResponse.Code.PUBLICKEY_EXPIRE) {
                    throw e;
                }
                LogUtil.w(TAG, "public key expired, get it again");
                setEncryptKey(factory, secretKey);
            }
            // The key is handed to the task client before encryption is switched on, so encryption
            // is never enabled without a key.
            tcpTaskClient.setSecretKey(secretKey);
            tcpTaskClient.setEncrypted(true);

            if (!isRegistered()) {
                regist(factory);
            }
            // When the server rejects the stored registration, the pair is wiped from memory and
            // preferences, registration runs once more and login is retried once. A second failure
            // falls to the outer catch.
            try {
                login(factory);
            } catch (ServerException e) {
                if (e.getCode() != PushResponse.Code.REGIST_TOKEN_INVALID
                        && e.getCode() != PushResponse.Code.UNKNOW_REGISTID) {
                    throw e;
                }
                LogUtil.w(TAG, "registration is not valid any more (" + e.getCode() + "), register again");
                saveRegistInfo(0L, null);
                regist(factory);
                login(factory);
            }
        } catch (Exception e) {
            // Any failure reports LOGIN_FAILED and drops the connection with NETWORK_ERROR;
            // onDisconnected then takes over.
            LogUtil.w(TAG, "handshake failed: " + e);
            changeStatus(PushInfo.PUSH_STATUS_LOGIN_FAILED);
            connection.disconnect(Connection.NETWORK_ERROR);
            return;
        }

        // The logged-in state is set before the status broadcast. logined() is posted so it runs
        // in order with the heartbeat and reconnect events.
        tcpTaskClient.setCurState(LoginedState.class);
        changeStatus(PushInfo.PUSH_STATUS_LOGIN_SUCCESS);
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                tcpTaskClient.logined();
            }
        });
    }

    /**
     * Two round trips: fetch the server's public key, then send the session key encrypted with it.
     * A failure in either step propagates to handshake().
     */
    private void setEncryptKey(RequestEntityFactory factory, byte[] secretKey) throws Exception {
        PublicKeyResponseEntity publicKey =
                (PublicKeyResponseEntity) request(factory.createPublicKeyRequestEntity());
        byte[] encryptKey = EncryptUtil.encryptByPublicKey(secretKey, publicKey.getPublicKey());
        request(factory.createEncryptSetRequestEntity(encryptKey));
    }

    /**
     * The returned id and token are stored before REGISTER_SUCCESS is announced, so the following
     * login reads the new pair.
     */
    private void regist(RequestEntityFactory factory) throws Exception {
        RegistResponseEntity response = (RegistResponseEntity) request(factory.createRegistRequestEntity(
                context, PushHostConfig.getPlatForm(), context.getPackageName()));
        saveRegistInfo(response.getRegistId(), response.getRegistToken());
        changeStatus(PushInfo.PUSH_STATUS_REGISTER_SUCCESS);
    }

    /**
     * The pair is read under pushInfo's lock because saveRegistInfo may replace it; the first two
     * login arguments are always 0 and null.
     */
    private void login(RequestEntityFactory factory) throws Exception {
        long registId;
        String registToken;
        synchronized (pushInfo) {
            registId = pushInfo.getRegistId();
            registToken = pushInfo.getRegistToken();
        }
        request(factory.createLoginRequestEntity(0L, null, registId, registToken, PushHostConfig.getPlatForm()));
    }

    /**
     * Sends a handshake request and waits for its answer.
     *
     * @throws ServerException with the server's code when the answer is not a success, or code 1
     *                         when none came in time
     */
    private ResponseEntity request(RequestEntity entity) throws Exception {
        // Turns the asynchronous call into a blocking one on the worker thread. The callback puts
        // either the answer data or the exception into a one-slot array and releases the latch.
        // The latch wait, twice the request timeout, covers a callback that never comes. A failure
        // exception is rethrown as it is, and the answer is cast to ResponseEntity without a
        // check.
        TaskRequest request = new TaskRequest.Builder()
                .dataType(entity.getCommand())
                .data(entity)
                .timeout(HANDSHAKE_TIMEOUT)
                .build();
        final CountDownLatch latch = new CountDownLatch(1);
        final Object[] result = new Object[1];
        tcpTaskClient.newCall(request).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(Call call, TaskResponse response) {
                result[0] = response.getData();
                latch.countDown();
            }

            @Override
            public void onFailure(Call call, Exception e) {
                result[0] = e;
                latch.countDown();
            }
        });
        if (!latch.await(HANDSHAKE_TIMEOUT * 2, TimeUnit.MILLISECONDS)) {
            throw new ServerException(PushResponse.Code.TIME_OUT, entity.getCommand(), "no result");
        }
        if (result[0] instanceof Exception) {
            throw (Exception) result[0];
        }
        return (ResponseEntity) result[0];
    }

    /**
     * Both a non-zero id and a non-empty token are needed: id 5 with an empty token counts as
     * unregistered.
     */
    private boolean isRegistered() {
        synchronized (pushInfo) {
            return pushInfo.getRegistId() != 0 && !TextUtils.isEmpty(pushInfo.getRegistToken());
        }
    }

    /**
     * The in-memory pair, which the handshake reads, changes first; apply() then writes the
     * preferences asynchronously. Calling it with 0 and null forgets a rejected registration,
     * which makes isRegistered false.
     */
    private void saveRegistInfo(long registId, String registToken) {
        synchronized (pushInfo) {
            pushInfo.setRegistId(registId);
            pushInfo.setRegistToken(registToken);
        }
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putLong(KEY_REGIST_ID, registId)
                .putString(KEY_REGIST_TOKEN, registToken)
                .apply();
    }

    /**
     * Records the new push status, tells the apps (push status broadcast, and the host app's
     * callback once the device is registered).
     */
    private void changeStatus(int status) {
        // The status is set and copied under one lock, so the broadcast and the callback see a
        // consistent snapshot. The broadcast carries only the status code, and the callback gets
        // the whole copy.
        PushInfo info;
        synchronized (pushInfo) {
            pushInfo.setPushStatus(status);
            info = copy(pushInfo);
        }
        LogUtil.i(TAG, "push status:" + status);
        Intent intent = new Intent(ACTION_PUSH_INFO_CHANGED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushStatusReceiver.KEY_PUSH_STATUS, status);
        context.sendBroadcast(intent);
        appProcessMessager.informPushInfo(null, info);
    }

    /**
     * Field-by-field snapshot; its only caller holds pushInfo's lock while copying.
     */
    private static PushInfo copy(PushInfo source) {
        PushInfo info = new PushInfo();
        info.setDomain(source.getDomain());
        info.setIp(source.getIp());
        info.setPort(source.getPort());
        info.setRegistId(source.getRegistId());
        info.setRegistToken(source.getRegistToken());
        info.setPushStatus(source.getPushStatus());
        info.setUplineState(source.getUplineState());
        return info;
    }

    private static DBServerConfigEntity toEntity(ServerConfig serverConfig) {
        // One timestamp is used for both fields, so a new row's create and update times are equal.
        long now = System.currentTimeMillis();
        DBServerConfigEntity entity = new DBServerConfigEntity();
        entity.setDomain(serverConfig.getDomain());
        entity.setIp(serverConfig.getIp());
        entity.setPort(serverConfig.getPort());
        entity.setType(serverConfig.getType());
        // the connect counts are left unset: 0 for a new address, kept for a known one
        entity.setCreateTime(now);
        entity.setUpdateTime(now);
        return entity;
    }
}
