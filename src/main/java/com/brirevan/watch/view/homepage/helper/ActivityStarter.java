/*
 * Centralizes navigation from the home screen menus: each public method builds an Intent for one
 * target screen, or hands the Context to a feature module's Api class, and starts it. Most entries
 * go through startActivityInNewTask or startIntentInNewTask, which add FLAG_ACTIVITY_NEW_TASK only
 * when send is true. Android needs that flag when the Context is not an Activity, such as an
 * application context. Several entries pick one of two screens from stored state or a feature
 * support check before starting. The class holds no state, so its methods can be called in any
 * order.
 */
package com.brirevan.watch.view.homepage.helper;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.api.ContactApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.LocationApi;
import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.common.api.WatchAppManagerApi;
import com.brirevan.common.api.WatchWiFiApi;
import com.brirevan.common.api.WearRemindApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.timedreminder.TRBigDataUtil;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.appmall.AppMallMoreActivity;
import com.brirevan.watch.view.baby.activity.InteractionCallActivity;
import com.brirevan.watch.view.baby.activity.LostManageActivity;
import com.brirevan.watch.view.baby.activity.PowerLowProtectActivity;
import com.brirevan.watch.view.baby.activity.ReportLocateActivity;
import com.brirevan.watch.view.baby.activity.UnbindActivity;
import com.brirevan.watch.view.baby.activity.WatchSetAuthorizeActivity;
import com.brirevan.watch.view.baby.activity.WatchSetOnOffTimeActivity;
import com.brirevan.watch.view.baby.activity.WatchVersionActivity;
import com.brirevan.watch.view.baby.activity.babyinfo.BabyInfoActivity;
import com.brirevan.watch.view.baby.activity.newautocall.NewAutoCallActivity;
import com.brirevan.watch.view.classmode.ClassModeActivity;
import com.brirevan.watch.view.classmode.WatchSetClassDisableTimeActivity;
import com.brirevan.watch.view.dailyexercise.activity.DailyExerciseActivity;
import com.brirevan.watch.view.flowhelp.activity.FlowHelpMainActivity;
import com.brirevan.watch.view.h5.browseimage.BrowseImageActivity;
import com.brirevan.watch.view.holidayguard.activity.HolidayGuardMainActivity;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.watch.view.paradise.activity.IntegralHomeActivity;
import com.brirevan.watch.view.paradise.activity.IntegralRecordActivity;
import com.brirevan.watch.view.receivemsg.activity.ReceiveMsgActivity;
import com.brirevan.watch.view.refusestra.activity.RefuseStraActivity;
import com.brirevan.watch.view.schoolguard.activity.SchoolGuardActivity;
import com.brirevan.watch.view.schoolguard.activity.SchoolGuardRecordActivity;
import com.brirevan.watch.view.schoolguard.helper.SchoolGuardHelper;
import com.brirevan.watch.view.telinquiry.TelinqMessageActivity;
import com.brirevan.watch.view.timedreminder.activity.TimedReminderMainActivity;
import com.brirevan.watch.view.watchsetting.activity.WatchSettingActivity;
import com.brirevan.watch.view.watchsetting.activity.WatchSettingForI11Activity;
import com.brirevan.watch.view.waterremind.WaterRemindActivity;

import java.util.ArrayList;

/**
 * 该类集中处理了主屏中点击菜单后，页面的跳转相关的逻辑。
 */
public class ActivityStarter {
    
    /**
     * 跳转到学校安全守护
     */
    public static void startSchoolGuard(Context context) {
        Intent intent;
        String watchId = AccountUtil.getCurrentWatchId();
        // The screen depends on whether school guard is already open for the currently selected
        // watch: when it is open, the record screen opens, and otherwise the setup screen opens.
        if (new SchoolGuardHelper(context).isSchoolGuardOpen(watchId)) {
            intent = new Intent(context, SchoolGuardRecordActivity.class);
        } else {
            intent = new Intent(context, SchoolGuardActivity.class);
        }

        startIntentInNewTask(context, intent, true);
    }

    /**
     * 跳转到每日运动
     */
    public static void startDailyExercise(Context context) {
        Intent intent = new Intent(context, DailyExerciseActivity.class);
        startIntentInNewTask(context, intent, true);
    }

