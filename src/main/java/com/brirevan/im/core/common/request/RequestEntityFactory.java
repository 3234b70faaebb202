/*
 * Builds the request entities that the IM client sends to its server. Each builder makes a new
 * object and fills it from the caller's arguments plus values held by one shared factory.
 * getInstance creates that factory once, reading manifest configuration from the first context it
 * receives and seeding an RIDGenerator with the configured RID tag. The handshake requests (public
 * key, encrypt set, register, login) carry fixed RIDs from 1000 to 1003, and every other request
 * takes a fresh RID from the shared generator. Several builders also copy the manifest app key,
 * while register and login add device and third-party push details.
 */
package com.brirevan.im.core.common.request;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.config.PushHostConfig;
import com.brirevan.im.core.common.request.entity.AccountRequestEntity;
import com.brirevan.im.core.common.request.entity.AllSetRequestEntity;
import com.brirevan.im.core.common.request.entity.ClearMsgRequestEntity;
import com.brirevan.im.core.common.request.entity.EncryptSetRequestEntity;
import com.brirevan.im.core.common.request.entity.LoginRequestEntity;
import com.brirevan.im.core.common.request.entity.MessageRequestEntity;
import com.brirevan.im.core.common.request.entity.PublicKeyRequestEntity;
import com.brirevan.im.core.common.request.entity.PushResponseAckRequestEntity;
import com.brirevan.im.core.common.request.entity.ReadAckRequestEntity;
import com.brirevan.im.core.common.request.entity.RegistRequestEntity;
import com.brirevan.im.core.common.request.entity.SingleMessageRequestEntity;
import com.brirevan.im.core.common.request.entity.SyncFinishAckRequestEntity;
import com.brirevan.im.core.common.request.entity.SyncRequestEntity;
import com.brirevan.im.core.common.request.entity.SyncTriggerRequestEntity;
import com.brirevan.im.core.common.request.entity.TranspondRequestEntity;
import com.brirevan.im.core.common.request.entity.third.AliasAndTagRequestEntity;
import com.brirevan.im.core.common.request.entity.third.ThirdSyncFinAckRequestEntity;
import com.brirevan.im.core.common.request.entity.third.ThirdSyncRequestEntity;
import com.brirevan.im.core.common.request.entity.third.ThirdSyncTriggerRequestEntity;
import com.brirevan.im.core.common.third.PushType;
import com.brirevan.im.core.common.third.ThirdPushUtil;
import com.brirevan.im.core.common.utils.DeviceUtil;
import com.brirevan.im.core.common.utils.ExceptionUtils;
import com.brirevan.log.LogUtil;

/**
 * RequestEntity创建工厂
 * <br>
 * <p>
 * 会从Manifest中获取配置的 appKey，
 * 所以该类的构造方法必须带上 context
 *
 */
public class RequestEntityFactory {

    /**
     * Tag used by the debug logs that print each finished entity, so they can be filtered from
     * other request logging.
     */
    static final String TAG = LogTag.tag("RequestEntityFactory");

    /**
     * Volatile makes the double-checked locking in getInstance publish a fully constructed
     * factory, so no thread sees a half-built one whose config or generator is still null.
     */
    private static volatile RequestEntityFactory requestEntityFactory;

    /**
     * Set once in the constructor and read by every builder that copies the app key, and once at
     * construction for the RID tag.
     */
    private ManifestConfig manifestConfig;
    /**
     * Shared by every builder except the four handshake ones. Each getRID call here is one draw,
     * so the order in which builders are called decides which entity gets which RID.
     */
    private RIDGenerator ridGenerator;

    // 握手阶段请求使用的固定 RID
    private final int publicKeyRequestEntityRid = 1000;
    /**
     * Because these values are constant, every entity of a handshake kind carries the same RID no
     * matter how many have been built; for example, each EncryptSet request has 1001.
     */
    private final int encryptSetRequestEntityRid = 1001;
    private final int registRequestEntityRid = 1002;
    private final int loginRequestEntityRid = 1003;

