/*
 * Turns taps on the app's status bar notifications into screen launches. onReceive drops intents
 * with no action, stops when no watch is bound, opens MainActivity when the home activity has not
 * started, and ignores taps during a video call. Otherwise it switches on the action string, one
 * of the Action constants, to a deal method. Most deal methods set StateManager's current watch
 * from the "watchId" extra, start a screen with FLAG_ACTIVITY_NEW_TASK, then clear ApplyManager's
 * messages. Message record taps may first fetch a notice or the bound watch list asynchronously
 * and open a screen from the callback.
 */
package com.brirevan.watch.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.common.api.AppSettingApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.common.api.VideoCallApi;
import com.brirevan.common.api.WatchWiFiApi;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.notifition.behavior.ActivityNoticeBeh;
import com.brirevan.common.push.PushType;
import com.brirevan.common.util.FragmentUtil;
import com.brirevan.common.util.H5Util;
import com.brirevan.common.util.ListUtil;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.FriendApplyPush;
import com.brirevan.component.api.msgrecord.bean.OfficialNoticeForNotification;
import com.brirevan.component.api.msgrecord.bean.PushNotice;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.MainActivity;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.account.bind.ApplyManager;
import com.brirevan.watch.view.dailyexercise.activity.DailyExerciseActivity;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseData;
import com.brirevan.watch.view.dailyexercise.event.DailyExerciseEventManager;
import com.brirevan.watch.view.holidayguard.activity.HolidayGuardMainActivity;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.receivemsg.activity.ReceiveMsgActivity;
import com.brirevan.watch.view.refusestra.activity.RefuseStraActivity;
import com.brirevan.watch.view.schoolguard.activity.SchoolGuardRecordActivity;
import com.brirevan.watch.view.schoolguard.helper.SchoolGuardHelper;
import com.brirevan.watch.view.telinquiry.TelinqMessageActivity;
import com.brirevan.watch.view.weichat.activity.ChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * desc : 状态栏的通知处理
 */
public class NotificationReceiver extends BroadcastReceiver {
    
    public static final String TAG = "NotificationReceiver";
    
    /**
     * The checks run in a fixed order and each one can end handling. With no action, no bound
     * watch, an unstarted home activity or an active video call, the specific screen is never
     * opened. When the home activity has not started, MainActivity opens instead and the
     * notification's own action is dropped.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Besides skipping empty broadcasts, this keeps a null action out of the string switch
        // below, which would throw NullPointerException.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if (!MobileWatchServiceImpl.getInstance(context).isBindWatch()) {
            // Without a bound watch every action is ignored, including the feedback action.
            LogUtil.i("已经没有绑定手表");
            return;
        }

        if (!AppActivityManager.getInstance().isActivityStarted(XtcHomeActivity.class)) {
            openMainActivity(context);
        } else {
            // The video call check applies only on this branch, so a tap during a call still opens
            // MainActivity when the home activity has not started.
            if (VideoCallApi.inVideoCall()) {
                LogUtil.w(TAG, " 点击通知栏，但是目前处于视频通话中，不做处理");
                return;
            }
            LogUtil.d(TAG, "intent.getAction():" + intent.getAction());
            // Each case passes the same context and intent on; an action not listed in Action
            // falls to default and does nothing.
            switch (intent.getAction()) {
                case Action.WEICHAT:
                    dealWeichatNotification(context, intent);
                    break;
                case Action.MSG_RECORD:
                    dealMsgRecordNotification(context, intent);
                    break;
                case Action.SCHOOL_GUARD:
                    dealSchoolGuardNotification(context, intent);
                    break;
                case Action.PHONE_BILL:
                    dealPhoneBillNotification(context, intent);
                    break;
                case Action.REMOTE_ADD:
                    dealRemoteAddNotification(context, intent);
                    break;
                case Action.HOLIDAY_GUARD:
                    dealHolidayGuardNotification(context, intent);
                    break;
                case Action.REFUSE_STRA:
                    dealRefuseStraNotification(context, intent);
                    break;
                case Action.RECEIVE_MSG:
                    dealReceiveMsgNotification(context, intent);
                    break;
                case Action.DAILY_EXERCISE:
                    dealDailyExerciseNotification(context, intent);
                    break;
                case Action.MSG_LOCATION:
                    dealMsgLocationNotification(context, intent);
                    break;
                case Action.DAILY_EXERCISE_TARGET_COMPLETE:
                    dealDailyExerciseTargetComplete(context, intent);
                    break;
                case Action.ABROAD_MY_FEED_BACK:
                    LogUtil.d(TAG,"ABROAD_MY_FEED_BACK");
                    // The feedback action opens the help H5 page without reading a watchId or
                    // changing the current watch.
                    ActivityStarter.startHelpH5(context);
                    break;
                    default:
                break;

            }
        }

    }

    /**
     * 处理消息中心定位消息点击事件
     * @param context 上下文
     * @param intent 意图
     */
    private void dealMsgLocationNotification(Context context, Intent intent) {
        // The incoming intent is reused: its extras reach the home screen unchanged, and only its
        // class, flags and fragment tag are replaced. An empty watchId leaves the current watch as
        // it was.
        String watchId = intent.getStringExtra("watchId");
        if (!TextUtils.isEmpty(watchId)) {
            StateManager stateManager = StateManager.getInstance();
            stateManager.setCurrentWatch(context, watchId);
        }
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-Activity context such
        // as a receiver's. setFlags also replaces any flags the intent already had.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, XtcHomeActivity.class);
        GlobalMapManager globalMapManager = new GlobalMapManager(context);
        // The fragment tag comes from FragmentUtil for a new GlobalMapManager, so the tab is
        // chosen per map manager rather than fixed like the "message" tag used elsewhere.
        intent.putExtra("XtcHomeActivity.framgnet.tag", FragmentUtil.getFragmentTagByMap(
                globalMapManager));
        context.startActivity(intent);

    }

