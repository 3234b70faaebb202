/*
 * Runs a started, unbindable Android service that turns intents into work: each start reads a task
 * type and then parses an IM push payload, asks the application to set up its IM data source,
 * opens the offline skip flow, or does nothing beyond creating the service. IM payloads reach it
 * through the static listener that registerImListener installs, which calls startService with the
 * raw text. translateImMessage sends chat pushes to the chat receive queue and the rest to
 * dispatchImMessage, which routes by message type to feature helpers and shows a generic
 * notification for types it has no branch for. onCreate starts the short-lived InnerService and
 * registers a SystemReceiver; onDestroy unregisters that receiver and frees notification bitmaps
 * cached here and in several helpers. A grey-code push triggers a server re-initialisation that
 * ends by re-attaching the IM data source.
 */
package com.brirevan.watch;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.AppConfigApi;
import com.brirevan.common.api.AppSwitchApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.ImPhoneApi;
import com.brirevan.common.api.IntegralApi;
import com.brirevan.common.api.LocationApi;
import com.brirevan.common.api.LogUploadApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.api.MoreItemApi;
import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.common.api.OutdoorActivityApi;
import com.brirevan.common.api.PhotoDialApi;
import com.brirevan.common.api.RealtimeForbiddenApi;
import com.brirevan.common.api.VideoCallApi;
import com.brirevan.common.api.WatchAppManagerApi;
import com.brirevan.common.api.WatchWiFiApi;
import com.brirevan.common.api.WearRemindApi;
import com.brirevan.common.api.WeichatApi;
import com.brirevan.common.funsupport.functionapp.IconUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.notifition.NotificationContextWrapper;
import com.brirevan.common.notifition.NotificationInfo;
import com.brirevan.common.push.PushType;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.imphone.listener.OnImReceiverListener;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.component.api.watch.bean.AppDataBean;
import com.brirevan.component.api.watch.bean.AppMallBean;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.HttpManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.im.core.common.utils.ForegroundUtil;
import com.brirevan.log.Log;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.eventbus.homepage.HomeDataInitEvent;
import com.brirevan.watch.net.watch.bean.account.InitData;
import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupBean;
import com.brirevan.watch.receiver.im.business.ModelConvert;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.service.appmall.AppMallServiceImpl;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.service.operationpopup.impl.OperationPopupServiceImpl;
import com.brirevan.watch.receiver.SystemReceiver;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.account.bean.PushOffline;
import com.brirevan.watch.view.account.bind.DealBind;
import com.brirevan.watch.view.account.offline.DealOffLine;
import com.brirevan.watch.view.account.talent.utils.TalentAccountDealPushHandler;
import com.brirevan.watch.view.baby.bean.WatchVersionUpdateEvent;
import com.brirevan.watch.view.baby.controller.BabyEventManager;
import com.brirevan.watch.view.baby.controller.BabyImHttpController;
import com.brirevan.watch.view.compatible.business.VersionCompatibleDeal;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.watch.view.dailyexercise.event.DailyExerciseEventManager;
import com.brirevan.watch.view.dailyexercise.helper.DailyExerciseHandle;
import com.brirevan.watch.view.flowhelp.imhandler.FlowHelpImHandler;
import com.brirevan.watch.view.functionswitch.controller.ClassModePush;
import com.brirevan.watch.view.holidayguard.helper.HolidayGuardHandle;
import com.brirevan.watch.view.homepage.component.flowoverpopup.FlowOverPopup;
import com.brirevan.watch.view.homepage.controller.HomePageImController;
import com.brirevan.watch.view.homepage.helper.BatteryHandler;
import com.brirevan.watch.view.homepage.widget.OffLineDialog;
import com.brirevan.watch.view.receivemsg.ReceiveMsgHandler;
import com.brirevan.watch.view.refusestra.helper.RefuseStraHandler;
import com.brirevan.watch.view.refusestra.helper.RefuseStraNotification;
import com.brirevan.watch.view.schoolguard.helper.SchoolGuardHandler;
import com.brirevan.watch.view.telinquiry.TelinqHandler;
import com.brirevan.watch.view.telinquiry.TelinqNotificationUtil;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;
import com.brirevan.watch.view.timedreminder.event.TimedReminderEventManage;
import com.brirevan.watch.view.watchsetting.listener.VoiceModeListenerManager;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.bean.YellowInformationMsgRes;
import com.brirevan.watch.view.weichat.business.ChatNotify;
import com.brirevan.watch.view.weichat.manager.chatmsgreceive.WeiChatMsgReceiveManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 手表系统服务
 */