    /**
     * Runs once per process through getInstance. The manifest config must be created first because
     * the RID generator is seeded from its RID tag.
     */
    private RequestEntityFactory(Context context) {
        manifestConfig = new ManifestConfig(context);
        ridGenerator = new RIDGenerator(manifestConfig.getRidTag());
    }

    /**
     * The context matters only on the first call, which creates the factory. Later calls return
     * the existing instance and ignore whatever context they pass.
     */
    public static RequestEntityFactory getInstance(Context context) {
        // Fast path without the lock once the instance exists, so ordinary callers pay no
        // synchronization cost.
        if (requestEntityFactory == null) {
            synchronized (RequestEntityFactory.class) {
                // Checked again under the lock so that two threads that both passed the first
                // check cannot build two factories, each with its own RID generator.
                if (requestEntityFactory == null) {
                    requestEntityFactory = new RequestEntityFactory(context);
                }
            }
        }
        return requestEntityFactory;
    }

    /**
     * 构建 公钥请求的 Entity
     *
     * @return
     */
    public PublicKeyRequestEntity createPublicKeyRequestEntity() {
        // Only the fixed handshake RID is set. The factory gives this entity no other field.
        PublicKeyRequestEntity requestEntity = new PublicKeyRequestEntity();
        requestEntity.setRID(publicKeyRequestEntityRid);
        LogUtil.d(TAG, "create PublicKeyRequestEntity:" + requestEntity.toString());
        return requestEntity;
    }

    /**
     * 构建 加密方式请求的 Entity
     *
     * @param encryptKey
     * @return
     */
    public EncryptSetRequestEntity createEncryptSetRequestEntity(byte[] encryptKey) {
        EncryptSetRequestEntity requestEntity = new EncryptSetRequestEntity();
        requestEntity.setRID(encryptSetRequestEntityRid);
        // Encrypt type is always 1 here. The key is stored as the caller passed it, with no check
        // on null or length.
        requestEntity.setEncryptType(1);
        requestEntity.setEncryptKey(encryptKey);
        LogUtil.d(TAG, "create EncryptSetRequestEntity:" + requestEntity.toString());
        return requestEntity;
    }

    /**
     * 构建 发送消息请求的 Entity
     *
     * @param dialogId
     * @param accountId
     * @param msgType
     * @param msgId
     * @param msg
     * @param registId
     * @param contentType
     * @return
     */
    public MessageRequestEntity createMessageRequestEntity(long dialogId, long accountId,
                                                           int msgType, String msgId,
                                                           byte[] msg, long registId,
                                                           int contentType, int needResponse) {
        // Fields are passed through unchecked. The RID is drawn fresh on each call, so building
        // the same msgId twice gives two requests with different RIDs.
        MessageRequestEntity requestEntity = new MessageRequestEntity();
        requestEntity.setDialogId(dialogId);
        requestEntity.setImAccountId(accountId);
        requestEntity.setRegistId(registId);
        requestEntity.setRID(ridGenerator.getRID());
        requestEntity.setMsgType(msgType);
        requestEntity.setMsgId(msgId);
        requestEntity.setMsg(msg);
        requestEntity.setContentType(contentType);
        requestEntity.setNeedResponse(needResponse);
        LogUtil.d(TAG, "create MessageRequestEntity:" + requestEntity.toString());
        return requestEntity;
    }

    /**
     * 构建 创建会话和发消息 的请求 SingleMessageRequestEntity
     *
     * @param accountId 我的id
     * @param receiverId 好友id
     * @param msgType 消息类型
     * @param msgId 消息id
     * @param message 消息内容
     * @param registId 注册id
     * @param contentType 内容类型
     * @return
     */
    public SingleMessageRequestEntity createSingleMessageRequestEntity(long accountId, long receiverId,
                                                                       int msgType, String msgId,
                                                                       byte[] message, long registId,
                                                                       int contentType, int needResponse){
        // Unlike createMessageRequestEntity, this addresses the peer by receiverId instead of a
        // dialogId, and it sets accountId rather than imAccountId.
        SingleMessageRequestEntity requestEntity = new SingleMessageRequestEntity();
        requestEntity.setRID(ridGenerator.getRID());
        requestEntity.setAccountId(accountId);
        requestEntity.setReceiverId(receiverId);
        requestEntity.setMsgId(msgId);
        requestEntity.setMsgType(msgType);
        requestEntity.setMessage(message);
        requestEntity.setContentType(contentType);
        requestEntity.setRegistId(registId);
        requestEntity.setNeedResponse(needResponse);
        LogUtil.d(TAG, "create SingleMessageRequestEntity:" + requestEntity.toString());
        return requestEntity;
    }



