/*
 * Routes a tapped message record to the screen it points at. dispatchMsgRecord first parses the
 * record's extra JSON for a list of class names. It probes each name with the package manager and
 * keeps the first usable one, dispatching it by full name to a helper or starting its intent. If
 * no entry is usable, it parses the push notice and handles types 9, 12 and 19 when that notice
 * has a URL. After that it switches on the record type and finally falls back to the record's
 * location, activity id or push notice. Most helpers first call checkWatchBound, which shows a
 * toast and stops when the record's watch is not among the account's watches; the video call and
 * contact detail helpers load data asynchronously and act in subscribers on the main thread.
 */
package com.brirevan.msgrecord.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.brirevan.common.api.AccountApi;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ActivityStartApi;
import com.brirevan.common.api.AppSettingApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.LocationApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.api.VideoCallApi;
import com.brirevan.common.api.WatchWiFiApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.H5Util;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.component.api.msgrecord.bean.PushNotice;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.msgrecord.bean.Extra;
import com.brirevan.msgrecord.behavior.MessageBehavior;
import com.brirevan.msgrecord.view.helper.MsgCategoryHandler;
import com.brirevan.msgrecord.view.helper.MsgDeal;
import com.brirevan.p_msgrecord.R;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description : 消息记录跳转
 */
public class MsgActivityStarte {

    private static final String TAG = "MsgActivityStarte";

    private static final int MAX_RETRY_HOURS = 24;

    private static final int MAX_LIST_SIZE = 15;