public class WatchSystemService extends Service {

private static final String TAG = "WatchSystemService";

/**
 * Intent extra holding the task type; onStartCommand reads it with default 0, which matches no
 * task type and lands in the unknown-type branch.
 */
public static final String taskTypeKey = "TASK_TYPE";

/**
 * Intent extra for the offline kind; -1 means none, both where startServiceWithType writes it and
 * where the OFFLINE branch reads it.
 */
public static final String offlineTypeKey = "OFFLINE_TYPE";

/**
 * Intent extra carrying the raw payload string; both the IM push task and the OFFLINE task read
 * it, and startService only writes it when the text is non-empty.
 */
public static final String imPushDataKey = "com.brirevan.watch.im.push.data";

/**
 * Task values 1 to 4 each select one branch of the switch in onStartCommand, so they must stay
 * distinct.
 */
public static final int imPushTaskType = 1;

public static final int appTaskType = 2;

public static final int OFFLINE = 3;

public static final int triggerTaskType = 4;

/**
 * Foreground notification id that InnerService passes to startForeground.
 */
private static final int NOTIFICATION_ID = 1315;

/**
 * Created at most once per process by registerImListener and kept, so repeated registrations hand
 * ImPhoneApi the same listener object.
 */
private static OnImReceiverListener sOnImReceiverListener;

/**
 * Large icon for generic IM notifications, decoded on first use and shared by every
 * showImNotification call until recycleNotificationBitmaps recycles and clears it.
 */
private static Bitmap notificationIcon;

/**
 * Assigned in onCreate and unregistered in onDestroy without a null check, so onDestroy relies on
 * onCreate having run first.
 */
private SystemReceiver systemReceiver;

/**
 * Every start, including a restart with a null intent, first calls raiseForegroundPriority. A null
 * intent then returns the base class result and does no task; otherwise the task type picks one
 * branch, and the base class result is returned at the end.
 */
@Override
public int onStartCommand(Intent intent, int flags, int startId) {
    raiseForegroundPriority();
    if (intent == null) {
        return super.onStartCommand(null, flags, startId);
    }
    // A missing extra yields 0, which falls to the default branch and is only logged.
    int taskType = intent.getIntExtra(taskTypeKey, 0);
    LogUtil.i("taskType:" + taskType);
    switch (taskType) {
        case imPushTaskType:
            // For an IM push the payload is the serialized push message; startService omits the
            // extra for empty text, so a null here means nothing to parse and the push is dropped
            // after logging.
            String data = intent.getStringExtra(imPushDataKey);
            LogUtil.i(TAG, "receive data in service:" + data);
            if (TextUtils.isEmpty(data)) {
                LogUtil.e(TAG, "im msg is empty.");
                break;
            }
            translateImMessage(data);
            
            break;
        case appTaskType:
            // Asks the application to initialise its IM data source; no payload is needed.
            triggerApplicationTask();
            break;
        case OFFLINE:
            // -1 means no offline kind was set; startServiceWithType writes -1, so an OFFLINE task
            // started that way reaches this branch and does nothing. The payload here is optional
            // and may be null.
            int offlineType = intent.getIntExtra(offlineTypeKey, -1);
            String offlineData = intent.getStringExtra(imPushDataKey);
            if (offlineType != -1) {
                OffLineDialog.dealOffLineSkip(getApplicationContext(), offlineType, offlineData);
            }
            break;
        case triggerTaskType:
            // The trigger task has no work of its own; its only effects are that the service is
            // created if needed and raiseForegroundPriority runs.
            LogUtil.d("TRIGGER_SERVICE do nothing");
            break;
        default:
            LogUtil.e("unknow task type:" + taskType);
            break;
    }
    return super.onStartCommand(intent, START_STICKY, startId);
}

/**
 * Acts only on Android 8.0 (API 26) and later, leaving the mechanism to ForegroundUtil. It is
 * called from onCreate and from every onStartCommand, so each start repeats it.
 */
private void raiseForegroundPriority() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        ForegroundUtil.raisePriority(this);
        Log.i(TAG, "service.startForeground finish");
    }
}

private void triggerApplicationTask() {
    // Casts the Application object, so the process's Application must be an XtcApplication.
    // initImDataSource is also how onImServerSwitched re-attaches IM after detaching the old
    // source.
    XtcApplication application = (XtcApplication) getApplication();
    if (application == null) {
        LogUtil.e("application is null.");
    } else {
        application.initImDataSource();
    }
}

private void translateImMessage(String imMsg) {
    // Parses the raw JSON into a PushMessage; a parse result of null is logged and the push
    // dropped. Chat pushes, as decided by WeiChatHandler, are queued in the chat receive manager
    // with this service as context and never reach dispatchImMessage. All other pushes are
    // converted to ImMessageData first.
    PushMessage syncMessage = JSONUtil.fromJSON(imMsg, PushMessage.class);
    LogUtil.i(TAG, "receiver the syncMessage:" + syncMessage);
    if (syncMessage == null) {
        LogUtil.w(TAG, "translateImMsg syncMessage == null");
    } else {
        if (WeiChatHandler.handleChatPushMessage(syncMessage)) {
            WeiChatMsgReceiveManager.getInstance().enqueueMessage(this, syncMessage);
        } else {
            ImMessageData messageData = ModelConvert.convertToImMessageData(this, syncMessage);
            dispatchImMessage(messageData);
        }
    }
}

/**
 * Returns null, so clients can only start this service, never bind to it.
 */
@Override
@Nullable
public IBinder onBind(Intent intent) {
    return null;
}

@Override
public void onCreate() {
    // Order on creation: priority raised, InnerService started, system receiver registered, and
    // only then the base class onCreate.
    LogUtil.d(TAG, "on create");
    raiseForegroundPriority();
    // InnerService posts the foreground notification with NOTIFICATION_ID and stops itself within
    // its own onCreate.
    CommonBiz.startInnerService(this, new Intent(this, InnerService.class));
    // The minute-tick watchdog lives as long as this keep-alive service.
    systemReceiver = new SystemReceiver(this);
    systemReceiver.register();
    super.onCreate();
}

@Override
public void onDestroy() {
    // Bitmaps are freed before the receiver is unregistered; after this, showImNotification
    // decodes a fresh icon on its next call.
    recycleNotificationBitmaps();
    systemReceiver.unregister();
    super.onDestroy();
}

/**
 * IM监听
 */
public static void registerImListener(final Context context) {
    // The listener is built once and captures the context from the first call; later calls reuse
    // it and register that same object again with ImPhoneApi. Each string it receives becomes a
    // new start of this service as an IM push task with offline kind -1.
    LogUtil.d(TAG, "initImListener");
    if (sOnImReceiverListener == null) {
        sOnImReceiverListener = new OnImReceiverListener() {
            @Override
            public void onReceiver(String s) {
                WatchSystemService.startService(context, imPushTaskType, -1, s);
            }
        };
    }
    LogUtil.d(TAG, "register im: " + sOnImReceiverListener);
    ImPhoneApi.registerListener(sOnImReceiverListener);
}

public static void startTriggerService(Context context) {
    // Sets only the task type, so the offline extra is absent. Unlike startService, an exception
    // from the start call is not caught here and reaches the caller.
    Intent intent = new Intent(context, WatchSystemService.class);
    intent.putExtra(taskTypeKey, triggerTaskType);
    CommonBiz.startInnerService(context, intent);
}

public static void startServiceWithType(Context context, int taskType) {
    // Passes -1 and no payload, so an OFFLINE task started this way is ignored by onStartCommand,
    // and an IM push task started this way is dropped as empty.
    startService(context, taskType, -1, null);
}

public static void startServiceWithOfflineType(Context context, int taskType, int offlineType) {
    // Gives an offline kind but no payload, so for OFFLINE, dealOffLineSkip receives a null data
    // string.
    startService(context, taskType, offlineType, null);
}

