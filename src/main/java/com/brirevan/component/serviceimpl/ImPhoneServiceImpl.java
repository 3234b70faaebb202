/*
 * Adapts IImPhoneService onto an IMPhone instance, so initCore must run first to store the
 * context, obtain IMPhone and build the config manager. Most other methods call
 * checkIMPhoneInstance, which re-fetches IMPhone from the stored context when the field is null,
 * and then forward their arguments to IMPhone. Send methods replace a blank message id with a
 * generated UUID and return the request entity that IMPhone produces. Status queries read
 * IMPhone's PushInfo and map a null PushInfo to -1 or null. Push status listeners are registered
 * with ImStatusMananger rather than with IMPhone.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.imphone.IImPhoneService;
import com.brirevan.component.api.imphone.listener.OnPushStatusListener;
import com.brirevan.im.core.app.bean.AccountBean;
import com.brirevan.im.core.common.config.ServerConfig;
import com.brirevan.im.core.common.listener.OnReceiveFinishListener;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.entity.MessageRequestEntity;
import com.brirevan.im.core.common.request.entity.SingleMessageRequestEntity;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.utils.IDUtil;
import com.brirevan.im.core.common.voice.GroupSliceSender;
import com.brirevan.im.core.common.voice.SingleSliceSender;
import com.brirevan.im.core.common.voice.entity.VoiceDescEntity;
import com.brirevan.im.phone.IMPhone;
import com.brirevan.imphone.config.ImConfigManager;
import com.brirevan.imphone.status.ImStatusMananger;
import com.brirevan.imphone.util.ImUtil;
import com.brirevan.log.LogUtil;

import java.util.List;

public class ImPhoneServiceImpl implements IImPhoneService {

    private static final String TAG = "ImPhoneServiceImpl";
    private Context mContext;
    /**
     * Set in initCore and refilled lazily by checkIMPhoneInstance, so it can be null only before
     * the first of these runs.
     */
    private IMPhone sIMPhone;
    /**
     * Assigned only in initCore and never re-fetched, so syncImConfig depends on initCore having
     * run.
     */
    private ImConfigManager mImConfigManager;

    @Override
    public void initCore(Context context) {
        mContext = context;
        sIMPhone = IMPhone.getInstance(context);
        mImConfigManager = ImConfigManager.getInstance(context, sIMPhone);
        LogUtil.d("ImPhoneServiceImpl", "init core");
    }

    /**
     * sIMPhone 为空时重新获取实例
     */
    private void checkIMPhoneInstance() {
        // mContext is also set only in initCore, so without it getInstance is passed a null
        // context.
        if (null == sIMPhone) {
            LogUtil.w("ImPhoneServiceImpl", "sIMPhone is null.");
            sIMPhone = IMPhone.getInstance(mContext);
        }
    }

    @Override
    public void init(String serverHost, int serverPort) {
        long start = System.currentTimeMillis();
        LogUtil.d(TAG, "run push init thread...");
        checkIMPhoneInstance();
        // The middle argument is null, so only host and port are supplied; the call runs on the
        // caller's thread, and the logged time measures just this call.
        sIMPhone.init(serverHost, null, serverPort);
        LogUtil.i("ImPhoneServiceImpl", "sync push init spent time:" + (System.currentTimeMillis() - start));
    }

    @Override
    public void switchServerEnvironment(String serverHost, int serverPort) {
        LogUtil.d(TAG, "switchServerEnvironment");
        checkIMPhoneInstance();
        sIMPhone.switchServerEnvironment(serverHost, null, serverPort);
    }

    @Override
    public void addBackupServerInfo(String[] domains) {
        String domainName = ImUtil.findAvailableComDomain(domains);
        // When no available domain is found, the method returns and no server config is refreshed;
        // otherwise the chosen domain is passed together with the whole list.
        if (TextUtils.isEmpty(domainName)) {
            return;
        }
        checkIMPhoneInstance();
        sIMPhone.refreshServerConfig(domainName, domains, -1);
    }

    @Override
    public void syncImConfig(String mobileId) {
        mImConfigManager.syncImConfig(mobileId);
    }

    @Override
    public void upline(String businessId, String businessToken, final OnReceiveListener listener) {
        // Both ids must be non-empty; otherwise the method logs and returns without calling
        // IMPhone or the listener.
        if (TextUtils.isEmpty(businessId) || TextUtils.isEmpty(businessToken)) {
            LogUtil.e(TAG, "businessId or businessToken is null.");
            return;
        }
        checkIMPhoneInstance();
        sIMPhone.setAccountOnline(businessId, businessToken, listener);
    }

    @Override
    public void offline(String businessId, String businessToken, final OnReceiveListener listener) {
        if (TextUtils.isEmpty(businessId) || TextUtils.isEmpty(businessToken)) {
            LogUtil.e(TAG, "businessId or businessToken is null.");
            return;
        }
        checkIMPhoneInstance();
        sIMPhone.setAccountOffline(businessId, businessToken, listener);
    }

    @Override
    public void sendSyncTrigger(OnReceiveListener onReceiveListener) {
        checkIMPhoneInstance();
        sIMPhone.sendSyncTrigger();
    }

    @Override
    public MessageRequestEntity sendGroupMessage(long dialogId, int msgType, String messageId, byte[] data,
                                                 int timeout, OnReceiveListener listener) {
        // A null or empty messageId is replaced, so IMPhone always receives an id; a
        // caller-supplied id passes through unchanged.
        if (TextUtils.isEmpty(messageId)) {
            messageId = IDUtil.getUUID();
        }
        checkIMPhoneInstance();
        MessageRequestEntity entity = sIMPhone.sendGroupMessage(dialogId, msgType, messageId, data,
                                                                timeout, listener);
        LogUtil.d(TAG, "entity: " + entity);
        return entity;
    }

    @Override
    public MessageRequestEntity sendGroupVoiceDesc(long dialogId, String msgId, VoiceDescEntity desc,
                                                   int timeout, OnReceiveListener listener) {
        // A blank msgId is replaced with a generated UUID, as with message ids.
        if (TextUtils.isEmpty(msgId)) {
            msgId = IDUtil.getUUID();
        }
        checkIMPhoneInstance();
        MessageRequestEntity entity = sIMPhone.sendGroupVoiceDesc(dialogId, msgId, desc,
                                                                    timeout, listener);
        LogUtil.d(TAG, "entity: " + entity.toString());
        return entity;
    }

    @Override
    public GroupSliceSender createGroupSliceSender(long dialogId) {
        checkIMPhoneInstance();
        GroupSliceSender sender = sIMPhone.createGroupSliceSender(dialogId);
        LogUtil.d(TAG, "dialogId: " + dialogId);
        return sender;
    }

    @Override
    public SingleMessageRequestEntity sendSingleMessage(long dialogId, int msgType, String messageId, byte[] data,
                                                        int timeout, OnReceiveListener listener) {
        // Same id rule as the group send: blank ids get a fresh UUID before delegating.
        if (TextUtils.isEmpty(messageId)) {
            messageId = IDUtil.getUUID();
        }
        checkIMPhoneInstance();
        SingleMessageRequestEntity entity = sIMPhone.sendSingleMessage(dialogId, msgType, messageId, data,
                                                                timeout, listener);
        LogUtil.d(TAG, "entity: " + entity);
        return entity;
    }

    @Override
    public SingleMessageRequestEntity sendSingleVoiceDesc(long dialogId, String msgId, VoiceDescEntity desc,
                                                          int timeout, OnReceiveListener listener) {
        // A blank msgId is likewise replaced by a UUID for single-dialog voice descriptions.
        if (TextUtils.isEmpty(msgId)) {
            msgId = IDUtil.getUUID();
        }
        checkIMPhoneInstance();
        SingleMessageRequestEntity entity = sIMPhone.sendSingleVoiceDesc(dialogId, msgId, desc,
                                                                         timeout, listener);
        LogUtil.d(TAG, "entity: " + entity);
        return entity;
    }

    @Override
    public SingleSliceSender createSingleSliceSender(long dialogId) {
        checkIMPhoneInstance();
        SingleSliceSender sender = sIMPhone.createSingleSliceSender(dialogId);
        LogUtil.d(TAG, "dialogId: " + dialogId);
        return sender;
    }

    @Override
    public void sendHttpTranspond(String httpUrl, int method, byte[] headers, byte[] body, OnReceiveListener listener) {
        checkIMPhoneInstance();
        sIMPhone.sendHttpTranspond(httpUrl, method, headers, body, listener);
    }

    @Override
    public String getVoiceExtra(String groupId) {
        checkIMPhoneInstance();
        return sIMPhone.getVoiceExtra(groupId);
    }

    @Override
    public byte[] buildFullVoice(String groupId, int lastIndex) {
        checkIMPhoneInstance();
        return sIMPhone.buildFullVoice(groupId, lastIndex);
    }

    @Override
    public void sendSyncRequest(long syncKey, int count,
                                       OnReceiveFinishListener listener) {
        LogUtil.d(TAG, " syncKey: " + syncKey + "  pageSize: " + count);
        checkIMPhoneInstance();
        sIMPhone.sendSyncRequest(listener);
    }

    @Override
    public void clearMsgRecord(long dialogId, long syncKey, OnReceiveListener listener) {
        LogUtil.d(TAG, "dialogId: " + dialogId);
        checkIMPhoneInstance();
        sIMPhone.clearHistoryMessage(dialogId, syncKey, listener);
    }

    @Override
    public boolean isClosed() {
        int pushStatus = getPushStatus();
        // Only the two TCP states count as closed; the -1 that getPushStatus returns for a missing
        // PushInfo yields false, as does any login state.
        return pushStatus == PushInfo.TCP_CONN_DISCONNECTED || pushStatus == PushInfo.TCP_CONN_FAILED;
    }

    @Override
    public boolean isLogined() {
        int pushStatus = getPushStatus();
        // Only login success returns true; login failure, -1 and every other status fall through
        // to false.
        if (pushStatus == PushInfo.PUSH_STATUS_LOGIN_SUCCESS) {
            return true;
        } else if (pushStatus == PushInfo.PUSH_STATUS_LOGIN_FAILED) {
            return false;
        }
        return false;
    }

    @Override
    public boolean isUpline(String businessId) {
        AccountBean accountInfo = getAccountInfo();
        // True only when the current account matches businessId and its state is 1. A null
        // businessId yields false, and so does no account stored.
        return businessId != null && businessId.equals(accountInfo.getBusinessId()) && accountInfo.getState() == 1;
    }

    @Override
    public boolean isUpline() {
        // Uses the same state value 1 as isUpline(String) but does not check which business id the
        // current account has.
        return getAccountInfo().getState() == 1;
    }

    @Override
    public long getRegistId() {
        PushInfo info = getPushInfo();
        // A missing PushInfo gives -1 here, whereas getRegistIdUnSafe gives 0.
        if (info == null) {
            LogUtil.e(TAG, "push info is null.");
            return -1;
        }
        return info.getRegistId();
    }

    @Override
    public long getRegistIdUnSafe() {
        // Unlike getRegistId, this skips checkIMPhoneInstance and logs nothing, and it returns 0
        // when either IMPhone or its PushInfo is absent.
        if (sIMPhone != null) {
            PushInfo pushInfo = sIMPhone.getPushInfo();
            if (pushInfo != null) {
                return pushInfo.getRegistId();
            }
        }
        return 0L;
    }

    @Override
    public String getHostName() {
        PushInfo pushInfo = getPushInfo();
        if (pushInfo == null) {
            LogUtil.e(TAG, "push info is null.");
            return null;
        }
        String host = pushInfo.getDomain();
        String ip = pushInfo.getIp();
        // The IP wins over the domain when it is non-empty: with both set the IP is returned, and
        // with the IP null or "" the domain is returned, which may itself be null.
        if (!"".equals(ip) && ip != null) {
            host = ip;
        }
        return host;
    }

    @Override
    public String getRealHostname() {
        // Same domain and IP selection as getHostName, including null when PushInfo is missing.
        PushInfo pushInfo = getPushInfo();
        if (pushInfo == null) {
            LogUtil.e(TAG, "push info is null.");
            return null;
        }
        String host = pushInfo.getDomain();
        String ip = pushInfo.getIp();
        if (!"".equals(ip) && ip != null) {
            host = ip;
        }
        return host;
    }

    @Override
    public int getRealPort() {
        PushInfo pushInfo = getPushInfo();
        // A missing PushInfo gives -1, matching getRegistId and getPushStatus.
        if (pushInfo == null) {
            LogUtil.e(TAG, "push info is null.");
            return -1;
        }
        return pushInfo.getPort();
    }

    @Override
    public AccountBean getAccountInfo() {
        checkIMPhoneInstance();
        return sIMPhone.getCurrentAccountInfo();
    }

    @Override
    public int getPushStatus() {
        checkIMPhoneInstance();
        // getPushInfo repeats the instance check, so this status is always read from a non-null
        // field reference.
        PushInfo pushInfo = getPushInfo();
        if (pushInfo == null) {
            LogUtil.e(TAG, "push info is null.");
            return -1;
        }
        return pushInfo.getPushStatus();
    }

    @Override
    public PushInfo getPushInfo() {
        checkIMPhoneInstance();
        return sIMPhone.getPushInfo();
    }

    @Override
    public List<ServerConfig> getHostInfoList() {
        checkIMPhoneInstance();
        return sIMPhone.getAllServerConfig();
    }

    @Override
    public void specialConnect(ServerConfig host) {
        checkIMPhoneInstance();
        sIMPhone.specialConnect(host);
    }

    @Override
    public String getSdkName() {
        return "";
    }

    @Override
    public int getSdkVersion() {
        return 0;
    }

    @Override
    public void exit() {
        checkIMPhoneInstance();
        // The field keeps its reference after destroy, so later calls reuse this same IMPhone
        // object instead of fetching a new one.
        sIMPhone.destroy();
    }

    @Override
    public void addOnPushStatusListener(OnPushStatusListener onPushStatusListener) {
        // Registration goes through ImStatusMananger's static methods and does not touch IMPhone
        // or need initCore.
        ImStatusMananger.addOnPushStatusListener(onPushStatusListener);
    }

    @Override
    public void removeOnPushStatusListener(OnPushStatusListener onPushStatusListener) {
        ImStatusMananger.removeOnPushStatusListener(onPushStatusListener);
    }
}