    /**
     * entity must be non-null, since its getters are called before any check. context is used both
     * to start activities and to query the package manager. Every path ends in a return, so at
     * most one of the stages below acts on a record.
     */
    public static void dispatchMsgRecord(MsgRecord entity, Context context) {
        Extra extra = null;
        LogUtil.d(TAG, "entity ===== " + entity);
        String mExtra = entity.getExtra();
        LogUtil.d(TAG, "extra:" + mExtra);
        // extra stays null when the extra string is empty or does not parse, which skips the
        // class-list stage and sends control to the push-notice and type stages.
        if (!TextUtils.isEmpty(mExtra)) {
            extra = JSONUtil.fromJSON(mExtra, Extra.class);
            if (extra != null && extra.getAndroidClass() != null) {
                // 点击消息记录
                MessageBehavior.msgRecordClick(context, String.valueOf(entity.getType()),
                        extra.getAndroidClass());
            }
        }

        if (extra != null && extra.getAndroidClass() != null) {
            String androidClass = extra.getAndroidClass();
            // The pattern "\\\\" in Java source is the regex \\, which matches one literal
            // backslash, so every backslash is removed. For example, an escaped array text
            // [\"a.B\"] becomes ["a.B"] and can then be parsed as a list of strings.
            androidClass = androidClass.replaceAll("\\\\", "");
            LogUtil.d(TAG, "getAndroidClass(): " + extra.getAndroidClass() + " strList: " + androidClass);
            // The raw List returned by toCollection is cast unchecked to List<String>; elements
            // are read as strings in the loop below.
            List<String> classDatas = (List<String>) JSONUtil.toCollection(
                    androidClass, List.class, String.class);
            LogUtil.d(TAG, "classDatas:  " + classDatas);
            if (classDatas != null && classDatas.size() > 0) {
                PackageManager packageManager = context.getPackageManager();
                // classIntent and classPath live outside the loop so that, after the break, they
                // still hold the accepted entry for the switch. If no entry is accepted, they hold
                // the last entry's values, but isIntentSafe is then false and they are not used.
                Intent classIntent = null;
                String classPath = null;
                boolean isIntentSafe = false;
                boolean isDeleteH5Activity = false;
                for (int i = 0; i < classDatas.size(); i++) {
                    // A fresh Intent is made for each entry so a component set for an earlier
                    // entry never carries over; two of the branches below replace it with an
                    // intent from another API.
                    classIntent = new Intent();
                    classPath = classDatas.get(i);
                    LogUtil.d(TAG, "classPath:  " + classPath);
                    // These tests use contains, so a path holding the short class name takes the
                    // branch whatever its package prefix; the switch further down compares full
                    // names instead.
                    if (!TextUtils.isEmpty(classPath)
                            && classPath.contains("MsgAddressActivity")) {
                        classIntent = LocationApi.getMsgAddressActivityIntent(context);
                    } else if (!TextUtils.isEmpty(classPath)
                            && classPath.contains("UpdateInfoActivity")) {
                        classIntent = new Intent(context, AppSettingApi.getUpdateInfoActivityClass());
                    } else if (!TextUtils.isEmpty(classPath)
                            && classPath.contains("AppMallMainActivity")) {
                        // The app mall is started right here, while the entry is being probed,
                        // and the method returns so that no other screen opens.
                        H5Api.startAppMall(context);
                        return;
                    } else {
                        // The component is this app's own package plus the full class name from
                        // the list, so the name must be a fully qualified activity class declared
                        // by this app for the query below to find it.
                        classIntent.setClassName(context.getPackageName(), classPath);
                    }

                    // queryIntentActivities lists the activities that can handle the intent; an
                    // empty list means nothing can be started, and the loop goes on to the next
                    // entry.
                    if (packageManager.queryIntentActivities(classIntent, 0).size() > 0) {
                        isIntentSafe = true;
                    } else {
                        isIntentSafe = false;
                    }
                    LogUtil.d(TAG, "isIntentSafe:  " + isIntentSafe);

                    // These three names are accepted even when the intent does not resolve,
                    // because the switch below handles them without starting classIntent. Only
                    // the full names handled by the switch are accepted this way.
                    isDeleteH5Activity = !TextUtils.isEmpty(classPath)
                            && (classPath.equals("com.brirevan.watch.view.watchsetting.activity.DataFlowControlWebActivity")
                            || classPath.equals("com.brirevan.watch.view.abroad.activity.AbroadMyFeedbackActivity")
                            || classPath.equals("com.brirevan.watch.view.activity.FunctionTipActivity"));

                    LogUtil.d(TAG, "isDeleteH5Activity:  " + isDeleteH5Activity);
                    if (isDeleteH5Activity) {
                        isIntentSafe = true;
                    }

                    // The first accepted entry wins. For ["a.Missing", "a.Present"], the first
                    // fails the query, the second passes, and the loop stops with classPath equal
                    // to "a.Present".
                    if (isIntentSafe) {
                        break;
                    }
                }

                if (isIntentSafe) {
                    // Cases match the whole class name. A path accepted only through a contains
                    // test above, such as a MsgAddressActivity in another package, reaches its
                    // case only if the full string is equal; otherwise the default starts
                    // classIntent.
                    switch(classPath) {
                        case "com.brirevan.watch.view.watchwifi.newactivity.NewWatchWifiActivity":
                            startWatchWifi(context, entity, classIntent);
                            break;
                        case "com.brirevan.watch.view.message.activity.MsgAddressActivity":
                            startMsgAddress(entity, context);
                            break;
                        case "com.brirevan.watch.view.contact.activity.ContactRefuseShortActivity":
                        case "com.brirevan.contact.activity.ContactRefuseShortActivity":
                            // extra is non-null here because this block is entered only when it
                            // is. The refuse-short screen opens only for refuse type 3 when the
                            // record has not already added a short number; any other record makes
                            // the tap do nothing.
                            if (extra.getRefuseType() != null
                                    && extra.getRefuseType() == 3
                                    && (entity.getHadAddedShortNumber() == null || !entity.getHadAddedShortNumber())) {
                                startContactRefuseShort(entity, extra, context);
                            }
                            break;
                        case "com.brirevan.watch.view.account.talent.TalentAccountAvailableListActivity":
                            startTalentAccountAvailableList(context, classIntent);
                            break;
                        case "com.brirevan.watch.view.contact.activity.ContactNewActivity":
                        case "com.brirevan.contact.activity.ContactNewActivity":
                            startContactNewActivity(context, entity, classIntent);
                            break;
                        case "com.brirevan.watch.view.contact.activity.ContactDetailActivity":
                        case "com.brirevan.contact.activity.ContactDetailActivity":
                            startContactDetail(context, entity);
                            break;
                        case "com.brirevan.watch.videochat.view.VideoChatActivity":
                        case "com.brirevan.videocall.view.VideoChatActivity":
                            // Goes through the module switch check in openVideoCall rather than
                            // starting classIntent.
                            openVideoCall(entity, context);
                            break;
                        case "com.brirevan.watch.view.activity.FunctionTipActivity":
                            startFunctionTip(entity, context, classIntent);
                            break;
                        case "com.brirevan.watch.view.abroad.activity.AbroadMyFeedbackActivity":
                            // Only logged; no screen opens for this entry.
                            LogUtil.d(TAG, "MSG_CLASS_FEED_BACK");
                            break;
                        case "com.brirevan.watch.view.baby.activity.WatchVersionActivity":
                            startWatchVersion(entity, context, classIntent);
                            break;
                        case "com.brirevan.watch.view.watchsetting.activity.DataFlowControlWebActivity":
                            LogUtil.i(TAG, "startDataFlowControlWebActivity");
                            // Opens a common H5 page whose URL is chosen by H5Api.getH5Url from
                            // the id 70 and the two URLs passed; which of the two is used is
                            // decided inside H5Api.
                            H5Api.startCommonH5Activity(context,
                                    H5Api.getH5Url(context, 70,
                                            "https://static.watch.example/watch/feedback_v4/flow_switch.html",
                                            "https://static.watch.example/watch/grey/feedback_v4/flow_switch.html"));
                            break;
                        case "com.brirevan.watch.view.activity.TariffeDetailActivity":
                            startTariffeDetail(entity, context, classIntent);
                            break;
                        default:
                            // Any other resolved class is started directly, with no bound-watch
                            // check.
                            context.startActivity(classIntent);
                            break;
                    }
                    LogUtil.d(TAG, "通过服务器传输的class跳转，");
                    // Returns even when the chosen case did nothing, such as the refuse-short case
                    // with another refuse type, so once an entry is accepted the later stages
                    // never run.
                    return;
                }
            }
        }

        // Reached when there is no extra, no class list, or no entry that resolved.
        PushNotice notice = JSONUtil.fromJSON(entity.getPushNotice(),
                PushNotice.class);
        LogUtil.d(TAG, "notice:" + notice);
        // Types 9, 12 and 19 are handled here only when the notice parses and has a non-blank URL.
        // Otherwise they fall through to the type switch, where 9 still reaches startFunctionTip
        // while 12 and 19 take the default branch.
        if (notice == null || StringUtils.isEmptyOrNullOrBlank(notice.getUrl())) {
            LogUtil.d(TAG, "notice is null:" + notice);
        } else {

            // startFunctionTip parses the push notice string again itself, so only the record is
            // handed on, with a null intent.
            if (entity.getType() == 9) {
                startFunctionTip(entity, context, null);
                return;
            }

            if (entity.getType() == 12) {
                startOfficialNotice(entity, context);
                return;
            }

            // For type 19 the record's watch id is used, or the current watch id when it is empty.
            // The model stays null when no watch matches and is still passed on before the notice
            // URL opens.
            if (entity.getType() == 19) {
                String watchId = entity.getWatchId();
                if (TextUtils.isEmpty(watchId)) {
                    LogUtil.w("entity.watchid is null use current watchId");
                    watchId = AccountInfoApi.getCurrentWatchId(context);
                }
                WatchAccount watchAccount = AccountInfoApi.
                        getWatchByWatchId(context, watchId);
                String model = null;
                if (watchAccount != null) {
                    model = watchAccount.getModel();
                } else {
                    LogUtil.w("getWatchAccountById is null , watchId = " + watchId);
                }

                AccountApi.bindSuccessGuideLoginBigData(context, model);
                startOfficialNoticeFromPush(notice, context);
                return;
            }
        }

        int msgRecordType = entity.getType();
        LogUtil.d(TAG, "msg record type:" + msgRecordType);
        // Each case returns at once. Types with no case go to the default branch, which tries the
        // refuse-short screen and then the record's own fields.
        switch (msgRecordType) {
            case 2:
                // The null intent makes each helper in these cases use its own default screen
                // instead of a class from the extra.
                startWatchWifi(context, entity, null);
                return;
            case 3:
                startWatchVersion(entity, context, null);
                return;
            case 7:
                startContactNewActivity(context, entity, null);
                return;
            case 16:
                startTariffeDetail(entity, context, null);
                return;
            case 28:
                LogUtil.d(TAG, "MSG_CLASS_FEED_BACK");
                return;
            case 39:
                startTalentAccountAvailableList(context, null);
                return;
            case 22:
                // 跳转到积分广场
                startIntegralSquare(context);
                return;
            case 9:
                startFunctionTip(entity, context, null);
                return;
            default:
                LogUtil.d(TAG, "startActivity default");
                // The same refuse-short test as in the class switch, but extra may be null on this
                // path, so it is checked first. The steps inside repeat startContactRefuseShort.
                if (extra != null
                        && extra.getRefuseType() != null
                        && extra.getRefuseType() == 3
                        && (entity.getHadAddedShortNumber() == null || !entity.getHadAddedShortNumber())) {
                    LogUtil.d("entity.getHadAddedShortNumber() = " + entity.getHadAddedShortNumber());
                    if (checkWatchBound(context, entity.getWatchId())) {
                        return;
                    }
                    String watchId = entity.getWatchId();
                    String phoneNum = extra.getPhoneNum();
                    ContactApi.startContactRefuseShortActivity(context, watchId, phoneNum);

                } else {
                    LogUtil.d("extraBean is null or RefuseType is null = " + extra);
                    // The order decides the screen: a record with a location opens the address
                    // screen even if it also has an activity id or push notice. The push notice
                    // test here is only for null; startAppFunction also returns on a blank string.
                    if (MsgDeal.getRecordLocation(entity) != null) {
                        LogUtil.d(TAG, "startAddressDetailsActivity:"
                                + MsgDeal.getRecordLocation(entity));
                        startMsgAddress(entity, context);
                    } else if (!TextUtils.isEmpty(entity.getActivityId())) {
                        LogUtil.d(TAG, "startOfficialNoticeActivity:"
                                + entity.getActivityId());
                        startOfficialNotice(entity, context);
                    } else if (entity.getPushNotice() != null) {
                        LogUtil.d(TAG, "startAppFunctionActivity:"
                                + entity.getPushNotice());
                        startAppFunction(entity, context);
                    } else {
                        LogUtil.d(TAG, "no activity to start, startActivity finish");
                    }
                }
                return;
        }
    }