    /**
     * Unlike most handlers, this builds a fresh intent and does not change StateManager's current
     * watch; ChatActivity gets the watchId only as an extra. Messages are cleared before the
     * launch, and missing extras default to dialogId 0 and chatMode 4.
     */
    private void dealWeichatNotification(Context context, Intent intent) {
        ApplyManager.getInstance().clearMessages();
        //打开手表通信，直接进入聊天记录界面
        Intent chatIntent = new Intent(context, ChatActivity.class);
        long dialogId = intent.getLongExtra("dialogId", 0L);
        String watchId = intent.getStringExtra("watchId");
        int chatMode = intent.getIntExtra("chatMode", 4);
        chatIntent.putExtra("dialogId", dialogId);
        chatIntent.putExtra("chatMode", chatMode);
        chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        chatIntent.putExtra("watchId", watchId);
        context.startActivity(chatIntent);
    }

    /**
     * Used when the home activity has not started yet. The new task flag is needed because the
     * receiver's context is not an Activity.
     */
    private void openMainActivity(Context context) {
        Intent mainweichat = new Intent(context, MainActivity.class);
        mainweichat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainweichat);
    }

    /**
     * Dispatches on two codes. strType picks contacts versus the push flow, and type, read with
     * default -1, picks the notice kind only when a pushId is present. Without a pushId, a
     * fallback checks the watch list asynchronously before opening anything. The locals are final
     * because the asynchronous callbacks below read them.
     */
    private void dealMsgRecordNotification(final Context context, final Intent intent) {
        final String watchId = intent.getStringExtra("watchId");
        int strType = intent.getIntExtra("strType", 0);
        //通知类型
        final int type = intent.getIntExtra("type", -1);
        final String title = intent.getStringExtra("title");
        final String mobileId = intent.getStringExtra("mobileId");
        final String pushId = intent.getStringExtra("pushId");
        String androidVcName = intent.getStringExtra("androidVcName");
        // A dissolve-family push opens nothing and records no event.
        if (strType == PushType.MODE_DISSOLVE_FAMILY) {
            return;
        }
        final Intent defaultIntent = new Intent();
        // A friend push switches the current watch without an empty check and opens the new
        // contact screen.
        if (strType == PushType.MODE_FRIEND) {
            Intent newContactIntent = ContactApi.getContactNewActivityIntent(context);
            StateManager.getInstance().setCurrentWatch(context, watchId);
            startActivityWithFlags(context, newContactIntent);
        } else {
            LogUtil.d(TAG, "dealMsgRecordNotification pushId:" + pushId);
            // Every push with a pushId records a custom event first, whatever its type, so types
            // that open no screen (the default case) are still counted. The timestamp is the tap
            // time from System.currentTimeMillis as a decimal string.
            if (pushId != null) {
                LogUtil.i("pushId:" + pushId);
                HashMap<String, String> param = new HashMap<>();
                param.put("mobileId", mobileId);
                param.put("watchId", watchId);
                param.put("timestamp", String.valueOf(System.currentTimeMillis()));
                param.put("pushId", pushId);
                ActivityNoticeBeh.customEvent(context, ActivityNoticeBeh.ID_NOTIFICATION, param);
                switch (type) {
                    case 9:
                        LogUtil.i("接收到官方公告类的notification,type == " + type);
                        // Type 9 fetches the official notice for this pushId; observeOn delivers
                        // both the result and errors on the main thread.
                        MsgRecordApi
                                .getNoticeByPushIdAsync(context, pushId)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        new HttpSubscriber() {

                                            @Override
                                            public void onNext(Object data) {
                                                // The untyped data is cast to
                                                // OfficialNoticeForNotification before handling.
                                                onNoticeLoaded((OfficialNoticeForNotification) data);
                                            }

                                            @Override
                                            public void onHttpError(
                                                    HttpBusinessException e,
                                                    CodeWapper codeWapper) {
                                                // After the base handling, a failed fetch is only
                                                // logged and no screen opens.
                                                super.onHttpError(e, codeWapper);
                                                LogUtil.w(
                                                        "getNoticeByPushId fail == "
                                                                + codeWapper);

                                            }

                                            public void onNoticeLoaded(
                                                    OfficialNoticeForNotification bean) {
                                                // Hands the bean to HttpSubscriber's own onNext
                                                // before routing.
                                                super.onNext(bean);
                                                PushNotice notice = bean.getPushNotice();
                                                LogUtil.d(TAG, "notice:" + notice);
                                                // With no notice or an empty URL, the tap falls back
                                                // to the watch. A known watchId goes through the
                                                // watch list check; without one, the message centre
                                                // or the home message tab opens depending on circle
                                                // page support. A URL opens in the common H5 screen
                                                // after H5Api adds its parameters.
                                                if (notice == null
                                                        || TextUtils.isEmpty(notice.getUrl())) {
                                                    if (watchId != null) {
                                                        checkWatchAndOpen(
                                                                context,
                                                                watchId,
                                                                intent,
                                                                type);
                                                    } else {
                                                        LogUtil.i("url 和 watchId为空");
                                                        if (AppFunSupportUtil.isSupportCirclePage()) {
                                                            //跳转到新的圈组页面
                                                            MsgRecordApi
                                                                    .startMessageCentreActivity(context);
                                                        } else {
                                                            // This passes the original push intent, so all its
                                                            // extras reach the home screen.
                                                            startHomeWithMessageTab(context, intent);
                                                        }
                                                    }
                                                } else {
                                                    String url = H5Api.getH5UrlWithParam(
                                                            context, notice.getUrl());
                                                    H5Api.startCommonH5Activity(context, url);
                                                    ApplyManager.getInstance().clearMessages();
                                                }
                                            }
                                        });
                        break;
                    case 12:
                        LogUtil.i("接收到活动公告类的notification,type == " + type);
                        // Type 12 with no target screen name fetches the notice and opens the
                        // official notice screen for its activity id; with a name, the name is
                        // routed below.
                        if (TextUtils.isEmpty(androidVcName)) {
                            MsgRecordApi
                                    .getNoticeByPushIdAsync(context, pushId)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            new HttpSubscriber() {
                                                @Override
                                                public void onNext(Object data) {
                                                    onNoticeLoaded((OfficialNoticeForNotification) data);
                                                }

                                                @Override
                                                public void onHttpError(
                                                        HttpBusinessException e,
                                                        CodeWapper codeWapper) {
                                                    super.onHttpError(e, codeWapper);
                                                    LogUtil.w(
                                                            "getNoticeByPushId fail " + codeWapper
                                                                    .toString());

                                                }

                                                public void onNoticeLoaded(
                                                        OfficialNoticeForNotification noticeBean) {
                                                    super.onNext(noticeBean);
                                                    LogUtil.d(TAG,
                                                            "onSuccess bean:" + noticeBean);
                                                    // A missing bean or notice opens nothing. The
                                                    // activity id is passed as a string together with
                                                    // the push's title and mobileId.
                                                    if (noticeBean != null
                                                            && noticeBean.getPushNotice() != null) {
                                                        H5Api.startOfficialNoticeActivity(context,
                                                                title, mobileId, String.valueOf(
                                                                        noticeBean.getPushNotice()
                                                                                .getActivityId()),
                                                                null);
                                                    }
                                                }

                                            });
                        } else {
                            LogUtil.i("跳转到指定的界面,androidVcName : " + androidVcName);
                            // A non-empty result means the name maps to an H5 page, and that page
                            // takes priority over every native match below.
                            String h5ViewStr = H5Util.checkActivityIsH5View(androidVcName);
                            LogUtil.i("跳转到指定的界面,h5ViewStr : " + h5ViewStr);
                            if (!TextUtils.isEmpty(h5ViewStr)) {
                                H5Util.jumpToH5Activity(context, h5ViewStr);
                                ApplyManager.getInstance().clearMessages();
                                return;
                            }

                            // The next four checks match by substring, so the name only has to
                            // contain the class name. Each one clears messages and returns, so the
                            // first match wins.
                            if (!TextUtils.isEmpty(androidVcName)
                                    && androidVcName.contains("UpdateInfoActivity")) {
                                AppSettingApi.startUpdateInfoActivity();
                                ApplyManager.getInstance().clearMessages();
                                return;
                            }

                            if (!TextUtils.isEmpty(androidVcName)
                                    && androidVcName.contains("AppSettingActivity")) {
                                AppSettingApi.startSettingActivity();
                                ApplyManager.getInstance().clearMessages();
                                return;
                            }
                            if (!TextUtils.isEmpty(androidVcName)
                                    && androidVcName.contains("ChatActivity")) {
                                // A ChatActivity name opens the home screen on the "wechat"
                                // fragment tag rather than ChatActivity itself.
                                Intent weichatIntent = new Intent(context, XtcHomeActivity.class);
                                weichatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                weichatIntent.putExtra("XtcHomeActivity.framgnet.tag",
                                        "wechat");
                                context.startActivity(weichatIntent);
                                ApplyManager.getInstance().clearMessages();
                                return;
                            }
                            if (!TextUtils.isEmpty(androidVcName)
                                        && androidVcName.contains("WatchWiFiActivity")) {
                                WatchWiFiApi.startWatchWiFiMainActivity(context);
                                ApplyManager.getInstance().clearMessages();
                                return;
                            }

                            LogUtil.i("跳转到指定的界面,name : " + "com.brirevan.watch.view." + androidVcName);

                            // The class mode name is rewritten before lookup. With multi class
                            // mode support, "baby.activity.ClassModeActivity" becomes
                            // "classmode.ClassModeActivity", which gives the class
                            // com.brirevan.watch.view.classmode.ClassModeActivity; without it, the
                            // disable-time setting screen is used.
                            if ("baby.activity.ClassModeActivity".equals(androidVcName)) {
                                if (FunSupportUtil.isSupportMultiClassMode(context)) {
                                    androidVcName = "classmode.ClassModeActivity";
                                }else {
                                    androidVcName = "classmode.WatchSetClassDisableTimeActivity";
                                }
                            }

                            // Any other name is taken as a class path under com.brirevan.watch.view; an
                            // unknown name only logs, and no screen opens.
                            try {
                                Class notificationClass = Class.forName(
                                        "com.brirevan.watch.view." + androidVcName);
                                Intent notificationIntent = new Intent(context, notificationClass);

                                // The target screen sees "from" set to "notification". Messages
                                // are cleared only when the class loads, since the catch path
                                // skips startActivityWithFlags.
                                notificationIntent.putExtra("from", "notification");
                                startActivityWithFlags(context, notificationIntent);
                            } catch (ClassNotFoundException e) {
                                LogUtil.e(e);
                                LogUtil.w("找不到该页面");
                            }
                        }
                        break;
                    case 22:
                        LogUtil.i("接收到活动广场类的notification,type == " + type);
                        // Type 22 opens the integral square with source "notification" and, unlike
                        // the other branches, does not clear messages.
                        H5Api.startIntegralSquareActivity(context, "notification");
                        break;
                    default:
                        // Other types have already been recorded as an event above but open no
                        // screen.
                        LogUtil.i("default");
                        break;
                }
            } else {
                LogUtil.i("pushId 为空");
                // A fresh intent carrying only the watchId is passed, so the push's other extras
                // do not reach the home screen on this path.
                defaultIntent.putExtra("watchId", watchId);
                checkWatchAndOpen(context, watchId, defaultIntent, type);
            }

        }
    }

    /**
     * Mutates and starts the intent it is given. Callers pass either the original push intent,
     * which forwards all its extras, or the fallback intent that carries only watchId. An empty
     * watchId keeps the current watch, and the "message" tag selects the home screen's message
     * tab.
     */
    private void startHomeWithMessageTab(Context context, Intent intent) {
        String watchId = intent.getStringExtra("watchId");
        if (!TextUtils.isEmpty(watchId)) {
            StateManager stateManager = StateManager.getInstance();
            stateManager.setCurrentWatch(context, watchId);
        }
        // setFlags replaces the intent's flags, and the new task flag is set only when the context
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, XtcHomeActivity.class);
        intent.putExtra("XtcHomeActivity.framgnet.tag", "message");
        context.startActivity(intent);
    }

    /**
     * Opens a screen only if watchId is among the account's bound watches, which are fetched
     * asynchronously and mapped to a Boolean. Errors end in the empty onError, so a failed fetch
     * opens nothing; a null watchId throws inside map and ends there too. The result is handled on
     * an io thread, and type is used only for the message centre.
     */
    private void checkWatchAndOpen(final Context context, final String watchId, final Intent intent,
            int type) {
        MobileWatchServiceImpl.getInstance(context)
                .getMobileWatchsAsync()
                .map(createWatchIdFilter(watchId))
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean isExistWatch) {
                        // True opens the home message tab, or the message centre when circle pages
                        // are supported; false opens nothing.
                        if (isExistWatch) {
                            if (!AppFunSupportUtil.isSupportCirclePage()) {
                                startHomeWithMessageTab(context, intent);
                            } else {
                                startMessageCentre(context, type, watchId);
                            }
                        }
                    }
                });
    }

    /**
     * Adapts containsWatchId to RxJava's Func1 so it can run inside map, with watchId captured.
     */
    private Func1<List<MobileWatch>,Boolean> createWatchIdFilter(final String watchId) {
        return new Func1<List<MobileWatch>, Boolean>() {
            @Override
            public Boolean call(List<MobileWatch> mobileWatches) {
                return containsWatchId(watchId,mobileWatches);
            }
        };
    }

    /**
     * Linear scan that returns at the first match. An empty list gives false, and a watch whose id
     * is null never matches, since equals(null) is false. For example, watchId "b" against ids "a"
     * and "b" returns true at the second entry.
     */
    private boolean containsWatchId(String watchId,List<MobileWatch> watches) {
        for (MobileWatch watch : watches) {
            if (watchId.equals(watch.getWatchId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the message centre for the notification type and watch, then clears messages.
     */
    private void startMessageCentre(Context context, int type, String watchId) {
        MsgRecordApi.startMessageCentreActivity(context, type, watchId);
        ApplyManager.getInstance().clearMessages();

    }

    /**
     * setFlags replaces any flags on the intent with FLAG_ACTIVITY_NEW_TASK; messages are cleared
     * after the start call returns.
     */
    private void startActivityWithFlags(Context context, Intent intent) {

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ApplyManager.getInstance().clearMessages();
    }

    private void dealSchoolGuardNotification(Context context, Intent intent) {
        // The current watch is set without an empty check and before the switch check, so it
        // changes even when school guard is off and nothing opens. A fresh intent is used, so no
        // extras reach SchoolGuardRecordActivity.
        String watchId = intent.getStringExtra("watchId");
        StateManager stateManager = StateManager.getInstance();
        stateManager.setCurrentWatch(context, watchId);
        Intent signalIntent = new Intent();
        SchoolGuardHelper subject = new SchoolGuardHelper(context);
        boolean modeIsSwitchOn = subject.isSchoolGuardOpen(watchId);
        if (!modeIsSwitchOn) {
            LogUtil.i("上学守护未开启");
            return;
        }
        signalIntent.setClass(context, SchoolGuardRecordActivity.class);
        signalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(signalIntent);
        ApplyManager.getInstance().clearMessages();
    }

    private void dealPhoneBillNotification(Context context, Intent intent) {
        // Like the refuse-stranger and receive-message handlers, this retargets the incoming
        // intent, so TelinqMessageActivity receives every extra of the push.
        String watchId = intent.getStringExtra("watchId");
        if (!TextUtils.isEmpty(watchId)) {
            StateManager stateManager = StateManager.getInstance();
            stateManager.setCurrentWatch(context, watchId);
        }
        intent.setClass(context, TelinqMessageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ApplyManager.getInstance().clearMessages();
    }

    private void dealRemoteAddNotification(Context context, Intent intent) {
        // Messages are cleared first, whether or not the dialog appears. The dialog gets the raw
        // JSON string and shows only when the push names one of the bound watches.
        ApplyManager.getInstance().clearMessages();
        if (hasFriendApplyWatch(context, intent)) {
            ContactApi.alertDialog(context,intent.getStringExtra("friendApplyPush"));
        }
    }

    /**
     * Parses the "friendApplyPush" JSON and checks its watchId against the ids of all stored
     * watches. Returns false when parsing gives null, the push has no watchId, or no watches are
     * stored; null accounts and null ids are skipped. For example, stored ids "a" and "b" with a
     * push for "b" give true.
     */
    private boolean hasFriendApplyWatch(Context context, Intent intent) {
        FriendApplyPush friendApplyPush = JSONUtil.fromJSON(intent.getStringExtra("friendApplyPush"), FriendApplyPush.class);
        if (friendApplyPush == null || TextUtils.isEmpty(friendApplyPush.getWatchId())) {
            return false;
        }
        List<WatchAccount> watchAccountList = StateManager.getInstance().getAllWatches(context);
        if (ListUtil.isEmpty(watchAccountList)) {
            return false;
        }
        List<String> watchAccountIdList = new ArrayList<>();
        for (WatchAccount account : watchAccountList) {
            if (account != null && account.getWatchId() != null) {
                watchAccountIdList.add(account.getWatchId());
            }
        }
        return watchAccountIdList.contains(friendApplyPush.getWatchId());
    }

    private void dealHolidayGuardNotification(Context context, Intent intent) {
        LogUtil.e("dealHolidayGuardNotification-");
        // Only the current watch is taken from the push; the fresh intent forwards no extras to
        // HolidayGuardMainActivity.
        String watchId = intent.getStringExtra("watchId");
        LogUtil.e("watchId" + watchId);
        if (!TextUtils.isEmpty(watchId)) {
            StateManager stateManager = StateManager.getInstance();
            stateManager.setCurrentWatch(context, watchId);
        }
        Intent signalIntent = new Intent();
        signalIntent.setClass(context, HolidayGuardMainActivity.class);
        signalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(signalIntent);
        ApplyManager.getInstance().clearMessages();
    }

    private void dealRefuseStraNotification(Context context, Intent intent) {
        // The incoming intent is retargeted, so its extras reach RefuseStraActivity.
        String watchId = intent.getStringExtra("watchId");
        if (!TextUtils.isEmpty(watchId)) {
            StateManager stateManager = StateManager.getInstance();
            stateManager.setCurrentWatch(context, watchId);
        }
        intent.setClass(context, RefuseStraActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ApplyManager.getInstance().clearMessages();
    }

    private void dealReceiveMsgNotification(Context context, Intent intent) {
        // The incoming intent is retargeted, so its extras reach ReceiveMsgActivity.
        String watchId = intent.getStringExtra("watchId");
        if (!TextUtils.isEmpty(watchId)) {
            StateManager stateManager = StateManager.getInstance();
            stateManager.setCurrentWatch(context, watchId);
        }
        intent.setClass(context, ReceiveMsgActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ApplyManager.getInstance().clearMessages();
    }

    private void dealDailyExerciseNotification(Context context, Intent intent) {
        // The watch is set without an empty check, unlike in the target-complete handler below.
        String watchId = intent.getStringExtra("watchId");
        StateManager stateManager = StateManager.getInstance();
        stateManager.setCurrentWatch(context, watchId);
        Intent exerciseIntent = new Intent();
        exerciseIntent.setClass(context, DailyExerciseActivity.class);
        exerciseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(exerciseIntent);
        ApplyManager.getInstance().clearMessages();
    }

    private void dealDailyExerciseTargetComplete(Context context, Intent intent) {
        String watchId = intent.getStringExtra("watchId");
        if (!TextUtils.isEmpty(watchId)) {
            StateManager stateManager = StateManager.getInstance();
            stateManager.setCurrentWatch(context, watchId);
        }
        Intent exerciseIntent = new Intent();
        exerciseIntent.setClass(context, DailyExerciseActivity.class);
        DailyExerciseData data = new DailyExerciseData();
        // An event with empty DailyExerciseData and code 2 is posted for the watch before the
        // screen starts. watchId may be null here, since only the state update is guarded.
        DailyExerciseEventManager.postDailyExerciseEvent(watchId,data,2);
        exerciseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(exerciseIntent);
        ApplyManager.getInstance().clearMessages();
    }

    /**
     * Action strings compared with the broadcast's action in onReceive; a string not listed here
     * reaches the default branch and opens nothing.
     */
    public interface Action {
        
        /** 微聊 */
        String WEICHAT = "com.brirevan.watch.ACTION_NOTIFICATION_WEICHAT";
        
        /** 消息记录 */
        String MSG_RECORD = "com.brirevan.watch.ACTION_NOTIFICATION_MSG_RECORD";
        
        /** 上学守护 */
        String SCHOOL_GUARD = "com.brirevan.watch.ACTION_NOTIFICATION_SCHOOL_GUARD";
        
        /** 话费账单 */
        String PHONE_BILL = "com.brirevan.watch.ACTION_NOTIFICATION_PHONE_BILL";
        
        /** 远程添加 */
        String REMOTE_ADD = "com.brirevan.watch.ACTION_NOTIFICATION_REMOTE_ADD";
        
        /** 假日守护 */
        String HOLIDAY_GUARD = "com.brirevan.watch.ACTION_NOTIFICATION_HOLIDAY_GUARD";
        
        /** 拒绝陌生来电 */
        String REFUSE_STRA = "com.brirevan.watch.ACTION_NOTIFICATION_REFUSE_STRA";
        
        /** 消息接收 */
        String RECEIVE_MSG = "com.brirevan.watch.ACTION_NOTIFICATION_RECEIVE_MSG";
        
        /** 每日锻炼 */
        String DAILY_EXERCISE = "com.brirevan.watch.ACTION_NOTIFICATION_DAILY_EXERCISE";

        /** 消息中心定位消息 */
        String MSG_LOCATION = "com.brirevan.watch.ACTION_NOTIFICATION_MSG_LOCATION";
        
        /** 每日锻炼目标完成 */
        String DAILY_EXERCISE_TARGET_COMPLETE = "com.brirevan.watch.ACTION_NOTIFICATION_DAILY_EXERCISE_TARGET_COMPLETE";

        /** 海外版图表中我反馈 通知 */
        String ABROAD_MY_FEED_BACK = "com.brirevan.watch.ACTION_NOTIFICATION_ABROAD_MY_FEED_BACK";
        
    }
    
}