public static void startService(Context context, int taskType, int offlineType, String imMsg) {
    // Builds an explicit intent for this service. Both int extras are always written and the
    // payload only when non-empty. Any exception from the start is logged and swallowed, so
    // callers cannot tell whether the service was started.
    Intent intent = new Intent(context, WatchSystemService.class);
    intent.putExtra(taskTypeKey, taskType);
    intent.putExtra(offlineTypeKey, offlineType);
    if (!TextUtils.isEmpty(imMsg)) {
        intent.putExtra(imPushDataKey, imMsg);
    }
    try {
        LogUtil.i(TAG, "WatchSystemService 启动:" + intent);
        CommonBiz.startInnerService(context, intent);
    } catch (Exception e) {
        LogUtil.e(e);
    }
}

/**
 * 推送消息转下发
 * @param messageData 消息体
 */
private void dispatchImMessage(ImMessageData messageData) {
    // Requires a non-null messageData; a missing message or a message without a type is logged and
    // ignored. Each type goes to its feature helpers. Many branches also pass messageData to
    // MsgRecordApi.dealWithMessageRecord to keep the push as a message record. Types with no
    // branch fall to the generic notification.
    ImMessage message = messageData.getMessage();
    LogUtil.d("receiver the messageData:" + messageData);
    if (message == null || message.getType() == null) {
        LogUtil.w("imMessage:" + message);
        return;
    }
    LogUtil.d("receiver the imMessage: " + message);
    switch (message.getType()) {
        case PushType.MODE_POSITION_POINT: {
            Context ctx = getApplicationContext();
            // isMainWatch is evaluated only for this log line; the location handler receives the
            // full messageData whatever it returns.
            LogUtil.i(TAG, "====>>>接收服务器定位数据的推送,是否属于主手表 -->>" + LocationApi.isMainWatch(ctx, message));
            LogUtil.i(TAG, "====>>>定位数据 -->>" + message);
            LocationApi.handleLocationImMessage(ctx, messageData);
            break;
        }
        case PushType.MODE_WATCH_CONTACT_UPDATE:
            // Contact updates go only to ContactApi and are not added to the message record.
            ContactApi.dealContactMessage(getApplicationContext(), message);
            break;
        case PushType.MODE_APPLY_INFO:
            // The apply handler gets the service itself plus both the message and the wrapping
            // messageData.
            DealBind.dealApplyMessage(this, message, messageData);
            break;
        case PushType.MODE_APPLY_BACK:
            DealBind.dealApplyResult(this, message);
            break;
        case PushType.MODE_DISSOLVE_FAMILY:
            // Dissolving a family first updates contacts, then records the push; exchanging the
            // admin below follows the same order.
            ContactApi.dealHasDismissFamily(getApplicationContext(), message);
            MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
            
            break;
        case PushType.MODE_EXCHANGE_ADMIN:
            ContactApi.dealExchangeAdmin(getApplicationContext(), message);
            MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
            LogUtil.w(TAG, "Watch manager is changed...");
            
            break;
        case PushType.MODE_TELINQUIRY_MESSAGEBACK:
            LogUtil.i("查询返回短信:" + messageData);
            TelinqHandler.handleQueryMessage(getApplicationContext(), messageData);
            break;
        case PushType.MODE_POWER_BACK:
            LogUtil.i("电量提醒");
            // A power push feeds two handlers from one push: the battery reminder from the
            // message, and the watch online state from messageData.
            BatteryHandler.handleBatteryMessage(this, message);
            BatteryHandler.handleWatchOnlineState(this, messageData);
            break;
        case PushType.MODE_SCHOOL_GUARD:
        case PushType.MODE_SCHOOL_GUARD_WARN:
        case PushType.MODE_SCHOOL_GUARD_SWITCH:
            // The three school-guard types share one path: the home page reacts to the message,
            // and SchoolGuardHandler receives the full messageData.
            HomePageImController.onReceiveImMessage(getApplicationContext(), message);
            SchoolGuardHandler.handleImMessage(getApplicationContext(), messageData);
            break;
        case PushType.MODE_BABY_INFO:
            LogUtil.i("宝贝中心data = " + JSONUtil.toJSON(message));
            BabyImHttpController.handlePush(getApplicationContext(), message);
            break;
        case PushType.MODE_UNBINDED:
            // Unbinding passes the full messageData to ContactApi before recording it.
            ContactApi.dealHasUnbind(getApplicationContext(), messageData);
            MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
            break;
        case PushType.MODE_BIND_SYNC_DATA:
            ContactApi.syncMobileWatch(getApplicationContext(), message);
            break;
        case PushType.MODE_CHANGE_NUMBER:
        // A number change and a basic-info change are handled the same way: recorded, passed to
        // BabyImHttpController, then the watch account is re-synced from the server by
        // refreshWatchAccount.
        case PushType.MODE_BABY_BASIC:
            LogUtil.i("宝贝资料 data = " + JSONUtil.toJSON(message));
            MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
            BabyImHttpController.handlePush(getApplicationContext(), message);
            refreshWatchAccount(message);
            break;
        case PushType.MODE_MESSAGE:
        case PushType.MODE_FUNCTION_TIP:
        case PushType.ABROAD_ISSUE_FEED_BACK:
            LogUtil.i("消息记录data");
            MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
            break;
        case PushType.MODE_FRIEND:
            ContactApi.dealFriendMessage(getApplicationContext(), message);
            MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
            break;
        case PushType.MODE_OFFLINE:
            // Offline pushes pass freshness and device checks before anything is broadcast.
            handleOfflineMessage(messageData);
            break;
        case PushType.MODE_REFUSE_CALL_NORMAL:
        case PushType.MODE_REFUSE_CALL_SHORT:
            MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
            RefuseStraHandler.dealMessage(getApplicationContext(), message);
            LogUtil.v("拒绝陌生人来电提醒s" + messageData);
            break;
        case PushType.MODE_INTEGRAL_CHANGE:
            LogUtil.i("收到 积分改变 的推送 imMessage = " + message);
            /**
             * 拉取服务器上面的积分信息
             */
            IntegralApi.getWatchIntegralFromNetAsync(getApplicationContext());
            break;
        case PushType.MODE_WEAR_RECORD:
            LogUtil.e(TAG, "佩戴记录推送  imMessage = " + JSONUtil.toJSON(message));
            WearRemindApi.handleWearRecord(getApplicationContext(), message);

            break;
        case PushType.MODE_CLASS_MODE:
            LogUtil.i("上课禁用多时间段  imMessage = " + JSONUtil.toJSON(message));
            // Multi-period class mode changes are handled entirely by ClassModePush.
            ClassModePush.dealPush(getApplicationContext(), message);
            break;
        case PushType.MODE_REMOTE_ADD_RECEIVE_APPLY:
            ContactApi.receiveApply(getApplicationContext(), messageData);
            break;
        case PushType.MODE_REMOTE_ADD_AGREE_APPLY:
            ContactApi.agreeApply(getApplicationContext(), message);
            MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
            break;
        case PushType.MODE_REMOTE_ADD_REFUSE_APPLY:
            ContactApi.refuseApply(getApplicationContext(), message);
            MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
            break;
        case PushType.MODE_LOCATION_MOTIONSTATE: {
            Context context = getApplicationContext();
            LogUtil.i(TAG, "====>>>接收服务器运动状态的推送,是否属于主手表 -->>" + LocationApi.isMainWatch(context, message));
            LogUtil.i(TAG, "====>>>运动状态数据 -->>" + message);
            LocationApi.handleMotionStateImMessage(context, message);

            break;
        }
        case PushType.MODE_HOLIDAY_GUARD_RECORD:
            LogUtil.d(TAG, "假期守护推送  imMessage = " + JSONUtil.toJSON(message));
            HolidayGuardHandle.onHolidayGuardMessage(getApplicationContext(), message);
            break;
        case PushType.MODE_HOLIDAY_GUARD_UPDATE:
            LogUtil.d(TAG, "假期守护推送  imMessage = " + JSONUtil.toJSON(message));
            HolidayGuardHandle.handleWatchMessage(getApplicationContext(), message);
            break;
        case PushType.LIFE_PLAN_CHANGE:
            HomePageImController.notifyCurrentWatchMessage(getApplicationContext(), message);
            break;
        /**
         * 时间制式
         */
        case PushType.MODE_WATCH_ATTRIBUTE:
            LogUtil.i("时间制式imMessage = " + JSONUtil.toJSON(message));
            BabyImHttpController.handlePush(getApplicationContext(), message);
            MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
            // After the push is handled and recorded, the switch values in its content are also
            // broadcast on EventBus by postWatchVersionUpdate.
            postWatchVersionUpdate(message);

            break;
        case PushType.MODE_RECEIVE_WATCH_MSG:
            ReceiveMsgHandler.handleMessage(getApplicationContext(), message);
            break;
        /*声音模式切换变更*/
        case PushType.MODE_VOICE_MODE:
            LogUtil.i("声音模式imMessage = " + JSONUtil.toJSON(message));
            VoiceModeListenerManager.handleImMessage(message, getApplicationContext());

            break;
        case PushType.MODE_DAILY_EXERCISE_DATA_CHANGE:
            LogUtil.d(TAG, "每日运动有新数据了  imMessage = " + JSONUtil.toJSON(message));
            DailyExerciseHandle.onDailyExerciseMessage(getApplicationContext(), message);
            break;
        case PushType.MODE_DAILY_EXERCISE_TARGET_CHANGE: {
            LogUtil.d(TAG, "每日运动有设置变更了  imMessage = " + JSONUtil.toJSON(message));
            MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
            // If the content does not parse, target is null and the event is still posted for the
            // watch with code 101.
            DailyExerciseTarget target = JSONUtil.fromJSON(message.getContent(),
                    DailyExerciseTarget.class);
            DailyExerciseEventManager.postDailyExerciseTargetChangeEvent(message.getWatchId(), target, 101);
            break;
        }
        case PushType.MODE_DAILY_EXERCISE_TARGET_COMPLETE:
            LogUtil.d(TAG, "每日运动--完成了每日运动目标");
            // Target completion only shows a notification and is not recorded here.
            DailyExerciseHandle.showTargetCompleteNotification(getApplicationContext(), messageData);
            break;
        case PushType.MODE_VERSION_COMPATIBLE:
            LogUtil.i("版本兼容推送  imMessage = " + JSONUtil.toJSON(message));
            VersionCompatibleDeal.handleVersionCompatible(this, messageData);
            break;
        case PushType.MODE_APP_MALL:
            LogUtil.i(TAG, "收到应用商城应用状态变化推送");
            MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
            //应用商城的应用状态变化，需要刷新我的应用
            fetchAppMallInstallData(message.getWatchId());
            H5Api.handleH5ImMessage(getApplicationContext(), messageData);
            WatchAppManagerApi.handlerAppManager(message, getApplicationContext());
            break;
        case PushType.WATCH_SPACE_FULL:
            LogUtil.i("准备下载ota,手表空间不足" + JSONUtil.toJSON(message));
            MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
            break;
        case PushType.MODE_BATCH_IMPORT_CONTACT:
            // Batch contact import is passed to ContactApi without a message record.
            ContactApi.dealBatchImportContactMessage(getApplicationContext(), message);
            break;
        case PushType.CHAT_MERGER_MERGER:
            // The merge and remove chat pushes go to two different WeiChatHandler methods.
            WeiChatHandler.handleWeiChatCacheMessage(getApplicationContext(), message);
            break;
        case PushType.CHAT_MERGER_REMOVE:
            WeiChatHandler.handleWeiChatInfoMessage(getApplicationContext(), message);
            break;
        case PushType.FRIEND_MODIFY_HIS_HEAD:
            ContactApi.dealFriendModifyHisHead(getApplicationContext(), message);
            break;
        case PushType.FRIEND_MODIFY_HIS_NAME:
            ContactApi.dealFriendModifyHisName(getApplicationContext(), message);
            break;
        case PushType.WATCH_ELECTRIC_USE_TIME:
            LogUtil.i("手表电量使用情况");
            break;
        case PushType.WATCH_DATA_MIGRATION:
            TalentAccountDealPushHandler.handlePush(getApplicationContext(), message);
            // Data migration posts the real-time forbidden event with a null bean and code 2,
            // unlike the REALTIME_FORBIDDEN branch, which posts the parsed bean with code 0.
            BabyImHttpController.handlePush(getApplicationContext(), message);
            RealtimeForbiddenApi.postRealTimeForbiddenEvent(message.getWatchId(), null, 2);
            break;
        case PushType.OPERATION_ACTIVITY:
            LogUtil.i(TAG,"qrs OperationPopup 运营活动弹窗的推送 : " + JSONUtil.toJSON(message));
            // Popup pushes are validated and parsed in handleOperationPopup.
            handleOperationPopup(message);
            break;
        case PushType.MODE_CONTACT_SORT:
            ContactApi.dealContactSortMessage(getApplicationContext(), message);
            break;
        case PushType.REALTIME_FORBIDDEN: {
            LogUtil.d(TAG, "--REALTIME_FORBIDDEN--");
            // The parsed bean feeds both the event, with code 0, and, when it parsed, the notify
            // call that reads its fields.
            RealTimeForbidden forbidden = JSONUtil.fromJSON(message.getContent(), RealTimeForbidden.class);
            RealtimeForbiddenApi.postRealTimeForbiddenEvent(message.getWatchId(), forbidden, 0);
            if (forbidden != null) {
                WeichatApi.sendRealTimeForbiddenNotify(getApplicationContext(), forbidden.getWatchId(),
                        forbidden.getDuration(), forbidden.getStartTime(), forbidden.getStatus());
            }
            MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
            break;
        }
        case PushType.NEW_WATCH_WIFI_LIST_CHANGE:
            LogUtil.i(TAG, "手表wifi增删改以及状态变化后的服务器推送:" + message);
            MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
            WatchWiFiApi.handlerWatchWiFiImData(message, getApplicationContext());
            break;
        case PushType.NOTIFY_UPLOAD_LOG:
            LogUploadApi.dealUploadStrategy(getApplicationContext(), message.getContent());
            break;
        case PushType.FUNCTION_FORBID:
            LogUtil.i("----统一的手表开关的推送----> " + JSONUtil.toJSON(message));
            AppSwitchApi.handlerImData(getApplicationContext(), message);
            AppSwitchApi.handlerImData(getApplicationContext(), message);
            break;
        case PushType.WATCH_SHOUTDOWN_STATE:
            LogUtil.i("im push watch on-off state");
            // The shutdown-state push and the online-state push refresh the same online status
            // from messageData.
            HomePageImController.refreshOnlineStatus(this, messageData);
            break;
        case PushType.TIMED_REMINDER_CHANGE: {
            LogUtil.d(TAG, "--TIMED_REMINDER_CHANGE--");
            // The reminder is null if the content does not parse. MsgRecordApi.hasNewMessage is
            // called with a null second argument, and the event with code 1 is posted whether or
            // not parsing succeeded.
            TimedReminder reminder = JSONUtil.fromJSON(message.getContent(), TimedReminder.class);
            MsgRecordApi.hasNewMessage(this, null);
            LogUtil.e(TAG, "--timedReminder-->" + reminder);
            TimedReminderEventManage.postTimedReminderEvent(message.getWatchId(), reminder, 1);
            break;
        }
        case PushType.NEW_WATCH_WIFI_AROUND_LISTS:
            LogUtil.i(TAG, "手表wifi周围列表推送:" + message);
            WatchWiFiApi.handlerWatchWiFiImData(message, getApplicationContext());
            break;
        case PushType.MODE_WATCH_VERSION_FAIL_CHECK_WIFI:
            LogUtil.d("手表固件升级失败检查是否添加wifi imMessage = " + message);
            MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
            break;
        case PushType.TALENT_ACCOUNT_OLD_CARD_INSERT_INTO_NEW_WATCH:
            MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
            break;
        case PushType.DELETE_PHOTO_DIAL:
            LogUtil.i(TAG, "DELETE_PHOTO_DIAL：");
            PhotoDialApi.dealPhotoDialDeletePush(getApplicationContext(), message.getContent());
            break;
        case PushType.DOWNLOAD_DIAL_STATUS:
            LogUtil.i(TAG, "DOWNLOAD_DIAL_STATUS：");
            PhotoDialApi.dealPhotoDialDownPush(getApplicationContext(), message.getContent());
            break;
        case PushType.STEAM_OVER:
        // Over-limit and flow-notify pushes share one path: recorded first, then passed to
        // FlowOverPopup.
        case PushType.FLOW_NOTIFY:
            LogUtil.i(TAG, "收到手表流量超限的推送，调用小红点方法");
            MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
            LogUtil.d("STEAM_OVER:" + message);
            FlowOverPopup.handleWatchFlowOver(getApplicationContext(), message);
            break;
        case PushType.DELETE_YELLOW_INFORMATION: {
            LogUtil.d(TAG, "收到删除黄色信息的通知. DELETE_YELLOW_INFORMATION");
            String content = message.getContent();
            LogUtil.d(TAG, "delete yellow information notify:" + content);
            // The parsed response is null if the content is missing or malformed, and it is passed
            // to WeiChatHandler as is.
            WeiChatHandler.deleteYellowInformation(JSONUtil.fromJSON(content, YellowInformationMsgRes.class));
            break;
        }
        case PushType.MODE_OUTDOOR_DATA:
            LogUtil.d(TAG, "户外活动:" + message.getContent());
            OutdoorActivityApi.handlerImMessage(getApplicationContext(), message);
            break;
        case PushType.FLOW_OUT_SWITCH_CHANGE:
            FlowHelpImHandler.handleFlowOutSwitchChange(getApplicationContext(), message);
            break;
        case PushType.FLOW_HELP_DATA_CHANGE:
            LogUtil.d(TAG, "流量监控467:" + message.getContent());
            // The third argument is false for a data change and true for a watch report; only the
            // data change is also recorded.
            FlowHelpImHandler.handleFlowHelpMessage(getApplicationContext(), message, false);
            MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
            break;
        case PushType.FLOW_HELP_WATCH_REPORT:
            LogUtil.d(TAG, "流量监控469:" + message.getContent());
            FlowHelpImHandler.handleFlowHelpMessage(getApplicationContext(), message, true);
            break;
        case PushType.VIDEO_CHAT_PASSIVE_CALLS:
            LogUtil.i(TAG, "收到视频通话 呼叫");
            VideoCallApi.dealVideoChatPassiveCalls(getApplicationContext(), message);
            break;
        case PushType.VIDEO_CHAT_PASSIVE_CALLS_RESPONSE:
            LogUtil.i(TAG, "收到视频通话 应答响应11");
            VideoCallApi.dealVideoChatPassiveCallsResponse(getApplicationContext(), message);
            break;
        case PushType.VIDEO_CHAT_CALLS_WARM:
            LogUtil.i(TAG,"收到视频通话 手表高温");
            VideoCallApi.dealVideoChatCallsWarm(getApplicationContext(), message);
            break;
        case PushType.VIDEO_CHAT_PASSIVE_CALLS_HANGUP:
            // Of the video call pushes, only this pre-connection hangup is recorded as a message.
            MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
            LogUtil.i(TAG,"收到视频通话 正式通话建立之前主动方主动挂断了视频请求");
            VideoCallApi.dealVideoChatCallsHangUp(getApplicationContext(), message);
            break;
        case PushType.VIDEO_CHAT_FINISH:
            LogUtil.i(TAG, "收到视频通话  通话过程中对方主动挂断了视频通话");
            VideoCallApi.dealVideoChatFinish(getApplicationContext(), message);
            break;
        case PushType.VIDEO_CHAT_INTERACT:
            LogUtil.i(TAG, "收到视频通话  动效");
            VideoCallApi.dealVideoChaInteract(getApplicationContext(), message);
            break;
        case PushType.THIRD_APP_MODULE_SWITCH_CHANGGE:
            // Refreshes the item list for the currently selected watch, not for the watch named in
            // the push.
            MoreItemApi.refreshItemList(AccountInfoApi.getCurrentWatchId(getApplicationContext()));
            break;
        case PushType.LOCATION_TRACK_UPADATE:
            // Track and navigation updates reuse the position handler with the full messageData
            // but skip its main-watch logging.
            LocationApi.handleLocationImMessage(getApplicationContext(), messageData);
            break;
        case PushType.NAVIGATION_STATE_UPDATE:
            LocationApi.handleLocationImMessage(getApplicationContext(), messageData);
            break;
        case PushType.WATCH_ONLINE_STATE:
            HomePageImController.refreshOnlineStatus(this, messageData);
            LogUtil.i("im push watch offline state");
            break;
        case PushType.MODE_FEEDBACK_RESPONSE:
            // Feedback responses reuse the H5 push handler, the same one the app mall branch
            // calls.
            H5Api.handleH5ImMessage(getApplicationContext(), messageData);
            break;
        case PushType.UPDATE_GRAY_CODE:
            LogUtil.i("receive update gray code:" + messageData);
            requestGreyCode(message);
            break;
        default:
            LogUtil.w("has not deal im message");
            // Unknown types are not recorded; they surface only as a system notification built
            // from the message's own notification part.
            showImNotification(getApplicationContext(), message);
            break;
    }
}