    /**
     * 跳转到通讯录
     */
    public static void startContact(Context context) {
        // ContactApi supplies the contact screen's Intent, and the new-task flag is always added
        // here, so any Context works.
        Intent intent = ContactApi.getContactNewActivityIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到查询消息页面
     */
    public static void startTelinquiry(Context context) {
        startActivityInNewTask(context, TelinqMessageActivity.class, true);
    }

    /**
     * 跳转到积分使用记录
     */
    public static void startIntegralRecord(Context context, int integralScore, int showIntegralDetailList, String watchId) {
        // showIntegralDetailList travels under the key position, while integralScore and watchId
        // keep their own names. No new-task flag is added, so the caller should pass an Activity
        // context.
        Intent intent = new Intent(context, IntegralRecordActivity.class);
        intent.putExtra("integralScore", integralScore);
        intent.putExtra("position", showIntegralDetailList);
        intent.putExtra("watchId", watchId);
        context.startActivity(intent);
    }

    /**
     * 校园禁用页面
     */
    public static void startSchoolForbidden(Context context) {
        Intent intent;
        // Devices that support several class-mode periods get the class-mode screen; all others
        // get the single disable-time screen.
        if (FunSupportUtil.isSupportMultiClassMode(context)) {
            intent = new Intent(context, ClassModeActivity.class);
        } else {
            intent = new Intent(context, WatchSetClassDisableTimeActivity.class);
        }
        startIntentInNewTask(context, intent, true);
    }

    /**
     * 手表摘戴提醒
     */
    public static void startWear(Context context) {
        // With no current watch the open screen is shown. The main screen is chosen only when the
        // watch's takeSwitch is exactly 1; null, 0 or any other value falls back to the open
        // screen.
        WatchAccount currentWatch = StateManager.getInstance().getCurrentWatch(context);
        if (currentWatch == null) {
            WearRemindApi.startWearOpenActivity(context);
        } else {
            Integer takeSwitch = currentWatch.getTakeSwitch();
            // takeSwitch is a boxed Integer, so it is checked for null first. Comparing a null
            // value with 1 would unbox it and throw NullPointerException.
            if (takeSwitch != null && takeSwitch == 1) {
                WearRemindApi.startWearMainActivity(context);
            } else {
                WearRemindApi.startWearOpenActivity(context);
            }
        }
    }

    /**
     * 推送拒收管理
     */
    public static void startRefuseStra(Context context) {
        startActivityInNewTask(context, RefuseStraActivity.class, true);
    }

    /**
     * 跳转到自动接通设置，按是否支持新版选择页面
     */
    public static void startAutoCall(Context context, boolean send) {
        // send is passed through unchanged to either screen, so a caller holding an Activity may
        // pass false to keep the screen in its own task.
        if (FunSupportUtil.isNewAutoCall(context)) {
            startActivityInNewTask(context, NewAutoCallActivity.class, send);
        } else {
            startActivityInNewTask(context, WatchSetAuthorizeActivity.class, send);
        }
    }

    /**
     * 跳转到每日喝水提醒
     */
    public static void startWaterRemind(Context context) {
        startActivityInNewTask(context, WaterRemindActivity.class, true);
    }

    /**
     * 跳转到定时提醒
     */
    public static void startTimedReminder(Context context) {
        // The enter event is reported before navigation starts.
        TRBigDataUtil.reportEnter();
        startActivityInNewTask(context, TimedReminderMainActivity.class, true);
    }

    /**
     * 跳转到全天定位
     */
    public static void startReportLocate(Context context) {
        startActivityInNewTask(context, ReportLocateActivity.class, true);
    }

    /**
     * 跳转到低电关机
     */
    public static void startPowerLowProtect(Context context) {
        startActivityInNewTask(context, PowerLowProtectActivity.class, true);
    }

    /**
     * 跳转到节假日守护
     */
    public static void startHolidayGuard(Context context) {
        startActivityInNewTask(context, HolidayGuardMainActivity.class, true);
    }

    /**
     * 跳转到开关机时间设置
     */
    public static void startWatchSetOnOffTime(Context context) {
        startActivityInNewTask(context, WatchSetOnOffTimeActivity.class, true);
    }

    /**
     * 跳转到双向呼叫
     */
    public static void startInteractionCall(Context context) {
        startActivityInNewTask(context, InteractionCallActivity.class, true);
    }

    /**
     * 跳转到失联管理
     */
    public static void startLostManage(Context context) {
        startActivityInNewTask(context, LostManageActivity.class, true);
    }

    /**
     * 跳转WiFi 设置
     */
    public static void startWatchWiFi(Context context) {
        WatchWiFiApi.startWatchWiFiMainActivity(context);
    }

    /**
     * 跳转到手表设置
     */
    public static void startWatchSetting(Context context) {
        Intent intent = new Intent(context, WatchSettingActivity.class);
        // This entry point opens the settings screen with isShow set to false, and the new-task
        // flag is always added.
        intent.putExtra("isShow", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到手表设置(i11)
     */
    public static void startWatchSettingForI11(Context context) {
        // Same extras and flag as startWatchSetting; only the target screen class differs.
        Intent intent = new Intent(context, WatchSettingForI11Activity.class);
        intent.putExtra("isShow", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转宝贝首页
     */
    public static void startXtcHome(Context context) {
        // This goes through startActivityClass, so a null context is only logged and no new-task
        // flag is added.
        startActivityClass(context, XtcHomeActivity.class);
    }

    /**
     * 跳转首页
     */
    public static void startXtcHomeWithIntent(Context context,Intent intent) {
        // The caller's Intent keeps its own extras and flags, and only its target component is set
        // to the home screen. Nothing is added here, so the caller decides whether
        // FLAG_ACTIVITY_NEW_TASK is present.
        intent.setClass(context, XtcHomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转消息中心
     */
    public static void startMessageCentre(Context context) {
        MsgRecordApi.startMessageCentreActivity(context);
    }

    /**
     * 启动手表版本页面
     */
    public static void startWatchVersion(Context context) {
        startActivityInNewTask(context, WatchVersionActivity.class, true);
    }

    /**
     * 启动应用管理页面
     */
    public static void startWatchAppManager(Context context) {
        WatchAppManagerApi.startWatchAppManagerMainActivity(context);
    }

    /**
     * 启动流量助手页面
     */
    public static void startFlowHelp(Context context) {
        startActivityInNewTask(context, FlowHelpMainActivity.class, true);
    }

    /**
     * 打开图片浏览页面
     *
     * imageUrls 图片地址
     */
    public static void startBrowseImageActivity(Context context, ArrayList<String> imageUrls, int needCache) {
        Intent intent;
        if (needCache == 1) {
            intent = new Intent(context, BrowseImageActivity.class);
            intent.putStringArrayListExtra("imageUrls", imageUrls);
            context.startActivity(intent);
        } else {
            intent = new Intent(context, BrowseImageActivity.class);
            intent.putStringArrayListExtra("imageUrls", imageUrls);
            context.startActivity(intent);
        }
    }

    /**
     * 应用商城入口，当前不做任何处理
     */
    public static void startAppMall(Context context) {
    }

    /**
     * 更多应用
     */
    public static void startAppMallMore(Context context) {
        startActivityInNewTask(context, AppMallMoreActivity.class, true);
    }

    /**
     * 跳转到接听消息
     */
    public static void startReceiveMsg(Context context) {
        startActivityInNewTask(context, ReceiveMsgActivity.class, true);
    }

    /**
     * 启动一个新页面
     */
    public static void startActivityClass(Context context, Class<?> cls) {
        // A null context is logged and ignored instead of throwing, so a late menu click simply
        // does nothing.
        if (context == null) {
            LogUtil.e("context is null");
            return;
        }

        // No flag is added, so this suits only callers that pass an Activity context.
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    /**
     * 启动一个新Task栈页面
     * @param send 是否传递intent.FLAG_ACTIVITY_NEW_TASK给startActivity
     */
    public static void startActivityInNewTask(Context context, Class<?> cls,
            boolean send) {
        if (context == null) {
            LogUtil.e("context is null");
            return;
        }

        Intent intent = new Intent(context, cls);
        // With send false the new screen joins the caller's task. With send true it gets
        // FLAG_ACTIVITY_NEW_TASK, which a non-Activity context requires.
        if (send) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 顶部点击头像，打开宝贝信息 页
     */
    public static void startBabyInfo(Context context, boolean send) {
        // send is forwarded unchanged, so passing false opens the baby info screen in the caller's
        // task.
        startActivityInNewTask(context, BabyInfoActivity.class, send);
    }

    /**
     * 跳转到解绑页面
     */
    public static void startUnbind(Context context) {
        startActivityInNewTask(context, UnbindActivity.class, true);
    }

    /**
     * 跳转到积分商城主页面
     */
    public static void startIntegralHome(Context context) {
        // Same null guard as startActivityInNewTask, but the new-task flag is always added.
        if (context == null) {
            LogUtil.e("context is null");
            return;
        }

        Intent intent = new Intent(context, IntegralHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到帮助h5页面
     */
    public static void startHelpH5(Context context) {
        String contact = "http://static.watch.example/watch/help_v4/index.html";
        String url = "http://static.watch.example/watch/grey/feedback_v4/contact_sync.html";
        // The two page addresses and the numeric argument go to H5Api. Whatever URL it returns is
        // opened in the common H5 screen; the choice between the addresses is made inside H5Api.
        String localUrl = H5Api.getH5Url(context,
                55, contact,url);
        H5Api.startCommonH5Activity(context, localUrl);
    }

    /**
     * 准备好intent并跳转
     */
    public static void startIntentInNewTask(Context context, Intent intent,
            boolean send) {
        // Unlike startActivityInNewTask, there is no null guard here, so context must be non-null
        // or startActivity throws NullPointerException. The caller builds the Intent, and extras
        // are left untouched.
        if (send) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 根据数据库的location 对象跳转到指定的定位页面。
     */
    public static void startLocateActivity(Context context, Class<?> cls,
            DBLocation location, boolean send) {
        // A null location starts nothing.
        if (location == null) {
            return;
        }
        Integer locateType = location.getLocateWay();
        // A missing locate way is sent as 0.
        locateType = (locateType == null) ? 0 : locateType;
        // Here send selects the indoor override, not the new-task flag, and no flag is ever added.
        // Example: a stored way of 1 with send true and an indoor location gives 6; with send
        // false it stays 1.
        locateType = (send && LocationApi.isDBLocationInDoor(location)) ? 6
                : locateType;
        Intent intent = new Intent(context, cls);
        intent.putExtra("locateType", locateType);
        context.startActivity(intent);
    }

}