    /**
     * 构建 同步请求的 Entity
     *
     * @param imAccountId
     * @param syncKey
     * @param pageSize
     * @param registId
     * @return
     */
    public SyncRequestEntity createSyncRequestEntity(long imAccountId, long syncKey,
                                                     int pageSize, long registId) {
        // pageSize and syncKey go in as given. A zero or negative page size is not rejected here.
        SyncRequestEntity requestEntity = new SyncRequestEntity();
        requestEntity.setRID(ridGenerator.getRID());
        requestEntity.setPageSize(pageSize);
        requestEntity.setSyncKey(syncKey);
        requestEntity.setImAccountId(imAccountId);
        requestEntity.setRegistId(registId);
        LogUtil.d(TAG, "create SyncRequestEntity:" + requestEntity.toString());
        return requestEntity;
    }

    /**
     * 构建 完成同步服务器发来的同步内容的请求 Entity
     *
     * @param imAccountId
     * @param syncKey
     * @param registId
     * @return
     */
    public SyncFinishAckRequestEntity createSyncFinishAckRequestEntity(long imAccountId, long syncKey,
                                                                       long registId) {
        // Holds the same account, regist id and sync key fields as the push response ack below,
        // but as a separate entity type. The late position of the RID setter has no effect on the
        // result.
        SyncFinishAckRequestEntity requestEntity = new SyncFinishAckRequestEntity();
        requestEntity.setImAccountId(imAccountId);
        requestEntity.setRegistId(registId);
        requestEntity.setSyncKey(syncKey);
        requestEntity.setRID(ridGenerator.getRID());
        LogUtil.d(TAG, "create SyncFinishAckRequestEntity:" + requestEntity.toString());
        return requestEntity;
    }

    /**
     * 构建 推送接口收到消息的 响应
     *
     * @param imAccountId
     * @param syncKey
     * @param registId
     * @return
     */
    public PushResponseAckRequestEntity createPushResponseAckRequestEntity(long imAccountId, long syncKey,
                                                                           long registId) {
        // Acknowledges a pushed sync key with a fresh RID. Its field set matches
        // createSyncFinishAckRequestEntity.
        PushResponseAckRequestEntity requestEntity = new PushResponseAckRequestEntity();
        requestEntity.setImAccountId(imAccountId);
        requestEntity.setRegistId(registId);
        requestEntity.setSyncKey(syncKey);
        requestEntity.setRID(ridGenerator.getRID());
        LogUtil.d(TAG, "create PushResponseAckRequestEntity:" + requestEntity.toString());
        return requestEntity;
    }

