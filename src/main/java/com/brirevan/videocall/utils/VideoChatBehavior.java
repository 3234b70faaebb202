/*
 * Builds analytics events for video calls. Each report method assembles a string map of call
 * identifiers plus event-specific fields, logs it as JSON and hands it to BehaviorUtil.customEvent
 * under a fixed event id. The call-related reports share buildBaseParams, so callerId, calleeId,
 * watchId, uid, channel and provider keys are present in each of them; the two interact reports
 * build small maps of their own. The only shared state is lastResultChannel, which lets
 * reportResult send one result event per channel name in a row.
 */
package com.brirevan.videocall.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.videocall.R;
import com.brirevan.watch.util.JSONUtil;

import java.util.HashMap;
import java.util.List;

public class VideoChatBehavior {
    private static final String TAG = VideoChatBehavior.class.getSimpleName();
    /**
     * Event ids passed as the second argument of BehaviorUtil.customEvent, one for each report
     * method.
     */
    private interface VideoCallsEventIdBehavior {
        String EVENT_CALL = "videocall_call";
        String EVENT_RECEIVE = "videocall_receive";
        String EVENT_SHAKEHANDS = "videocall_shakehands";
        String EVENT_RESULT = "videocall_result";
        String EVENT_WARN = "videocall_warn";
        String EVENT_INTERACT_ENTRY = "videocall_interact_entry";
        String EVENT_INTERACT_SEND = "videocall_interact_send";
    }
    /**
     * Parameter keys for the event maps; reportInteractSend also adds "relation" and
     * "interactCode" keys that are not listed here.
     */
    private interface VideoCallsKeyBehavior {
        String KEY_CALLER_ID = "callerId";
        String KEY_CALLEE_ID = "calleeId";
        String KEY_WATCH_ID = "watchId";
        String KEY_UID = "uid";
        String KEY_CHANNEL_NAME = "channelName";
        String KEY_CHANNEL_ID = "channelId";
        String KEY_PROVIDER_NAME = "providerName";
        String KEY_NETWORK_TYPE = "videocall_networktype";
        String KEY_STATUS = "status";
        String KEY_CODE = "code";
        String KEY_GROUND = "ground";
        String KEY_PUSH_TIMESTAMP = "pushtimestamp";
        String KEY_TIMESTAMP = "timestamp";
        String KEY_DURATION = "duration";
    }
    /**
     * Status constants grouped by the report they are named for; the report methods accept any
     * string, so these are expected values rather than checked ones.
     */
    public interface VideoCallsCallingStatus {
        String CANCEL = "cancel";
        String FAIL = "fail";
        String SUCCESS = "success";
    }
    
    public interface VideoCallsShakehandsStatus {
        String REFUSED = "refused";
        String SUCCESS = "success";
        String TIMEOUT = "timeout";
        String BUSY = "busy";
        String HOTWARN = "hotwarn";
        String REFUSE = "refuse";
        String CELLULAR_CANCEL = "celluarcancel";
        String REFUSED_TIMEOUT = "refused_timeout";
    }
    
    public interface VideoCallsReceiveStatus {
        String PASS = "pass";
        String SUCCESS = "success";
        String BUSY = "busy";
    }
    
    /**
     * Values for the ground field of reportReceive; getAppGround only ever produces BACK or FORE,
     * never INACTIVE.
     */
    public interface VideoCallsReceiveGround {
        String BACK = "back";
        String FORE = "fore";
        String INACTIVE = "inactive";
    }
    
    public interface VideoCallsResultStatus {
        String ERROR = "error";
        String REFUSED = "refused";
        String TIMEOUT = "timeout";
        String BUSY = "busy";
        String HANGUP = "hangup";
        String HANGUPED = "hanguped";
        String LEAVE = "leave";
        String OFFLINE = "offline";
        String WARN = "warn";
        String HANGOFF = "hangoff";
        String HANGOFFED = "hangoffed";
        String HOTWARN = "hotwarn";
        String LOST = "lost";
    }
    
    /**
     * Channel name of the last result event sent; it is static, so it is shared process-wide, and
     * only reportResult reads or writes it.
     */
    private static String lastResultChannel = "";

    
    /**
     * Maps the provider type code to a label: 2 gives R.string.provider_agora, 1 gives
     * R.string.provider_netease, and any other value keeps the fallback text "未知提供商".
     */
    public static String getProviderName(Context context, int type) {
        String result = "未知提供商";
        if (type == 2) {
            result = ResUtil.getString(context, R.string.provider_agora);
        } else if (type == 1) {
            result = ResUtil.getString(context, R.string.provider_netease);
        }
        return result;
    }

