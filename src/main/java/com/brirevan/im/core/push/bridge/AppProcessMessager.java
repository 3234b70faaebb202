/*
 * Delivers push registration info and raw TLV response bytes from this process to client app
 * processes through callbacks registered per package name. When no callback is registered, or the
 * remote call throws RemoteException, it starts AppReviveService inside the target package with
 * the payload as an extra instead. The constructor reads a SYNC_MSG_TYPE meta-data entry from
 * installed packages (only this package on the phone platform) and builds a map from package name
 * to accepted message types, which informResponseByMsgType uses to pick targets. Both maps are
 * static, so all instances share them, and putPushCallBack must run for a package before its
 * messages go by callback rather than by revive.
 */
package com.brirevan.im.core.push.bridge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.brirevan.im.core.app.bridge.AppReviveService;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.config.PushHostConfig;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.response.entity.PushResponseEntity;
import com.brirevan.im.core.common.response.entity.SyncResponseEntity;
import com.brirevan.im.core.common.response.entity.VoiceSliceResponseEntity;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.utils.ExceptionUtils;
import com.brirevan.im.core.push.IPushCallback;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppProcessMessager {
    private static final String TAG = LogTag.tag("AppProcessMessager");

    /**
     * Static and shared by every instance, keyed by package name and filled only by
     * putPushCallBack; nothing in this class removes entries.
     */
    private static Map<String, IPushCallback> pushCallbackMap = new ConcurrentHashMap<>();
    /**
     * Volatile because informPushInfo and informResponseToHost read it without the lock that
     * guards the setter and getter, so they still see the latest host package.
     */
    private volatile String        hostPkgName;
    private Context                context;
    /**
     * An app whose meta-data is exactly "[all]" is stored with this single entry and receives
     * every message type, but only if it passes isSameSignature.
     */
    private static String          ALL_MSG_TYPE = "all";
    /**
     * Static map from package name to message type strings parsed by addPackageInfo; each new
     * instance scans again and overwrites entries with the same key.
     */
    private static Map<String, List<String>> installPackageInfoMap = new ConcurrentHashMap<>();

    /**
     * Keeps the application context for later service starts; the package scan runs synchronously
     * on the calling thread before the constructor returns.
     */
    public AppProcessMessager(Context context) {
        hostPkgName = PushHostConfig.getHostPkg();
        this.context = context.getApplicationContext();
        loadInstallPackageInfo(context);
    }

    public synchronized void setHostPkgName(String hostPkgName) {
        this.hostPkgName = hostPkgName;
    }

    public synchronized String getHostPkgName() {
        return hostPkgName;
    }

    /**
     * A null pkgName falls back to the host package. Info that fails validation is dropped with
     * only a log. A missing callback or a RemoteException leads to a revive, while any other
     * exception is only logged and nothing is revived.
     */
    public void informPushInfo(String pkgName, PushInfo pushInfo) {
        LogUtil.i(TAG, "inform push info: " + pushInfo);
        if (!isRegisterInfoAvailable(pushInfo)) {
            LogUtil.w(TAG, "informPushInfo pushInfo is Invalid");
            return;
        }
        if (pkgName == null) {
            pkgName = hostPkgName;
        }

        IPushCallback iPushCallback = getPushCallback(pkgName);
        if (iPushCallback == null) {
            LogUtil.w(TAG, "don't find IPushCallback, pkgName:" + pkgName);
            reviveForPushInfo(pkgName, pushInfo);
            return;
        }

        try {
            iPushCallback.onPushInfoChange(pushInfo);
        } catch (RemoteException e) {
            LogUtil.w(TAG, "pushInfo inform to APP failed, pushInfo: " + pushInfo.toString(), e);
            reviveForPushInfo(pkgName, pushInfo);
        } catch (Exception e) {
            ExceptionUtils.e(TAG, "unknown exception", e);
        }
    }

    /**
     * Usable only with a nonzero registId and a non-empty token, so for example a registId of 0
     * rejects the info even when a token is present.
     */
    private boolean isRegisterInfoAvailable(PushInfo pushInfo) {
        return pushInfo != null
                && pushInfo.getRegistId() != 0
                && !TextUtils.isEmpty(pushInfo.getRegistToken());
    }

    /**
     * Empty or null package names are rejected here because getPushCallback also returns null for
     * them, which would otherwise produce an intent with no valid target.
     */
    private void reviveForPushInfo(String pkgName, PushInfo pushInfo) {
        if (TextUtils.isEmpty(pkgName)) {
            LogUtil.e(TAG, "pkgName is null, " + pkgName);
            return;
        }

        Intent intent = createReviveIntent(pkgName,
                "com.brirevan.im.app.revive.pushinfo");
        intent.putExtra("pushinfo", pushInfo);

        safeStartService(intent);

        LogUtil.i(TAG, "revive app: " + pkgName + " and send pushInfo by AppReviveService");
    }

    /**
     * Android 8.0 及以上使用 startForegroundService 启动复活服务，启动异常只记录日志
     */
    private void safeStartService(Intent intent) {
        try {
            ComponentName componentName;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LogUtil.i(TAG, "AppReviveService startForegroundService for 8.0");
                componentName = context.startForegroundService(intent);
            } else {
                componentName = context.startService(intent);
            }

            // A null ComponentName means no matching service was found; thrown exceptions are
            // caught below, so a failed revive never propagates to the delivery methods.
            if (componentName == null) {
                LogUtil.e(TAG, "start PushService failed.");
            } else {
                LogUtil.i(TAG, "start PushService success.");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Start revive service error: " + e);
        }
    }

    /**
     * Returns null both for a null name and for an unregistered package, and callers treat either
     * case as a reason to revive.
     */
    private IPushCallback getPushCallback(String pkgName) {
        if (pkgName == null) {
            LogUtil.e(TAG, "pkgName is null.");
            return null;
        }

        IPushCallback iPushCallback = pushCallbackMap.get(pkgName);
        if (iPushCallback == null) {
            LogUtil.w(TAG, "iPushCallback is not exist in pushCallbackMap: "
                    + Arrays.toString(pushCallbackMap.keySet().toArray()) + " and ");
        }
        return iPushCallback;
    }

    /**
     * Reads hostPkgName at call time, so a later setHostPkgName redirects following responses.
     */
    public void informResponseToHost(PushResponse pushResponse) {
        informResponse(hostPkgName, pushResponse.getTlvData());
    }

    /**
     * 根据推送消息命令通知
     */
    public void informResponseByMsgType(PushResponse pushResponse) {
        // Stays null only for an unknown command; selectPkgNameByMsgType returns an empty list
        // rather than null when no app accepts the type.
        List<String> targetPkgNameList = null;

        // Each known command expects a specific entity class for its content type, and the branch
        // casts to that class before reading the type.
        if (pushResponse.getCommand() == 13) {
            targetPkgNameList = selectPkgNameByMsgType(
                    ((SyncResponseEntity) pushResponse.getResponseEntity()).getContentType());
        } else if (pushResponse.getCommand() == 35) {
            targetPkgNameList = selectPkgNameByMsgType(
                    ((PushResponseEntity) pushResponse.getResponseEntity()).getContentType());
        } else if (pushResponse.getCommand() == 24) {
            targetPkgNameList = selectPkgNameByMsgType(((VoiceSliceResponseEntity) pushResponse
                    .getResponseEntity()).getContentType());
        } else {
            LogUtil.w(TAG, "unknown response command:" + pushResponse.getCommand());
        }

        // An unknown command ends here with nothing delivered; an empty target list also delivers
        // nothing, but without an error log.
        if (targetPkgNameList == null) {
            LogUtil.e(TAG, "targetPkgNameList is null.");
            return;
        }
        for (String pkgName : targetPkgNameList) {
            informResponse(pkgName, pushResponse.getTlvData());
        }
    }

    public void informResponseByRequestPkgName(String pkgName, byte[] tlvData) {
        informResponse(pkgName, tlvData);
    }

    /**
     * Uses the same fallback rule as informPushInfo: no callback or RemoteException triggers a
     * revive carrying the bytes, and other exceptions are only logged.
     */
    private void informResponse(String pkgName, byte[] tlvData) {
        IPushCallback iPushCallback = getPushCallback(pkgName);
        if (iPushCallback == null) {
            LogUtil.w(TAG, "don't find IPushCallback, pkgName:" + pkgName);
            reviveForData(pkgName, tlvData);
            return;
        }

        try {
            iPushCallback.onResponse(tlvData);
        } catch (RemoteException e) {
            LogUtil.w(TAG, "push data inform to app failed,data: " +
                    Arrays.toString(tlvData), e);
            reviveForData(pkgName, tlvData);
        } catch (Exception e) {
            ExceptionUtils.e(TAG, "unknown exception", e);
        }
    }

    private void reviveForData(String pkgName, byte[] data) {
        if (TextUtils.isEmpty(pkgName)) {
            LogUtil.e(TAG, "pkgName is null, " + pkgName);
            return;
        }

        Intent intent = createReviveIntent(pkgName,
                "com.brirevan.im.app.revive.pushdata");
        // The byte array travels under the "pushdata" key, paired with the pushdata action set
        // just above.
        intent.putExtra("pushdata", data);
        safeStartService(intent);
    }

    /**
     * Replaces any earlier callback for the same package, and because the map is static the
     * replacement is seen by every instance.
     */
    public void putPushCallBack(String pkgName, IPushCallback iPushCallback) {
        pushCallbackMap.put(pkgName, iPushCallback);
    }

    /**
     * Scans every stored package. An entry matches if it lists the decimal form of msgType, or if
     * it is "all" and the package passes the signature check. For example, msgType 5 matches
     * ["3","5"] but not ["35"]. The signature check runs only for "all" entries and is repeated on
     * every call.
     */
    private List<String> selectPkgNameByMsgType(int msgType) {
        List<String> targetPkgNameList = new ArrayList<>();
        for (Map.Entry<String, List<String>> stringMapEntry :
                installPackageInfoMap.entrySet()) {

            List<String> appMsgType = stringMapEntry.getValue();

            if ((appMsgType.contains(ALL_MSG_TYPE) && isSameSignature(stringMapEntry.getKey())) ||
                    appMsgType.contains(String.valueOf(msgType))) {
                String targetPkgName = stringMapEntry.getKey();
                targetPkgNameList.add(targetPkgName);
                LogUtil.i(TAG, "select pkgName by msg type:" +
                        msgType + ",target pkgName:" + targetPkgName);
            }
        }

        return targetPkgNameList;
    }

    /**
     * The current package counts as matching without a PackageManager query; any other package
     * must share the current package's signing certificates.
     */
    private boolean isSameSignature(String pkgName) {
        return context.getPackageName().equals(pkgName)
                || context.getPackageManager().checkSignatures(context.getPackageName(), pkgName)
                == PackageManager.SIGNATURE_MATCH;
    }

    /**
     * On the phone platform only the current package is registered and no scan is done; otherwise
     * every package the PackageManager returns is passed to addPackageInfo.
     */
    private void loadInstallPackageInfo(Context context) {

        long beginTime = System.currentTimeMillis();
        LogUtil.i(TAG,"start loadInstallPackageInfo:" + beginTime);

        PackageManager packageManager = context.getPackageManager();
        String currentPkgName = context.getPackageName();
        LogUtil.d(TAG, "current pkgName:" + currentPkgName);

        if (PushHostConfig.isPhonePlatForm()) {
            addPackageInfo(context, currentPkgName);
            return;
        }

        List<PackageInfo> packageInfoList;
        // Above M the newer MATCH_UNINSTALLED_PACKAGES flag is used, and the older
        // GET_UNINSTALLED_PACKAGES flag on M and below; both also list packages uninstalled with
        // data kept.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            packageInfoList = packageManager.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES);
        } else {
            packageInfoList = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        }
        if (packageInfoList == null || packageInfoList.isEmpty()) {
            return;
        }

        for (PackageInfo packageInfo : packageInfoList) {
            String pkgName = packageInfo.packageName;
            addPackageInfo(context, pkgName);
        }
        LogUtil.i(TAG, "installPackageInfoMap:" + installPackageInfoMap);
        long endTime = System.currentTimeMillis();
        LogUtil.i(TAG,"end loadInstallPackageInfo,spent time:" + (endTime - beginTime));
    }

    /**
     * Expects a value wrapped in one character on each side, such as "[3,5]" or "[all]". The outer
     * characters are stripped without checking that they are brackets. A value that fails to parse
     * leaves any existing entry for the package unchanged.
     */
    private void addPackageInfo(Context context, String pkgName) {

        if (TextUtils.isEmpty(pkgName)) {
            LogUtil.w(TAG, "pkgName is null");
            return;
        }

        PackageManager packageManager = context.getPackageManager();
        Bundle bundle = null;
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(pkgName,
                    PackageManager.GET_META_DATA);

            bundle = ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(TAG, e);
        }

        if (bundle == null) {
            LogUtil.w(TAG, "metaData is null in AndroidMainifest.xml:" + pkgName);
            return;
        }

        Object syncMsgTypeObj = bundle.get("SYNC_MSG_TYPE");
        if (syncMsgTypeObj == null) {
            LogUtil.w(TAG, "SYNC_MSG_TYPE of metaData is not config in " +
                    "AndroidMainifest.xml:" + pkgName);
            return;
        }

        String syncMsgType = String.valueOf(syncMsgTypeObj);
        LogUtil.i(TAG, "syncMsgType:" + syncMsgType);

        // The value needs at least three characters, so "[]" or "[5" is rejected before stripping.
        if (TextUtils.isEmpty(syncMsgType) || syncMsgType.length() <= 2) {
            LogUtil.w(TAG, "SYNC_MSG_TYPE value is not correct,must contain '[]':" + pkgName);
            return;
        }

        LogUtil.i(TAG, "sync msg type:" + syncMsgType);
        String real_msg_type = syncMsgType.substring(1, syncMsgType.length() - 1);
        if (TextUtils.isEmpty(real_msg_type)) {
            LogUtil.w(TAG, "SYNC_MSG_TYPE value format is error,value:" +
                    real_msg_type + ",pkgName:" + pkgName);
            return;
        }

        List<String> msgTypeList = new ArrayList<>();
        if (real_msg_type.equals(ALL_MSG_TYPE)) {
            LogUtil.i(TAG, "SYNC_MSG_TYPE value:" + real_msg_type
                    + ",pkgName:" + pkgName);
            msgTypeList.add(real_msg_type);
            installPackageInfoMap.put(pkgName, msgTypeList);
            LogUtil.i(TAG,"put app msg type,pkgName:" + pkgName + ",msg type:" + msgTypeList);
            return;
        }

        // Parts are not trimmed, so "[3, 5]" stores " 5", which will not match msgType 5 in
        // selectPkgNameByMsgType.
        String[] msgTypes = real_msg_type.split(",");
        if (msgTypes == null || msgTypes.length == 0) {
            LogUtil.w(TAG, "SYNC_MSG_TYPE value format is error,value:" +
                    real_msg_type + ",pkgName:" + pkgName);
            return;
        }

        // Empty parts are skipped, so "[3,,5]" stores ["3","5"], and "[,]" splits into an empty
        // array and is rejected above.
        for (String msgType : msgTypes) {
            if (TextUtils.isEmpty(msgType)) {
                continue;
            }
            msgTypeList.add(msgType);
        }
        if (msgTypeList.size() > 0) {
            installPackageInfoMap.put(pkgName, msgTypeList);
            LogUtil.i(TAG, "put app msg type,pkgName:" + pkgName + ",msg type:" + msgTypeList);
        }
    }

    /**
     * Stops the package from being selected by message type; any callback registered for it stays
     * in pushCallbackMap.
     */
    public void removePackageInfo(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            LogUtil.w("pkgName is null");
            return;
        }

        List<String> remove = installPackageInfoMap.remove(pkgName);
        if (remove != null) {
            LogUtil.w(TAG, "remove package info,pkgName:" + pkgName + ",info:" + remove);
        }
    }

    /**
     * The explicit component picks AppReviveService inside the target package, and
     * FLAG_INCLUDE_STOPPED_PACKAGES lets the intent reach packages in the stopped state; the
     * action tells the revive kind apart.
     */
    private Intent createReviveIntent(String pkgName, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.addCategory("com.brirevan.im");
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setComponent(new ComponentName(pkgName, AppReviveService.class.getName()));

        LogUtil.i(TAG, "Revive app: " + pkgName + " by start AppReviveService, intent: "
                + intent.toString());
        return intent;
    }

}