    /**
     * 构建 注册请求的 Entity
     *
     * @param context
     * @param pkgName 应用包名
     * @param platform
     * @return
     */
    public RegistRequestEntity createRegistRequestEntity(
            Context context,
            int platform,
            String pkgName) {
        RegistRequestEntity requestEntity = new RegistRequestEntity();
        // The fixed handshake RID 1002 is used instead of a generated one.
        requestEntity.setRID(registRequestEntityRid);

        // 清单文件中获取
        requestEntity.setAppKey(manifestConfig.getAppKey());

        // 手机通信基带版本
        requestEntity.setBasebandVersion(DeviceUtil.getBasebandVersion());
        // 系统构建号
        requestEntity.setBuildNumber(DeviceUtil.getBuildNumber());

        // 设备id
        requestEntity.setDeviceId(DeviceUtil.getDeviceId(context, platform));
        // IMEI
        requestEntity.setImei(DeviceUtil.getImei(context));
        // IMSI
        requestEntity.setImsi(DeviceUtil.getImsi(context));
        // MAC 地址
        requestEntity.setMac(DeviceUtil.getMacAddress(context));
        // 手机型号
        requestEntity.setModelNumber(DeviceUtil.getModelNumber());
        // 应用包名
        requestEntity.setPkgName(pkgName);
        // 平台
        requestEntity.setPlatform(platform);
        // 手机分辨
        requestEntity.setResolution(DeviceUtil.getScreenResolution(context));
        // sdk 版本
        requestEntity.setSdkVerison(DeviceUtil.getSysSDKVersion());
        // 系统名
        requestEntity.setSysName(DeviceUtil.getAndroidSysName());
        // 系统版本
        requestEntity.setSysVersion(DeviceUtil.getAndroidOsVersion());

        // 检查必填字段有没有填入
        checkRegistRequestEntity(requestEntity);
        // Logged and returned even if checkRegistRequestEntity reported missing fields, unless the
        // reporting call itself throws.
        LogUtil.d(TAG, "create RegistRequestEntity:" + requestEntity.toString());
        return requestEntity;
    }

    /**
     * 检查RegistRequestEntity是否有入参需要进行上报错误
     *
     * @param requestEntity
     */
    private void checkRegistRequestEntity(RegistRequestEntity requestEntity) {
        // TextUtils.isEmpty treats null and "" alike as missing. The exception is built here and
        // handed to ExceptionUtils.e rather than thrown directly.
        if (TextUtils.isEmpty(requestEntity.getAppKey())) {
            ExceptionUtils.e(new NullPointerException("appKey is null."));
        }
        // Each field is checked on its own, so an entity that lacks both the app key and the
        // device id produces two reports, one per field.
        if (TextUtils.isEmpty(requestEntity.getDeviceId())) {
            ExceptionUtils.e(new NullPointerException("deviceId is null."));
        }
        if (TextUtils.isEmpty(requestEntity.getPkgName())) {
            ExceptionUtils.e(new NullPointerException("packageName is null."));
        }
    }