/**
 * Fetches init data and, on success, switches the process to the grey server settings it carries.
 * observeOn(Schedulers.io()) moves onNext to an IO thread, so the cache clear, grey-code update,
 * URL fetches and IM re-initialisation all run off the main thread. The message is only logged; on
 * an HTTP error nothing is switched and no retry follows.
 */
private void requestGreyCode(final ImMessage message) {
    LogUtil.i("receive grey code:" + message);
    MobileServiceImpl.getInstance(this).getInitData()
            .observeOn(Schedulers.io())
            .subscribe(new HttpSubscriber<InitData>() {
                @Override
                public void onNext(InitData initData) {
                    handleInitData(initData);
                }
                
                public void handleInitData(InitData initData) {
                    if (initData == null) {
                        LogUtil.e("initData is null,switchToGreyServer failed");
                        return;
                    }
                    HttpManager httpManager = HttpManager.getInstance(getApplicationContext());
                    // The order is fixed: cache cleared, grey codes stored, then H5 URLs fetched
                    // and IM re-initialised, so the follow-up requests run only after the new grey
                    // codes are in place.
                    httpManager.clearCache();
                    updateGrayCode(initData);
                    
                    fetchH5Urls();
                    
                    onImServerSwitched();
                }
                
                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    LogUtil.e("getInitData failed,switchToGreyServer failed:" + codeWapper);
                    
                }
            });
    
}