    /**
     * A null intent opens the talent list through AccountApi; otherwise the intent probed from the
     * extra is started as it is.
     */
    private static void startTalentAccountAvailableList(Context context, Intent classIntent) {
        LogUtil.d("startTalentAccountAvailableListActivity classIntent= " + classIntent);
        if (classIntent == null) {
            AccountApi.startTalentAccountAvailableListActivity(context);
        } else {
            context.startActivity(classIntent);
        }
    }

    /**
     * Returns true when the record has no watch id and nothing is started, and false after the
     * video call request is handed to VideoCallApi, which checks the class mode itself.
     */
    private static boolean checkAndStartVideoCall(MsgRecord entity, final Context context) {
        String watchId = entity.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "消息记录，点击尝试跳转到视频通话界面，但是watchId为空");
            return true;
        }
        LogUtil.d(TAG, "消息记录，跳转到视频通话界面进行视频呼叫");
        VideoCallApi.checkClassModeAndStartVideoCalls(context, watchId);
        return false;
    }

    /**
     * Reads module switch 73 from the database on an IO thread and handles it on the main thread.
     * Display 0 starts the call, 1 or 2 shows the not-available dialog, and any other value or a
     * null display does nothing. A null switch or a read error still starts the call. The dialog
     * paths cast context to Activity, so callers must pass an Activity there.
     */
    private static void openVideoCall(final MsgRecord entity, final Context context) {
        Observable<ModuleSwitch> moduleSwitch = ModuleSwitchApi.
                getModuleSwitchByModuleFromDBSync(73, context.getApplicationContext());
        BaseSubscriber<ModuleSwitch> subscriber = new BaseSubscriber<ModuleSwitch>() {
            @Override
            public void onNext(ModuleSwitch moduleSwitch) {
                handleModuleSwitch(moduleSwitch);
            }

            /**
             * 处理功能开关
             *
             * @param ms 功能开关对象
             */
            public void handleModuleSwitch(ModuleSwitch ms) {
                LogUtil.d("消息记录 点击视频通话消息 ---> mVideoCallModuleSwitch = " + ms);
                // A missing switch record is treated like an enabled one, in the else branch
                // below.
                if (ms != null) {
                    Integer display = ms.getDisplay();
                    LogUtil.d("消息记录 点击视频通话消息  ---> mVideoCallModuleSwitch.getDisplay = " + display);
                    if (display != null) {
                        if (display == 0) {
                            LogUtil.d("消息记录 点击视频通话消息  ---> 设置视频通话按钮功能开关是可见的，处理消息记录");
                            checkAndStartVideoCall(entity, context);
                        } else if (display == 2) {
                            LogUtil.d("消息记录 点击视频通话消息  ---> 设置视频通话按钮功能开关是可见但是不可用的，弹框提示");
                            ModuleSwitchApi.showModuleUselessTipDialog((Activity) context, ms);
                        } else if (display == 1) {
                            LogUtil.w("消息记录 点击视频通话消息  ---> 设置视频通话按钮功能开关是隐藏的,也要弹框提示");
                            ModuleSwitchApi.showModuleUselessTipDialog((Activity) context, ms);
                        }
                    }
                } else {
                    LogUtil.w("initVideoCall()  --->   设置视频通话按钮功能开关为空");
                    checkAndStartVideoCall(entity, context);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d("initVideoCall()  ---> 获取功能开关失败");
                // A failed read does not block the call; the tap still goes on to
                // checkAndStartVideoCall.
                checkAndStartVideoCall(entity, context);
            }
        };

        moduleSwitch.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Stops with the not-bound toast when the record's watch is not in the account, then opens the
     * refuse-short screen with the record's watch id and the phone number from extra.
     */
    private static void startContactRefuseShort(MsgRecord entity, Extra extra, Context context) {
        LogUtil.d("entity.getHadAddedShortNumber() = " + entity.getHadAddedShortNumber());
        if (checkWatchBound(context, entity.getWatchId())) {
            return;
        }
        String watchId = entity.getWatchId();
        String phoneNum = extra.getPhoneNum();
        ContactApi.startContactRefuseShortActivity(context, watchId, phoneNum);
    }

    /**
     * Stops with the not-bound toast when the watch is not in the account. A null intent becomes
     * an explicit TariffeDetailActivity intent. The raw push notice JSON string is passed as the
     * "tariffeInfo" extra, and nothing opens when that string is blank.
     */
    private static void startTariffeDetail(MsgRecord entity, Context context, Intent classIntent) {
        if (checkWatchBound(context, entity.getWatchId())) {
            return;
        }
        if (classIntent == null) {
            classIntent = new Intent(context, TariffeDetailActivity.class);
        }
        if (!StringUtils.isEmptyOrNullOrBlank(entity.getPushNotice())) {
            classIntent.putExtra("tariffeInfo", entity.getPushNotice());
            context.startActivity(classIntent);
        }
    }

    /**
     * After the bound check, a null intent opens the update screen through ActivityStartApi;
     * otherwise the probed intent is started.
     */
    private static void startWatchVersion(MsgRecord entity, Context context, Intent classIntent) {
        if (checkWatchBound(context, entity.getWatchId())) {
            return;
        }
        if (classIntent == null) {
            ActivityStartApi.startAppUpdateFromLocation(context);
        } else {
            context.startActivity(classIntent);
        }
    }

    private static void startIntegralSquare(Context context) {
        H5Api.startIntegralSquareActivity(context, null);
    }

    /**
     * Parses the record's push notice and opens its URL, with the app's parameters added by
     * H5Api.getH5UrlWithParam, in the common H5 screen. An empty notice string returns at once,
     * and a notice without a URL only logs.
     */
    private static void startFunctionTip(MsgRecord entity, Context context, Intent classIntent) {
        LogUtil.i(TAG, "startFunctionTipActivity");
        String pushNoticeStr = entity.getPushNotice();
        if (TextUtils.isEmpty(pushNoticeStr)) {
            return;
        }

        PushNotice notice = JSONUtil.fromJSON(
                pushNoticeStr, PushNotice.class);
        LogUtil.i(TAG, "notice:" + notice);
        if (notice == null || TextUtils.isEmpty(notice.getUrl())) {
            LogUtil.i("notice is null or url is null");
        } else {
            String url = H5Api.getH5UrlWithParam(context, notice.getUrl());
            LogUtil.i(TAG, "url:" + url);
            H5Api.startCommonH5Activity(context, url);
        }
    }

    /**
     * Opens the official notice screen from the record's title, mobile id and activity id, with a
     * null URL; startOfficialNoticeFromPush below does the reverse and passes only a URL.
     */
    private static void startOfficialNotice(MsgRecord entity, Context context) {
        LogUtil.i(TAG, "startOfficialNoticeActivity");
        if (entity != null) {
            H5Api.startOfficialNoticeActivity(context, entity.getTitle(),
                    entity.getMobileId(), entity.getActivityId(), null);
        } else {
            LogUtil.w("startOfficialNoticeActivity entity == null");
        }
    }

    /**
     * The notice URL gets the app's parameters from getH5UrlWithParam before it is passed on; a
     * null notice or empty URL only logs.
     */
    private static void startOfficialNoticeFromPush(PushNotice pushNotice, Context context) {
        if (pushNotice == null || TextUtils.isEmpty(pushNotice.getUrl())) {
            LogUtil.e("pushNotice为空或者其中的ul为空");
            return;
        }

        String url = H5Api.getH5UrlWithParam(context, pushNotice.getUrl());
        H5Api.startOfficialNoticeActivity(context, null, null, null, url);
    }

    /**
     * Reads "androidVcName" from the push notice and tries the targets in order: an H5 page mapped
     * by H5Util, then substring matches, then loading the name as a class. Because contains is
     * used, a name such as "VideoChatActivity" matches "ChatActivity" and opens the chat fragment.
     */
    private static void startAppFunction(MsgRecord entity, Context context) {
        if (entity == null) {
            return;
        }
        String pushNoticeStr = entity.getPushNotice();
        if (StringUtils.isEmptyOrNullOrBlank(pushNoticeStr)) {
            return;
        }
        String name = (String) JSONUtil.get(pushNoticeStr, "androidVcName");
        LogUtil.i("androidVcName:" + name);
        String h5ViewStr = H5Util.checkActivityIsH5View(name);
        LogUtil.i("跳转到指定的界面,h5ViewStr : " + h5ViewStr);
        // A non-empty result means the name maps to an H5 page, which is opened in place of a
        // native screen.
        if (!TextUtils.isEmpty(h5ViewStr)) {
            H5Util.jumpToH5Activity(context, h5ViewStr);
            return;
        }

        // 用户信息
        if (!TextUtils.isEmpty(name) && name.contains("UpdateInfoActivity")) {
            AppSettingApi.startUpdateInfoActivity();
            return;
        }

        // 设置
        if (!TextUtils.isEmpty(name) && name.contains("AppSettingActivity")) {
            AppSettingApi.startSettingActivity();
            return;
        }

        // 微聊
        if (!TextUtils.isEmpty(name) && name.contains("ChatActivity")) {
            ActivityStartApi.startWeiChatFragment(context);
            return;
        }

        //跳转到WatchWifiActivity
        if (!TextUtils.isEmpty(name) && name.contains("WatchWiFiActivity")) {
            WatchWiFiApi.startWatchWiFiMainActivity(context);
            return;
        }

        Intent intent = new Intent();
        // "com.brirevan.watch.view." is tried first, then "com.brirevan.". If neither class loads, only a
        // log is written. A null name becomes the text "null" in the class name and fails the same
        // way.
        LogUtil.i("跳转到指定的界面,name : " + "com.brirevan.watch.view." + name);
        try {
            intent.setClass(context, Class.forName("com.brirevan.watch.view." + name));
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            LogUtil.i("跳转到指定的界面,name : " + "com.brirevan." + name);
            try {
                intent.setClass(context, Class.forName("com.brirevan." + name));
                context.startActivity(intent);
            } catch (ClassNotFoundException e1) {
                LogUtil.e(e1);
                LogUtil.w("找不到该页面");
            }
        }
    }

    /**
     * Passes the record's watch id, category name as title, create time, content, location,
     * address and first POI name as extras, and lets LocationApi start the address screen named
     * "MsgAddressActivity". The bound check runs before any extras are read.
     */
    private static void startMsgAddress(MsgRecord entity, Context context) {
        if (checkWatchBound(context, entity.getWatchId())) {
            return;
        }
        LogUtil.i("entity =" + entity);
        if (checkWatchBound(context, entity.getWatchId())) {
            return;
        }

        // The intent carries only extras; the target class is chosen inside
        // LocationApi.intentToActivity.
        Intent intent = new Intent();
        String typeName = MsgCategoryHandler.getCategoryName(context,
                entity.getType());
        intent.putExtra("watchId", entity.getWatchId());
        intent.putExtra("title", typeName);
        intent.putExtra("sendtime", entity.getCreateTime());
        intent.putExtra("content", entity.getContent());
        intent.putExtra("location", MsgDeal.getRecordLocation(entity));
        intent.putExtra("address", entity.getAddress());
        intent.putExtra("poiFirstName", entity.getPoiFirstName());
        LocationApi.intentToActivity(context, intent, "MsgAddressActivity");
    }

    /**
     * Returns true, after a short "function not bound" toast, when the account does not contain
     * the watch; callers treat true as "stop here". Returns false when the watch is bound and the
     * caller may go on.
     */
    private static boolean checkWatchBound(Context context, String watchId) {
        if (!AccountInfoApi.containWatch(context, watchId)) {
            ToastUtil.toastNormal(R.string.function_no_bind, Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }

    /**
     * After the bound check, a null intent opens the new-contact screen from ContactApi; otherwise
     * the probed intent is started.
     */
    private static void startContactNewActivity(Context context, MsgRecord entity, Intent classIntent) {
        if (checkWatchBound(context, entity.getWatchId())) {
            return;
        }
        if (classIntent == null) {
            context.startActivity(ContactApi.getContactNewActivityIntent(context));
        } else {
            context.startActivity(classIntent);
        }
    }

    /**
     * Fetches the watch's friend relations and, on the main thread, opens the detail screen of the
     * contact whose friend watch id equals the notice's friendId. The bound check runs first, so
     * no request is sent for a watch the account does not hold.
     */
    private static void startContactDetail(Context context, MsgRecord entity) {
        if (checkWatchBound(context, entity.getWatchId())) {
            return;
        }

        // friendId is read before the request is sent. If the notice has no friendId, no contact
        // matches and the deleted-friend toast is shown.
        final String friendId = (String) JSONUtil.get(entity.getPushNotice(), "friendId");
        LogUtil.d(TAG, "startContactDetailActivity: friendId" + friendId);
        ContactApi.getWatchFriendRelationAsync(context, entity.getWatchId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<DbContact>>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        LogUtil.d(TAG, "onHttpError: " + wapper);
                        // Error code 1104 shows the deleted-friend toast, and any other business
                        // error shows the network-unavailable toast.
                        if (wapper.code != 1104) {
                            ToastUtil.toastNormal(R.string.current_network_unavailable,
                                    Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastNormal(R.string.msg_friend_is_deleted,
                                    Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onNext(List<DbContact> contactList) {
                        super.onNext(contactList);
                        LogUtil.d(TAG, "onNext: " + contactList);
                        // An empty or null list means the friend relation is gone, so the
                        // deleted-friend toast is shown.
                        if (ListUtil.isEmpty(contactList)) {
                            ToastUtil.toastNormal(R.string.msg_friend_is_deleted, Toast.LENGTH_SHORT);
                        } else {
                            boolean hasFound = false;
                            for (DbContact contact : contactList) {
                                // Only the first matching contact is opened. A null friendId never
                                // matches, which ends in the deleted-friend toast.
                                if (friendId != null && friendId.equals(contact.getFriendWatchId())) {
                                    LogUtil.d(TAG, "onNext: find friend"
                                            + contact.getFriendWatchId());
                                    hasFound = true;
                                    openContactDetail(context, contact);
                                    break;
                                }
                            }
                            // No contact in a non-empty list matched, which is treated the same as
                            // an empty list.
                            if (!hasFound) {
                                ToastUtil.toastNormal(R.string.msg_friend_is_deleted,
                                        Toast.LENGTH_SHORT);
                            } else {
                                LogUtil.d(TAG, "onNext: skipToContactDetailActivity success");
                            }
                        }
                    }
                });
    }

    private static void openContactDetail(Context context, DbContact contact) {
        // Opens the contact detail screen through ContactApi with the flag true and the matched
        // contact.
        ContactApi.startContactDetailActivity(context, true, contact);
    }

    /**
     * After the bound check, always opens the watch WiFi main screen through WatchWiFiApi, whether
     * or not an intent was probed from the extra.
     */
    private static void startWatchWifi(Context context, MsgRecord entity, Intent classIntent) {
        if (checkWatchBound(context, entity.getWatchId())) {
            return;
        }

        WatchWiFiApi.startWatchWiFiMainActivity(context);
    }
}