    /**
     * 构建 登陆请求的 Entity
     *
     * @param accountId
     * @param accountToken
     * @param registId
     * @param registToken
     * @return
     */
    public LoginRequestEntity createLoginRequestEntity(
            long accountId,
            String accountToken,
            long registId,
            String registToken,
            int platform) {
        LoginRequestEntity requestEntity = new LoginRequestEntity();
        // The fixed handshake RID 1003 is used. The entity takes the regist id and regist token,
        // not the account arguments.
        requestEntity.setRID(loginRequestEntityRid);

        requestEntity.setRegistId(registId);
        requestEntity.setRegistToken(registToken);
        // The numeric SDK version and its name are hardcoded in this method, not read from the
        // manifest config.
        requestEntity.setSdkVersion(200L);
        requestEntity.setImSdkVersionName("2.0.0");
        // Starting from null means the login goes out without a device token whenever the platform
        // is the watch or no third-party push id is found below.
        requestEntity.setDeviceToken(null);
        requestEntity.setPlatform(platform);
        // Build time in milliseconds since the epoch, taken when the entity is created, not when
        // it is sent.
        requestEntity.setTimestamp(System.currentTimeMillis());

        // 平台 8 不使用第三方推送
        if(platform == PushHostConfig.PLATFORM_WATCH) {
            // Returning here leaves deviceToken null and pushType unset, and it also skips the
            // debug log at the end of the method.
            return requestEntity;
        }
        // Only a non-empty id replaces the null token. An empty string leaves deviceToken null.
        String thirdPushRegId = ThirdPushUtil.getThirdPushRegId();
        if(!TextUtils.isEmpty(thirdPushRegId)){
            requestEntity.setDeviceToken(thirdPushRegId);
        }
        // The token and the push type are resolved independently, so a known token can be sent
        // with no push type when the tag is empty or unrecognised.
        String thirdPushTag = ThirdPushUtil.getThirdPushTag();
        if(!TextUtils.isEmpty(thirdPushTag)) {
            // Matching uses exact, case-sensitive equals. For example, a tag of "huawei" in lower
            // case matches none of the branches and ends in the unknown-type warning.
            if(thirdPushTag.equals("HUAWEI")) {
                // token
                requestEntity.setPushType(PushType.HUAWEI_PUSH);
                LogUtil.i("Get Push Token. HuaWeiPush");
            } else if(thirdPushTag.equals("XIAOMI")) {
                // regid
                requestEntity.setPushType(PushType.XIAOMI_PUSH);
                LogUtil.i("Get Push Token. XiaoMiPush");
            } else if(thirdPushTag.equals("OPPO")) {
                // regid
                requestEntity.setPushType(PushType.OPPO_PUSH);
                LogUtil.i("Get Push Token. OPPOPush");
            } else if(thirdPushTag.equals("VIVO")) {
                // regid
                requestEntity.setPushType(PushType.VIVO_PUSH);
                LogUtil.i("Get Push Token. VIVOPush");
            } else if(thirdPushTag.equals("UMENG")) {
                // device_token
                requestEntity.setPushType(PushType.UMENG_PUSH);
                LogUtil.i("Get Push Token. UmengPush");
            } else if (thirdPushTag.equals("FCM")) {
                requestEntity.setPushType(PushType.FCM_PUSH);
                LogUtil.i("Get Push Token. FCMPush");
            } else {
                // In this branch pushType stays unset, but any device token found above is still
                // sent.
                LogUtil.w("Get Push Token. unknown push type");
            }
        } else {
            // An empty or null tag leaves pushType unset. The login is still built and returned.
            LogUtil.w("Get Push Token. third push tag is empty");
        }

        // Reached only on non-watch platforms. The log line includes every field of the entity as
        // produced by its toString.
        LogUtil.d(TAG, "create LoginRequestEntity:" + requestEntity.toString());
        return requestEntity;
    }

    /**
     * 构建 账号上线请求的 Entity
     *
     * @param accountId
     * @param accountToken
     * @param registId
     * @return
     */
    public AccountRequestEntity createUplineAccountRequestEntity(String accountId,
                                                                 String accountToken,
                                                                 long registId) {
        // Going online is sent as status 2 through the shared account builder.
        return createAccountRequestEntity(accountId, accountToken, 2, registId);
    }

    /**
     * 构建账号下线请求的 Entity
     *
     * @param accountId
     * @param accountToken
     * @param registId
     * @return
     */
    public AccountRequestEntity createOfflineAccountRequestEntity(String accountId,
                                                                  String accountToken,
                                                                  long registId) {
        // Going offline is sent as status 1. Apart from the status, it is identical to the online
        // request.
        return createAccountRequestEntity(accountId, accountToken, 1, registId);
    }

    /**
     * Shared by the online and offline builders. The string account id becomes businessId,
     * businessType is always 1, and the app key comes from the manifest config.
     */
    private AccountRequestEntity createAccountRequestEntity(String accountId,
                                                                  String accountToken,
                                                                  int status,
                                                                  long registId) {
        AccountRequestEntity requestEntity = new AccountRequestEntity();
        // A fresh RID is drawn on each call, so repeated online or offline requests never share an
        // RID with each other.
        requestEntity.setRID(ridGenerator.getRID());

        requestEntity.setRegistId(registId);
        requestEntity.setBusinessId(accountId);
        requestEntity.setBusinessType(1);
        requestEntity.setBusinessToken(accountToken);
        requestEntity.setStatus(status);
        // This is the same manifest app key that createRegistRequestEntity sends.
        requestEntity.setAppKey(manifestConfig.getAppKey());

        LogUtil.d(TAG, "create AccountRequestEntity:" + requestEntity.toString());
        return requestEntity;
    }