private void updateGrayCode(InitData initData) {
    // Requires initData to carry a mobile account; its auth id is stored together with the client
    // and server grey codes through HttpInit.
    LogUtil.i("updateGrayCode on thread:" + Thread.currentThread().getName());
    HttpInit.updateGrayCode(this, initData.getMobileAccount().getAuthId(), initData.getGreyCode(),
            initData.getServerGreyCode());
}

/**
 * Re-initialises the sync SDK, then detaches the current IM data source and re-attaches it through
 * triggerApplicationTask, so the unregister always comes before the new initImDataSource call.
 */
private void onImServerSwitched() {
    //IM 服务器切换后,重新初始化sycn
    AppConfigApi.initSyncSDK(this);
    ((XtcApplication) getApplication()).unregisterImDataSource();
    triggerApplicationTask();
    LogUtil.d(TAG, "IM服务器切换成功!");
}

private void fetchH5Urls() {
    // Requests both the full H5 URL set and the shop mall URL from the server; the second call is
    // given null as its extra argument.
    H5Api.getAllH5UrlFromServer(this);
    H5Api.getH5ShopMallUrlFromServer(this, null);
}

/**
 * 处理 手表运营活动弹窗
 */
private void handleOperationPopup(ImMessage message) {
    // Returns early on a null message or empty content. Content that fails to parse still reaches
    // dealWithOnePopupBean, as a null bean.
    if (message == null) {
        LogUtil.w(TAG,"qrs OperationPopup imMessage 为 null");
        return;
    }
    String content = message.getContent();
    if (TextUtils.isEmpty(content)) {
        LogUtil.w(TAG,"qrs OperationPopup imMessage.getContent 为空");
        return;
    }
    OperationPopupBean bean = JSONUtil.fromJSON(content, OperationPopupBean.class);
    OperationPopupServiceImpl.getOperationPopupService(getApplicationContext()).dealWithOnePopupBean(bean);
}