    public static void reportCalling(Context context, String callerId, String calleeId, String watchId, int uid, String channelName,
                                     String channelId, String providerName, String networkType, String status,String code) {
        
        // A fresh map is built for each call, so the extra keys added here never leak into other
        // events.
        HashMap<String, String> callsHashMap = buildBaseParams(callerId, calleeId, watchId, uid, channelName, channelId, providerName);
        callsHashMap.put(VideoCallsKeyBehavior.KEY_NETWORK_TYPE, networkType);
        callsHashMap.put(VideoCallsKeyBehavior.KEY_STATUS, status);
        callsHashMap.put(VideoCallsKeyBehavior.KEY_CODE, code);
        LogUtil.d(TAG, "videoCallsCalling() hashMap = " + JSONUtil.toJSON(callsHashMap));
        // The application context is passed rather than the caller's, so the analytics layer never
        // receives an Activity.
        BehaviorUtil.customEvent(context.getApplicationContext(), VideoCallsEventIdBehavior.EVENT_CALL, callsHashMap);
    }
    
    /**
     * Finds this app's process by matching the process name to the package name and returns BACK
     * only if that process's importance is not IMPORTANCE_FOREGROUND. A null ActivityManager, a
     * null process list or no matching process all give FORE.
     */
    public static String getAppGround(Context context) {
        ActivityManager activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        boolean isAppOnBack = false;
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.processName.equals(context.getPackageName())) {
                        if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            isAppOnBack = true;
                        }
                        // The first process whose name matches decides the result; later entries
                        // are not examined.
                        break;
                    }
                }
            }
        }
        return isAppOnBack ?
                VideoCallsReceiveGround.BACK : VideoCallsReceiveGround.FORE;
    }
    
    /**
     * @param context 上下文
     * @param callerId 主叫方ID
     * @param calleeId 被叫方ID
     * @param watchId 手表ID
     * @param uid 用户ID
     * @param channelName 频道名称
     * @param channelId 频道ID
     * @param providerName 提供商
     * @param status 状态:success:成功, pass, busy:忙线
     */
    public static void reportReceive(Context context, String callerId, String calleeId, String watchId, int uid, String channelName,
                                     String channelId, String providerName, String status, String ground,String timestamp,String pushTimestamp) {
        HashMap<String, String> callsHashMap = buildBaseParams(callerId, calleeId, watchId, uid, channelName, channelId, providerName);
        callsHashMap.put(VideoCallsKeyBehavior.KEY_STATUS, status);
        callsHashMap.put(VideoCallsKeyBehavior.KEY_GROUND, ground);
        // Both timestamps are stored exactly as the caller passes them; no parsing or comparison
        // happens here.
        callsHashMap.put(VideoCallsKeyBehavior.KEY_TIMESTAMP, timestamp);
        callsHashMap.put(VideoCallsKeyBehavior.KEY_PUSH_TIMESTAMP,pushTimestamp);
        LogUtil.d(TAG, "videoCallsReceive() hashMap = " + JSONUtil.toJSON(callsHashMap));
        BehaviorUtil.customEvent(context.getApplicationContext(), VideoCallsEventIdBehavior.EVENT_RECEIVE, callsHashMap);
    }
    
    public static void reportShakehands(Context context, String callerId, String calleeId, String watchId, int uid, String channelName,
                                        String channelId, String providerName, String networkType, String status) {
        HashMap<String, String> callsHashMap = buildBaseParams(callerId, calleeId, watchId, uid, channelName, channelId, providerName);
        callsHashMap.put(VideoCallsKeyBehavior.KEY_NETWORK_TYPE, networkType);
        callsHashMap.put(VideoCallsKeyBehavior.KEY_STATUS, status);
        LogUtil.d(TAG, "videoCallsShakehands() hashMap = " + JSONUtil.toJSON(callsHashMap));
        BehaviorUtil.customEvent(context.getApplicationContext(), VideoCallsEventIdBehavior.EVENT_SHAKEHANDS, callsHashMap);
    }
    
    public static void reportResult(Context context, String callerId, String calleeId, String watchId, int uid, String channelName,
                                    String channelId, String providerName, String duration, String status, String code) {

        // Skips a repeat when the channel name equals the last one reported. Example: result calls
        // for channels A, A, B, A send A, skip the second A, send B, then send A again because
        // lastResultChannel had become B.
        if (lastResultChannel.equals(channelName)) {
            LogUtil.w(TAG, "videoCallsResult() 已经埋点过一次，不重复埋点");
            return;
        }

        HashMap<String, String> callsHashMap = buildBaseParams(callerId, calleeId, watchId, uid, channelName, channelId, providerName);
        // Warning results carry no duration key; every other status, including unknown strings,
        // gets the duration as given.
        if (!VideoCallsResultStatus.WARN.equals(status)) {
            callsHashMap.put(VideoCallsKeyBehavior.KEY_DURATION, duration);
        }
        callsHashMap.put(VideoCallsKeyBehavior.KEY_STATUS, status);
        callsHashMap.put(VideoCallsKeyBehavior.KEY_CODE, code);
        LogUtil.d(TAG, "videoCallsResult() hashMap = " + JSONUtil.toJSON(callsHashMap));
        BehaviorUtil.customEvent(context.getApplicationContext(), VideoCallsEventIdBehavior.EVENT_RESULT, callsHashMap);

        // Set only after customEvent returns, so if that call throws, the channel is not recorded
        // and a retry would still be sent.
        lastResultChannel = channelName;
    }
    
    public static void reportWarn(Context context, String callerId, String calleeId, String watchId, int uid, String channelName,
                                  String channelId, String providerName, String status, String code) {
        // Same payload as reportResult but without duration and without the repeat check, so every
        // warning for a channel is sent.
        HashMap<String, String> callsHashMap = buildBaseParams(callerId, calleeId, watchId, uid, channelName, channelId, providerName);
        callsHashMap.put(VideoCallsKeyBehavior.KEY_STATUS, status);
        callsHashMap.put(VideoCallsKeyBehavior.KEY_CODE, code);
        LogUtil.d(TAG, "videoCallsResult() hashMap = " + JSONUtil.toJSON(callsHashMap));
        BehaviorUtil.customEvent(context.getApplicationContext(), VideoCallsEventIdBehavior.EVENT_WARN, callsHashMap);
    }

    /**
     * Only the watchId key is sent, and no log line is written for this event.
     */
    public static void reportInteractEntry(Context context, String watchId) {
        HashMap<String, String> callsHashMap = new HashMap<>(2);
        callsHashMap.put(VideoCallsKeyBehavior.KEY_WATCH_ID, watchId);

        BehaviorUtil.customEvent(context.getApplicationContext(), VideoCallsEventIdBehavior.EVENT_INTERACT_ENTRY, callsHashMap);
    }

    public static void reportInteractSend(Context context, String channelName, String relation,
                                          String watchId, String interactCode) {
        // Built without buildBaseParams, so only channel name, relation, watch id and interact
        // code are sent.
        HashMap<String, String> callsHashMap = new HashMap<>(5);
        callsHashMap.put(VideoCallsKeyBehavior.KEY_CHANNEL_NAME, channelName);
        callsHashMap.put("relation", relation);
        callsHashMap.put(VideoCallsKeyBehavior.KEY_WATCH_ID, watchId);
        callsHashMap.put("interactCode", interactCode);

        LogUtil.d(TAG, "videoCallInteractSend: " + JSONUtil.toJSON(callsHashMap));
        BehaviorUtil.customEvent(context.getApplicationContext(), VideoCallsEventIdBehavior.EVENT_INTERACT_SEND, callsHashMap);
    }
    
    @NonNull
    private static HashMap<String, String> buildBaseParams(String callerId, String calleeId, String watchId, int uid, String channelName,
                                                           String channelId, String providerName) {
        // uid is the only int and is stored as its decimal string, e.g. 0 becomes "0"; null string
        // arguments are stored as null values, which HashMap allows.
        HashMap<String, String> callsHashMap = new HashMap<>();
        callsHashMap.put(VideoCallsKeyBehavior.KEY_CALLER_ID, callerId);
        callsHashMap.put(VideoCallsKeyBehavior.KEY_CALLEE_ID, calleeId);
        callsHashMap.put(VideoCallsKeyBehavior.KEY_WATCH_ID, watchId);
        callsHashMap.put(VideoCallsKeyBehavior.KEY_UID, String.valueOf(uid));
        callsHashMap.put(VideoCallsKeyBehavior.KEY_CHANNEL_NAME, channelName);
        callsHashMap.put(VideoCallsKeyBehavior.KEY_CHANNEL_ID, channelId);
        callsHashMap.put(VideoCallsKeyBehavior.KEY_PROVIDER_NAME, providerName);
        return callsHashMap;
    }
}