    /**
     * 创建 标识已读请求的Entity
     *
     * @param dialogId
     * @param accountId
     * @param syncKey
     * @param registId
     * @return
     */
    public ReadAckRequestEntity createReadAckRequestEntity(long dialogId, long accountId,
                                                           long syncKey, long registId) {
        ReadAckRequestEntity requestEntity = new ReadAckRequestEntity();
        // Marks a dialog as read up to syncKey. All four values are passed through unchanged.
        requestEntity.setRID(ridGenerator.getRID());
        requestEntity.setRegistId(registId);
        requestEntity.setDialogId(dialogId);
        requestEntity.setImAccountId(accountId);
        requestEntity.setSyncKey(syncKey);

        LogUtil.d(TAG, "create ReadAckRequestEntity:" + requestEntity.toString());
        return requestEntity;
    }

    /**
     * 创建 透传请求 的Entity
     *
     * @param accountId
     * @param dialogId
     * @param url
     * @param method
     * @param header
     * @param body
     * @param registId
     * @return
     */
    public AllSetRequestEntity createAllSetRequestEntity(long accountId, long dialogId,
                                                         String url, int method,
                                                         byte[] header, byte[] body,
                                                         long registId) {
        AllSetRequestEntity requestEntity = new AllSetRequestEntity();
        // A fresh RID is drawn on each call.
        requestEntity.setRID(ridGenerator.getRID());

        // The url, method, header and body are stored as given, with no check on method values or
        // on empty arrays.
        requestEntity.setDialogId(dialogId);
        requestEntity.setRegistId(registId);
        requestEntity.setImAccountId(accountId);
        requestEntity.setUrl(url);
        requestEntity.setMethod(method);
        requestEntity.setHeader(header);
        requestEntity.setBody(body);

        LogUtil.d(TAG, "create AllSetRequestEntity:" + requestEntity.toString());
        return requestEntity;
    }

    /**
     * 创建 转发请求 的Entity
     *
     * @param url
     * @param method
     * @param header
     * @param body
     * @return
     */
    public TranspondRequestEntity createTranspondRequestEntity(String url, int method,
                                                               byte[] header, byte[] body) {
        TranspondRequestEntity requestEntity = new TranspondRequestEntity();
        // Unlike createAllSetRequestEntity, this entity carries no account, dialog or regist id,
        // only the RID and the raw HTTP-style parts.
        requestEntity.setRID(ridGenerator.getRID());

        requestEntity.setMethod(method);
        requestEntity.setUrl(url);
        requestEntity.setHeader(header);
        requestEntity.setBody(body);

        LogUtil.d(TAG, "create TranspondRequestEntity:" + requestEntity.toString());
        return requestEntity;
    }

    /**
     * 创建 清除消息请求 的Entity(按dialogId)
     *
     * @param dialogId
     * @param accountId
     * @param syncKey
     * @param registId
     * @return
     */
    public ClearMsgRequestEntity createClearMsgRequestEntity(long dialogId, long accountId,
                                                             long syncKey, long registId) {
        ClearMsgRequestEntity requestEntity = new ClearMsgRequestEntity();
        // A fresh RID is drawn on each call.
        requestEntity.setRID(ridGenerator.getRID());

        // Clears the messages of one dialog; syncKey is passed as given.
        requestEntity.setDialogId(dialogId);
        requestEntity.setImAccountId(accountId);
        requestEntity.setRegistId(registId);
        requestEntity.setSyncKey(syncKey);

        LogUtil.d(TAG, "create ClearMsgRequestEntity:" + requestEntity.toString());
        return requestEntity;
    }

    //***************************
    //***** Third push create ***
    //***************************

    /**
     * 创建 同步触发请求 的Entity
     *
     * @param accountId
     * @param accountToken
     * @param registId
     * @return
     */
    public SyncTriggerRequestEntity createSyncTriggerRequestEntity(long accountId,
                                                                   String accountToken,
                                                                   long registId) {
        // Although it sits under the third push section, this builder sets no app key. It sends
        // the account token along with the account and regist ids.
        SyncTriggerRequestEntity requestEntity = new SyncTriggerRequestEntity();
        requestEntity.setAccountId(accountId);
        requestEntity.setAccountToken(accountToken);
        requestEntity.setRegistId(registId);
        requestEntity.setRID(ridGenerator.getRID());

        LogUtil.d(TAG, "create SyncTriggerRequestEntity:" + requestEntity.toString());
        return requestEntity;
    }