private void postWatchVersionUpdate(ImMessage message) {
    // Fields keep their defaults unless read. They are read in the order isAuthorizeSwitch,
    // downChannelSwitch, watchId, and a JSONException stops at the first missing or invalid one.
    // For content {"isAuthorizeSwitch":1,"downChannelSwitch":0} the event carries 1, 0 and an
    // empty watch id; with null content it carries -1, -1 and an empty id.
    String watchId = "";
    int updateSwitch = -1;
    int downChannelSwitch = -1;
    try {
        if (message.getContent() != null) {
            JSONObject object = new JSONObject(message.getContent());
            LogUtil.i("content" + object.toString());
            updateSwitch = object.getInt("isAuthorizeSwitch");
            downChannelSwitch = object.getInt("downChannelSwitch");
            watchId = object.getString("watchId");
            LogUtil.i("updateSwitch =" + updateSwitch);
            LogUtil.i("downChannelSwitch =" + downChannelSwitch);
        }

    } catch (JSONException e) {
        LogUtil.e("dealWatchVersionUpdateEvent() 出错：" + android.util.Log.getStackTraceString(e));
    }
    // The event is posted in every case, including after a parse error, so subscribers see the -1
    // and empty-string defaults when parsing fails.
    EventBus.getDefault().post(new WatchVersionUpdateEvent(updateSwitch, downChannelSwitch,watchId));
}

