package com.brirevan.im.phone;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.brirevan.im.core.app.bean.AccountBean;
import com.brirevan.im.core.app.bridge.AidlTaskClient;
import com.brirevan.im.core.app.store.AccountStore;
import com.brirevan.im.core.common.IMInternal;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.config.DetectConfig;
import com.brirevan.im.core.common.config.PushHostConfig;
import com.brirevan.im.core.common.config.ServerConfig;
import com.brirevan.im.core.common.listener.OnGetCallBack;
import com.brirevan.im.core.common.listener.OnReceiveFinishListener;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.manager.ManagerFactory;
import com.brirevan.im.core.common.manager.SyncKeyManager;
import com.brirevan.im.core.common.request.MsgType;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.request.RequestEntityFactory;
import com.brirevan.im.core.common.request.TLVObjectUtil;
import com.brirevan.im.core.common.request.entity.AccountRequestEntity;
import com.brirevan.im.core.common.request.entity.MessageRequestEntity;
import com.brirevan.im.core.common.request.entity.RequestEntity;
import com.brirevan.im.core.common.request.entity.SingleMessageRequestEntity;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.response.entity.AccountResponseEntity;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.third.PushType;
import com.brirevan.im.core.common.third.ThirdPushUtil;
import com.brirevan.im.core.common.voice.GroupSliceSender;
import com.brirevan.im.core.common.voice.SingleSliceSender;
import com.brirevan.im.core.common.voice.SliceReceiver;
import com.brirevan.im.core.common.voice.SliceReceiverManager;
import com.brirevan.im.core.common.voice.SliceSender;
import com.brirevan.im.core.common.voice.entity.VoiceDescEntity;
import com.brirevan.im.core.push.PushClient;
import com.brirevan.im.core.push.heartbeat.DetectInfoManager;
import com.brirevan.imphone.util.ImUtil;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone app's IM SDK: one instance per process. It opens the push channel to the IM server
 * (whose address the app gives through {@link #init}, {@link #switchServerEnvironment},
 * {@link #refreshServerConfig} or {@link #specialConnect}; the addresses are kept, so a later
 * start connects by itself), puts the user's account online, and sends chat messages, voice,
 * sync and other requests. Received messages reach the app as PushMessage broadcasts
 * ("com.brirevan.im.core.sync_response"); push states as "com.brirevan.im.core.push_info_changed".
 */
public class IMPhone {

    private static final String TAG = LogTag.tag("IMPhone");

    /** 请求默认超时（毫秒） */
    private static final int DEFAULT_TIMEOUT = 20 * 1000;
    /** 同步每页条数 */
    private static final int SYNC_PAGE_SIZE = 20;
    /** 聊天消息的内容类型 */
    private static final int CONTENT_TYPE_CHAT = 0;

    private static volatile IMPhone instance;

    private final Context context;
    private final PushClient pushClient;
    private final IMInternal imInternal;

    public static IMPhone getInstance(Context context) {
        if (instance == null) {
            synchronized (IMPhone.class) {
                if (instance == null) {
                    instance = new IMPhone(context);
                }
            }
        }
        return instance;
    }

    private IMPhone(Context context) {
        this.context = context.getApplicationContext();
        PushHostConfig.setHostPkg(this.context.getPackageName());
        PushHostConfig.setPlatForm(PushHostConfig.PLATFORM_PHONE);
        pushClient = new PushClient(this.context);
        imInternal = new IMInternal(this.context, pushClient, new IMInternal.OnLoginListener() {
            @Override
            public void onLogined() {
                uplineSavedAccount();
            }
        });
        pushClient.start();
    }

    /**
     * Chooses the third-party push channel of this phone (used while the app is not running):
     * Firebase where Google push is supported, else the maker's channel on Xiaomi and Huawei
     * phones. The channel's token comes to its receiver (GoogleMessagingService, XiaoMiPushReceiver,
     * HuaWeiPushReceiver), which keeps it; it is sent with the next login.
     */
    public static void startThirdPush(Context context, boolean isSupportGooglePush) {
        String brand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (isSupportGooglePush) {
            ThirdPushUtil.saveThirdPushTag(PushType.FCM_PUSH_TAG);
        } else if (brand.contains("xiaomi")) {
            ThirdPushUtil.saveThirdPushTag(PushType.XIAOMI_PUSH_TAG);
        } else if (brand.contains("huawei") || brand.contains("honor")) {
            ThirdPushUtil.saveThirdPushTag(PushType.HUAWEI_PUSH_TAG);
        } else {
            LogUtil.i(TAG, "no third push channel on " + brand);
        }
    }

    public IMInternal getImInternal() {
        return imInternal;
    }

    /**
     * Adds an IM server address and connects to it when no connection is up.
     *
     * @param ip the address to connect to; null or "" to resolve the domain
     */
    public void init(String domain, String ip, int port) {
        List<ServerConfig> configs = new ArrayList<>();
        configs.add(new ServerConfig(domain, ip, port, PushClient.SERVER_TYPE_CONFIG));
        pushClient.addServerConfigs(configs);
        pushClient.start();
    }

    /**
     * Replaces the IM server addresses by this one and reconnects to it.
     */
    public void switchServerEnvironment(String domain, String ip, int port) {
        pushClient.switchServer(new ServerConfig(domain, ip, port, PushClient.SERVER_TYPE_CONFIG));
    }

    /**
     * Adds the addresses "host:port" of the domain's servers (an IP host is used as the domain's
     * IP) with the given type.
     */
    public void refreshServerConfig(String domain, String[] serverHosts, int type) {
        List<ServerConfig> configs = ImUtil.buildServerConfigList(serverHosts);
        if (configs == null || configs.isEmpty()) {
            LogUtil.w(TAG, "no usable server in the list");
            return;
        }
        for (ServerConfig config : configs) {
            config.setDomain(domain);
            config.setType(type);
        }
        pushClient.addServerConfigs(configs);
        pushClient.start();
    }

    /**
     * Connects to this address only.
     */
    public void specialConnect(ServerConfig serverConfig) {
        pushClient.specialConnect(serverConfig);
    }

    public List<ServerConfig> getAllServerConfig() {
        return pushClient.getAllServerConfig();
    }

    /**
     * Heartbeat detection parameters from the server, per network.
     */
    public void addDetectConfig(List<DetectConfig> detectConfigs) {
        DetectInfoManager.refreshDetectConfig(context, detectConfigs);
    }

    public PushInfo getPushInfo() {
        return imInternal.getPushInfo();
    }

    public AccountBean getCurrentAccountInfo() {
        return AccountStore.getAccount(context);
    }

    /**
     * Puts the business account online on the IM server (again after each new login), and then
     * asks the server for the messages that came while it was offline. The listener, if any, is
     * told the server's answer after it has been applied, as it is for setAccountOffline.
     */
    public void setAccountOnline(String businessId, String businessToken, OnReceiveListener listener) {
        AccountBean account = AccountStore.getAccount(context);
        if (!businessId.equals(account.getBusinessId())) {
            account = new AccountBean();
        }
        account.setBusinessId(businessId);
        account.setBusinessToken(businessToken);
        AccountStore.saveAccount(context, account);
        pushClient.start();
        sendAccountRequest(account, true, listener);
    }

    /**
     * Takes the business account offline; its online data is removed when the server answers.
     */
    public void setAccountOffline(String businessId, String businessToken, OnReceiveListener listener) {
        AccountBean account = new AccountBean();
        account.setBusinessId(businessId);
        account.setBusinessToken(businessToken);
        sendAccountRequest(account, false, listener);
    }

    private void uplineSavedAccount() {
        AccountBean account = AccountStore.getAccount(context);
        if (!TextUtils.isEmpty(account.getBusinessId()) && !TextUtils.isEmpty(account.getBusinessToken())) {
            LogUtil.i(TAG, "logined again, upline account " + account.getBusinessId());
            sendAccountRequest(account, true, null);
        }
    }

    private void sendAccountRequest(final AccountBean account, final boolean online, final OnReceiveListener listener) {
        imInternal.getRegisterInfo(new OnGetCallBack<PushInfo>() {
            @Override
            public void onGet(PushInfo pushInfo) {
                RequestEntityFactory factory = RequestEntityFactory.getInstance(context);
                AccountRequestEntity entity = online
                        ? factory.createUplineAccountRequestEntity(account.getBusinessId(),
                        account.getBusinessToken(), pushInfo.getRegistId())
                        : factory.createOfflineAccountRequestEntity(account.getBusinessId(),
                        account.getBusinessToken(), pushInfo.getRegistId());
                send(entity, DEFAULT_TIMEOUT, new OnReceiveListener() {
                    @Override
                    public void onReceive(PushRequest request, PushResponse response) {
                        onAccountResponse(account, online, response);
                        if (listener != null) {
                            listener.onReceive(request, response);
                        }
                    }
                });
            }
        });
    }

    private void onAccountResponse(AccountBean account, boolean online, PushResponse response) {
        if (!online) {
            LogUtil.i(TAG, "account offline, success:" + response.isSuccess());
            AccountStore.clear(context);
            return;
        }
        AccountBean saved = AccountStore.getAccount(context);
        if (!account.getBusinessId().equals(saved.getBusinessId())) {
            LogUtil.w(TAG, "account changed while going online: " + account.getBusinessId());
            return;
        }
        if (!response.isSuccess()) {
            LogUtil.w(TAG, "account upline failed:" + response.getResponseEntity());
            saved.setState(AccountBean.STATE_OFFLINE);
            AccountStore.saveAccount(context, saved);
            return;
        }
        AccountResponseEntity entity = (AccountResponseEntity) response.getResponseEntity();
        saved.setImAccountId(entity.getImAccountId());
        saved.setImAccountToken(entity.getImAccountToken());
        saved.setState(AccountBean.STATE_ONLINE);
        AccountStore.saveAccount(context, saved);
        LogUtil.i(TAG, "account upline:" + saved);
        sendSyncTrigger();
    }

    /**
     * Asks the server to send a sync inform when messages wait for the account.
     */
    public void sendSyncTrigger() {
        imInternal.getRegisterInfo(new OnGetCallBack<PushInfo>() {
            @Override
            public void onGet(PushInfo pushInfo) {
                AccountBean account = AccountStore.getAccount(context);
                send(RequestEntityFactory.getInstance(context).createSyncTriggerRequestEntity(
                        account.getImAccountId(), account.getImAccountToken(), pushInfo.getRegistId()),
                        DEFAULT_TIMEOUT, null);
            }
        });
    }

    /**
     * Pulls the messages after the local sync key; the listener is told when the pull is over.
     */
    public void sendSyncRequest(final OnReceiveFinishListener listener) {
        imInternal.getRegisterInfo(new OnGetCallBack<PushInfo>() {
            @Override
            public void onGet(PushInfo pushInfo) {
                long imAccountId = AccountStore.getAccount(context).getImAccountId();
                long syncKey = ManagerFactory.getInstance().getManager(SyncKeyManager.class).getLocalSyncKey(imAccountId);
                PushRequest request = new PushRequest.Builder()
                        .entity(RequestEntityFactory.getInstance(context).createSyncRequestEntity(
                                imAccountId, syncKey, SYNC_PAGE_SIZE, pushInfo.getRegistId()))
                        .mutiResponse(true)
                        .onReceiveFinishListener(listener)
                        .build();
                imInternal.send(new TaskRequest.Builder().data(request).dataType(AidlTaskClient.DATA_TYPE_PUSH_REQUEST).build());
            }
        });
    }

    public MessageRequestEntity sendGroupMessage(long dialogId, int msgType, String msgId, byte[] data,
                                                 int timeout, OnReceiveListener listener) {
        MessageRequestEntity entity = RequestEntityFactory.getInstance(context).createMessageRequestEntity(
                dialogId, getImAccountId(), msgType, msgId, data, getRegistId(), CONTENT_TYPE_CHAT, 1);
        send(entity, timeout, listener);
        return entity;
    }

    public MessageRequestEntity sendGroupVoiceDesc(long dialogId, String msgId, VoiceDescEntity desc,
                                                   int timeout, OnReceiveListener listener) {
        return sendGroupMessage(dialogId, MsgType.VOICE_DESC, msgId, TLVObjectUtil.parseByteArray(desc),
                timeout, listener);
    }

    public GroupSliceSender createGroupSliceSender(long dialogId) {
        return SliceSender.createGroupSliceSender(imInternal, imInternal.getAidlTaskClient(), dialogId);
    }

    public SingleMessageRequestEntity sendSingleMessage(long receiverId, int msgType, String msgId, byte[] data,
                                                       int timeout, OnReceiveListener listener) {
        SingleMessageRequestEntity entity = RequestEntityFactory.getInstance(context).createSingleMessageRequestEntity(
                getImAccountId(), receiverId, msgType, msgId, data, getRegistId(), CONTENT_TYPE_CHAT, 1);
        send(entity, timeout, listener);
        return entity;
    }

    public SingleMessageRequestEntity sendSingleVoiceDesc(long receiverId, String msgId, VoiceDescEntity desc,
                                                         int timeout, OnReceiveListener listener) {
        return sendSingleMessage(receiverId, MsgType.VOICE_DESC, msgId, TLVObjectUtil.parseByteArray(desc),
                timeout, listener);
    }

    public SingleSliceSender createSingleSliceSender(long receiverId) {
        return SliceSender.createSingleSliceSender(imInternal, imInternal.getAidlTaskClient(), receiverId);
    }

    /**
     * Has the IM server pass an HTTP request on to the business server.
     */
    public void sendHttpTranspond(String url, int method, byte[] header, byte[] body, OnReceiveListener listener) {
        send(RequestEntityFactory.getInstance(context).createTranspondRequestEntity(url, method, header, body),
                DEFAULT_TIMEOUT, listener);
    }

    /**
     * Removes the dialog's messages up to the sync key from the account's messages on the server.
     */
    public void clearHistoryMessage(long dialogId, long syncKey, OnReceiveListener listener) {
        send(RequestEntityFactory.getInstance(context).createClearMsgRequestEntity(dialogId, getImAccountId(),
                syncKey, getRegistId()), DEFAULT_TIMEOUT, listener);
    }

    /**
     * @return the extra information of the received voice's last slice, or null
     */
    public String getVoiceExtra(String groupId) {
        SliceReceiver receiver = ManagerFactory.getInstance().getManager(SliceReceiverManager.class)
                .getSliceReceiver(groupId);
        return receiver == null ? null : receiver.getExtra();
    }

    /**
     * @param lastIndex the index of the voice's last slice (from its voice description)
     * @return the received voice joined from its slices, or null while slices are missing
     */
    public byte[] buildFullVoice(String groupId, int lastIndex) {
        SliceReceiver receiver = ManagerFactory.getInstance().getManager(SliceReceiverManager.class)
                .getSliceReceiver(groupId);
        return receiver == null ? null : receiver.buildVoice(lastIndex);
    }

    /**
     * Closes the push channel and ends the requests still waiting; a later init, account online
     * or server change opens it again.
     */
    public void destroy() {
        LogUtil.i(TAG, "destroy im");
        pushClient.close();
        imInternal.stop();
    }

    private void send(RequestEntity entity, int timeout, OnReceiveListener listener) {
        PushRequest request = new PushRequest.Builder()
                .entity(entity)
                .onReceiveListener(listener)
                .build();
        imInternal.send(new TaskRequest.Builder().data(request).dataType(AidlTaskClient.DATA_TYPE_PUSH_REQUEST).timeout(timeout).build());
    }

    private long getImAccountId() {
        return AccountStore.getAccount(context).getImAccountId();
    }

    private long getRegistId() {
        return imInternal.getPushInfo().getRegistId();
    }
}