    /**
     * 创建 推送平台别名和标签的请求
     *
     * @return
     */
    public AliasAndTagRequestEntity createAliasAndTagRequestEntity(String alias, String tag, long registId) {
        AliasAndTagRequestEntity requestEntity = new AliasAndTagRequestEntity();
        // A fresh RID is drawn on each call.
        requestEntity.setRID(ridGenerator.getRID());

        // alias and tag are stored as given, null included, and the manifest app key is added to
        // scope them.
        requestEntity.setAlias(alias);
        requestEntity.setTag(tag);
        requestEntity.setRegistId(registId);
        requestEntity.setAppKey(manifestConfig.getAppKey());

        LogUtil.d(TAG, "create createAliasAndTagRequestEntity:" + requestEntity.toString());
        return requestEntity;
    }

    /**
     * Builds the third-push sync trigger, keyed by alias and the manifest app key instead of the
     * account id and token used by createSyncTriggerRequestEntity.
     */
    public ThirdSyncTriggerRequestEntity createThirdSyncTriggerRequestEntity(String alias, long registId) {
        ThirdSyncTriggerRequestEntity requestEntity = new ThirdSyncTriggerRequestEntity();
        requestEntity.setRID(ridGenerator.getRID());

        requestEntity.setAppKey(manifestConfig.getAppKey());
        requestEntity.setAlias(alias);
        requestEntity.setRegistId(registId);

        LogUtil.d(TAG, "create createThirdSyncTriggerRequestEntity:" + requestEntity.toString());
        return requestEntity;
    }

    /**
     * 创建 推送平台 同步请求 的Entity
     *
     * @param alias
     * @param syncKey
     * @param mode
     * @param pageSize
     * @param registId
     * @return
     */
    public ThirdSyncRequestEntity createThirdSyncRequestEntity(String alias, long syncKey,
                                                               int mode, int pageSize,
                                                               long registId) {
        ThirdSyncRequestEntity requestEntity = new ThirdSyncRequestEntity();
        // A fresh RID is drawn on each call.
        requestEntity.setRID(ridGenerator.getRID());

        // Mirrors createSyncRequestEntity but is keyed by alias and app key. It adds a mode value
        // that is passed through unchecked.
        requestEntity.setAppKey(manifestConfig.getAppKey());
        requestEntity.setAlias(alias);
        requestEntity.setSyncKey(syncKey);
        requestEntity.setMode(mode);
        requestEntity.setRegistId(registId);
        requestEntity.setPageSize(pageSize);

        LogUtil.d(TAG, "create createThirdSyncRequestEntity:" + requestEntity.toString());
        return requestEntity;
    }

    /**
     * 创建 推送平台 完成同步请求 的Entity
     *
     * @param alias
     * @param syncKey
     * @param registId
     * @return
     */
    public ThirdSyncFinAckRequestEntity createThirdSyncFinAckRequestEntity(String alias,
                                                                           long syncKey,
                                                                           long registId) {
        ThirdSyncFinAckRequestEntity requestEntity = new ThirdSyncFinAckRequestEntity();
        // A fresh RID is drawn on each call.
        requestEntity.setRID(ridGenerator.getRID());

        // Confirms that the third-push sync up to syncKey is complete. It uses the same alias and
        // app key pairing as createThirdSyncRequestEntity.
        requestEntity.setAlias(alias);
        requestEntity.setSyncKey(syncKey);
        requestEntity.setRegistId(registId);
        requestEntity.setAppKey(manifestConfig.getAppKey());

        LogUtil.d(TAG, "create createThirdSyncFinAckRequestEntity:" + requestEntity.toString());
        return requestEntity;
    }
}