/**
 * 固件升级后，更新APP的手表账户表
 */
private void refreshWatchAccount(ImMessage message) {
    // Re-reads the watch named in the push from the server and delivers the result on the main
    // thread. With a non-null account it starts module-switch setup for that single watch and,
    // without waiting for it, posts the baby version event with 13 and 1. A HomeDataInitEvent with
    // code 103 follows only if module-switch setup returns a non-empty watch id. Failures are
    // logged only.
    LogUtil.d("固件升级后，更新APP的手表账户表");
    BabyServiceImpl.getBabyService(this).syncWatchAccountByIdAsync(message.getWatchId())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber<WatchAccount>() {
                @Override
                public void onNext(WatchAccount watchAccount) {
                    handleWatchAccount(watchAccount);
                }

                public void handleWatchAccount(WatchAccount watchAccount) {
                    super.onNext(watchAccount);
                    LogUtil.d("固件升级后，更新手表账户表成功 =" + watchAccount);
                    if (watchAccount != null) {
                        List<String> watchId = new ArrayList<>();
                        watchId.add(watchAccount.getWatchId());
                        // No observeOn is set for this call, so its callbacks run on whatever
                        // thread ModuleSwitchApi delivers on, not necessarily the main thread.
                        ModuleSwitchApi.initModuleSwitch(WatchSystemService.this,watchId, null)
                                .subscribe(new HttpSubscriber<String>() {
                                    @Override
                                    public void onNext(String postWatchId) {
                                        super.onNext(postWatchId);
                                        LogUtil.i(TAG,"dealWatchFirmNumberEvent onNext --> postWatchId : "+postWatchId);
                                        if (!TextUtils.isEmpty(postWatchId)) {
                                            EventBus.getDefault().post(new HomeDataInitEvent(postWatchId, 103));
                                        }
                                    }

                                    @Override
                                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                        LogUtil.e(TAG,"initModuleSwitch onHttpError -->  e: "+e);
                                    }
                                });
                        BabyEventManager.postWatchVersionEvent(watchAccount.getWatchId(), 13, 1);
                    }
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                    LogUtil.w("固件升级后，更新手表账户表失败");
                }
            });
}

/**
 * Shows the Android part of the push notification for types with no dedicated branch. It stops
 * when the notification or its Android part is missing, or when the title and the alert are both
 * empty; either one alone is enough to show it.
 */
private static void showImNotification(Context context, ImMessage message) {
    ImNotification notification = message.getNotification();
    if (notification == null) {
        LogUtil.d("通知为空");
        return;
    }
    
    ImAndroid imAndroid = notification.getAndroid();
    if (imAndroid == null) {
        LogUtil.d("通知imAndroid为空");
        return;
    }
    LogUtil.i("imAndroid=" + imAndroid);
    if (TextUtils.isEmpty(imAndroid.getTitle()) && TextUtils.isEmpty(imAndroid.getAlert())) {
        LogUtil.d("通知内容为空");
        return;
    }
    
    // Decoded once into the static field, so later notifications reuse the bitmap until onDestroy
    // recycles it.
    if (notificationIcon == null) {
        notificationIcon = BitmapFactory.decodeResource(context.getResources(), IconUtil.getIcon());
    }
    // On Android 8.0 and later a notification needs an existing channel, so the default channel is
    // created with true, true and default importance before the builder targets the channel id
    // channel_xtc_default.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationContextWrapper wrapper = new NotificationContextWrapper(context);
        wrapper.createDefaultNotificationChannel(true, true,
                NotificationManager.IMPORTANCE_DEFAULT);
    }
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "channel_xtc_default");
    mBuilder.setWhen(System.currentTimeMillis());
    mBuilder.setSmallIcon(IconUtil.getIcon());
    mBuilder.setLargeIcon(notificationIcon);
    mBuilder.setAutoCancel(true);
    // Plays the default sound and vibration; auto-cancel removes the notification once tapped.
    mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
    mBuilder.setContentTitle(imAndroid.getTitle());
    mBuilder.setContentText(imAndroid.getAlert());
    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
    mBuilder.setContentIntent(contentIntent);
    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(
            Context.NOTIFICATION_SERVICE);
    if (null != mNotificationManager) {
        // The fixed id Integer.MAX_VALUE makes each new generic notification replace the previous
        // one instead of stacking.
        mNotificationManager.notify(Integer.MAX_VALUE, mBuilder.build());
    }
}

/**
 * Broadcasts offline only when every check passes: a logged-in mobile account exists and has a
 * login time, the push was not created before that login, and the push's device id equals the one
 * stored for the account. Example: with login time 5000, a push created at 4000 is dropped as
 * stale, while one created at 5000 or later goes on to the device check.
 */
private void handleOfflineMessage(ImMessageData messageData) {
    if (messageData == null) {
        LogUtil.e("messageData is null");
        return;
    }
    
    // The create time is unboxed in the comparison below, so a message reaching this point must
    // carry one.
    Long msgCreateTime = messageData.getCreateTime();
    MobileAccount mobileAccount = MobileServiceImpl.getInstance(getApplicationContext()).loadLogined();
    if (mobileAccount == null) {
        LogUtil.w("don't exist logined mobile account.");
        return;
    }
    
    Long lastLoginTime = mobileAccount.getLoginTime();
    if (lastLoginTime == null) {
        LogUtil.e("lost login time!");
        return;
    }
    
    if (lastLoginTime > msgCreateTime) {
        LogUtil.i("overdue offline msg.");
        return;
    }
    
    String messageDeviceId = getOfflineDeviceId(messageData);
    HttpDataTool httpDataTool = HttpDataTool.getInstance(getApplicationContext());
    String currentDeviceId = httpDataTool.getDeviceId(mobileAccount.getMobileId());
    
    // A missing id on either side counts as a mismatch, so a push whose content does not parse
    // never triggers the offline broadcast.
    if ((currentDeviceId == null || messageDeviceId == null) ||
            !currentDeviceId.equals(messageDeviceId)) {
        LogUtil.i("offline deviceId don't match.");
        return;
    }
    
    DealOffLine.broadcastOffline(getApplicationContext(), messageData.getMessage());
}

/**
 * Returns null at the first missing step: no message, no content, or content that does not parse
 * as PushOffline. handleOfflineMessage treats null as a device mismatch.
 */
private String getOfflineDeviceId(ImMessageData messageData) {
    ImMessage message = messageData.getMessage();
    if (message == null) {
        LogUtil.e("message is null");
        return null;
    }
    
    String content = message.getContent();
    if (content == null) {
        LogUtil.e("content is null");
        return null;
    }
    
    PushOffline pushOffline = JSONUtil.fromJSON(content, PushOffline.class);
    if (pushOffline == null) {
        LogUtil.e("pushOffline is null");
        return null;
    }
    
    return pushOffline.getDeviceId();
}


/**
 * Recycles this class's icon and the static icons cached by seven other notification helpers. Each
 * is recycled only if present and not already recycled, then nulled, so no shared slot keeps a
 * recycled bitmap. The fields are static, so this also affects notifications shown after this
 * service instance is gone.
 */
private void recycleNotificationBitmaps() {
    if (notificationIcon != null && !notificationIcon.isRecycled()) {
        notificationIcon.recycle();
        notificationIcon = null;
    }
    if (ChatNotify.cachedLargeIcon != null && !ChatNotify.cachedLargeIcon.isRecycled()) {
        ChatNotify.cachedLargeIcon.recycle();
        ChatNotify.cachedLargeIcon = null;
    }
    if (DailyExerciseHandle.bitmap != null && !DailyExerciseHandle.bitmap.isRecycled()) {
        DailyExerciseHandle.bitmap.recycle();
        DailyExerciseHandle.bitmap = null;
    }
    if (HolidayGuardHandle.largeIcon != null && !HolidayGuardHandle.largeIcon.isRecycled()) {
        HolidayGuardHandle.largeIcon.recycle();
        HolidayGuardHandle.largeIcon = null;
    }
    if (RefuseStraNotification.iconBitmap != null && !RefuseStraNotification.iconBitmap.isRecycled()) {
        RefuseStraNotification.iconBitmap.recycle();
        RefuseStraNotification.iconBitmap = null;
    }
    if (SchoolGuardHandler.largeIcon != null && !SchoolGuardHandler.largeIcon.isRecycled()) {
        SchoolGuardHandler.largeIcon.recycle();
        SchoolGuardHandler.largeIcon = null;
    }
    if (TelinqNotificationUtil.notificationIcon != null && !TelinqNotificationUtil.notificationIcon.isRecycled()) {
        TelinqNotificationUtil.notificationIcon.recycle();
        TelinqNotificationUtil.notificationIcon = null;
    }
    if (VersionCompatibleDeal.largeIcon != null && !VersionCompatibleDeal.largeIcon.isRecycled()) {
        VersionCompatibleDeal.largeIcon.recycle();
        VersionCompatibleDeal.largeIcon = null;
    }
}

/**
 * Requests the installed-app list for the watch named in the push and observes the result on the
 * main thread; both the list and any failure are only logged here.
 */
private void fetchAppMallInstallData(String watchId) {
    AppMallBean appMallBean = new AppMallBean();
    appMallBean.setWatchId(watchId);
    LogUtil.d("getAppMallInstallData appMallBean = " + appMallBean);
    AppMallServiceImpl.getAppMallService(this).getInstallAppData(appMallBean)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber<List<AppDataBean>>() {
                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                    LogUtil.d("getAppMallInstallData fail = " + codeWapper);
                }

                @Override
                public void onNext(List<AppDataBean> appDataBeanList) {
                    LogUtil.d("getAppMallInstallData appDataBeanList = " + appDataBeanList);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }
            });
}


/**
 * Helper service started from WatchSystemService.onCreate. Within its own onCreate it enters the
 * foreground with the NOTIFICATION_ID notification and then stops itself.
 */
public static class InnerService extends Service {

@Override
public IBinder onBind(Intent intent) {
    return null;
}

@Override
public void onCreate() {
    super.onCreate();
    NotificationInfo notificationInfo = new NotificationInfo();
    notificationInfo.setNotificationId(NOTIFICATION_ID);
    NotificationContextWrapper context = new NotificationContextWrapper(this);
    // On Android 8.0 and later the default channel is created first with IMPORTANCE_NONE, the
    // lowest level, and both flags false, before the notification is built from it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context.createDefaultNotificationChannel(false, false,
                NotificationManager.IMPORTANCE_NONE);
    }
    Notification notification = context.getNotificationBuilderCompat(notificationInfo).build();
    // stopSelf is requested right after startForeground, so this helper ends as soon as its
    // creation finishes.
    startForeground(NOTIFICATION_ID, notification);
    LogUtil.i("inner service onCreate...");
    stopSelf();
}

@Override
public int onStartCommand(Intent intent, int flags, int startId) {
    LogUtil.i("inner service onStartCommand...");
    // START_NOT_STICKY: if the process is killed, Android does not recreate this helper on its
    // own.
    return START_NOT_STICKY;
}

@Override
public void onDestroy() {
    super.onDestroy();
    LogUtil.i("inner service destroy!");
}

}

}
