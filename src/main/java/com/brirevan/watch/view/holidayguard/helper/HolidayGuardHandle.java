/*
 * Turns holiday-guard push messages into either an on-screen refresh event or a system
 * notification, and reloads the guard settings when the watch reports a state change.
 * onHolidayGuardMessage parses the content into a HolidayGuardWarn, copies the title, alert, watch
 * id and timestamp from the push envelope onto it, and passes it to notifyHolidayGuard. That
 * method posts an event when HolidayGuardMainActivity is showing the selected watch, and otherwise
 * calls showNotification. fetchAddress then starts an asynchronous reverse geocode that writes the
 * address back into the same warn object. handleWatchMessage applies the same screen and watch
 * check and then always runs queryHolidayGuards.
 */
package com.brirevan.watch.view.holidayguard.helper;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brirevan.common.funsupport.functionapp.IconUtil;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.notifition.NotificationIdManager;
import com.brirevan.common.notifition.NotificationInfo;
import com.brirevan.common.notifition.NotifyHelper;
import com.brirevan.common.notifition.SyncNotificationManager;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.watch.receiver.NotificationReceiver;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.holidayguard.HolidayGuardService;
import com.brirevan.watch.service.holidayguard.impl.HolidayGuardServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.watch.view.holidayguard.event.HolidayGuardEventManager;

import java.util.List;

/**
 * 假期守护信息处理类
 */
public class HolidayGuardHandle {
    private static final String TAG = HolidayGuardHandle.class.getSimpleName();

    /** 通知显示的大图标 */
    public static Bitmap largeIcon;

    /**
     * 处理假期守护消息处理
     *
     * @param context     上下文
     * @param imMessage   im消息
     */
    public static void onHolidayGuardMessage(Context context, ImMessage imMessage) {
        // Only messages of type 95 are handled; every other type returns before the content is
        // parsed.
        if (95 != imMessage.getType()) {
            return;
        }
        LogUtil.d("接收到假期守护记录推送");
        // A null parse result ends handling, so unreadable content produces neither a notification
        // nor an event.
        HolidayGuardWarn holidayGuardWarn = JSONUtil.fromJSON(imMessage.getContent(), HolidayGuardWarn.class);
        if (holidayGuardWarn == null) {
            return;
        }
        ImNotification notification = imMessage.getNotification();
        if (notification == null) {
            LogUtil.d("通知为空");
            return;
        }
        ImAndroid imAndroid = notification.getAndroid();
        if (imAndroid == null) {
            LogUtil.d("通知imAndroid为空");
            return;
        }
        // Handling continues when at least one of title and alert is non-empty: a push with an
        // empty title but an alert set still notifies, while both empty drop the message.
        if (TextUtils.isEmpty(imAndroid.getTitle()) && TextUtils.isEmpty(imAndroid.getAlert())) {
            LogUtil.d("通知内容为空");
            return;
        }
        // Title and alert come from the push envelope rather than the parsed content, so they
        // overwrite whatever the content carried for these fields.
        holidayGuardWarn.setTitle(imAndroid.getTitle());
        holidayGuardWarn.setAlert(imAndroid.getAlert());
        holidayGuardWarn.setWatchId(imMessage.getWatchId());
        holidayGuardWarn.setCreateTime(imMessage.getTimestamp());

        // The alert is issued before the address lookup starts, so it never waits for geocoding
        // and is built without the address.
        notifyHolidayGuard(context, holidayGuardWarn);
        fetchAddress(context, holidayGuardWarn);
    }

    /**
     * 获取地址信息
     *
     * @param context            上下文
     * @param holidayGuardWarn   假日守护通知
     */
    private static void fetchAddress(Context context, final HolidayGuardWarn holidayGuardWarn) {
        if (holidayGuardWarn==null) {
            return;
        }
        // A warning missing either coordinate skips the lookup entirely.
        Double latitude = holidayGuardWarn.obtainLatitude();
        Double longitude = holidayGuardWarn.obtainLongitude();
        if (latitude == null || longitude == null) {
            return;
        }
        BaseMapLatLng baseMapLatLng = new BaseMapLatLng(latitude, longitude);
        // A new GlobalMapManager is created for each warning, and the listener is registered on
        // its search client before reGeoCode is called so the result reaches it.
        GlobalMapManager manager = new GlobalMapManager(context);
        manager.getSearchClient()
                .setOnReGeocodeSearchListener(new BaseSearchInterface.OnReGeocodeSearchListener() {
                    @Override
                    public void onReGeocodeSearched(BaseReCodeResult baseReCodeResult) {
                        LogUtil.i(TAG, "getAddress onReGeocodeSearched --> baseReCodeResult : " + baseReCodeResult);
                        // Only a non-null, successful result sets the address; the callback
                        // changes the in-memory warn object and sends no further notification or
                        // event.
                        if (baseReCodeResult != null && baseReCodeResult.isSuccess()) {
                            holidayGuardWarn.setAddress(baseReCodeResult.getAddress());
                        } else {
                            LogUtil.w(TAG, "getAddress onReGeocodeSearched --> reGeoCode failed");
                        }
                    }
                });
        manager.getSearchClient()
                .reGeoCode(context, new BaseReCodeOption().setLocation(baseMapLatLng)
                        .setRadius(1000.0f));
    }

    /**
     * 针对不同情况对假期守护消息提醒
     *  1.当前表，假期守护主界面,不需要显示通知，通知更新界面。
     *  2.其他情况，显示通知
     *
     * @param context            上下文
     * @param holidayGuardWarn   假日守护警告消息
     */
    private static void notifyHolidayGuard(Context context, HolidayGuardWarn holidayGuardWarn) {
        String watchId = holidayGuardWarn.getWatchId();
        boolean specifyActivity = ActivityUtil.isSpecifyActivity("HolidayGuardMainActivity");
        boolean isCurrentWatch = isCurrentWatch(context, watchId);

        // The system notification is suppressed in favour of an in-app event only when the guard
        // main screen is in front and the warning belongs to the selected watch.
        if (specifyActivity && isCurrentWatch) {
            LogUtil.d("当前表，假期守护主界面,不需要显示通知，通知更新界面");
            HolidayGuardEventManager.postHolidayGuardEvent(watchId, 1,0);
        } else {
            LogUtil.d("显示通知");
            showNotification(context, watchId,  holidayGuardWarn.getTitle(), holidayGuardWarn.getAlert());
        }
    }

    /**
     * 显示通知
     *
     * @param context    上下文
     * @param watchId    手表id
     * @param title      标题
     * @param alert      警告/通知内容
     */
    private static void showNotification(Context context, String watchId, String title, String alert) {
        // Decoding is lazy, and it is repeated if the shared bitmap was recycled, because a
        // recycled Bitmap can no longer be drawn.
        if (largeIcon == null || largeIcon.isRecycled()) {
            largeIcon = BitmapFactory.decodeResource(context.getResources(), IconUtil.getIcon());
        }

        Intent intent = new Intent();
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_HOLIDAY_GUARD");
        // The explicit component sends the broadcast to NotificationReceiver only, with the watch
        // id as its extra.
        intent.setComponent(new ComponentName(context, NotificationReceiver.class));
        intent.putExtra("watchId", watchId);

        // The per-watch id plus 300 serves as both the PendingIntent request code and the
        // notification id; a watch mapped to 5 gives 305. With FLAG_UPDATE_CURRENT, a later
        // warning for the same watch reuses that PendingIntent and replaces its extras.
        int notificationId = NotificationIdManager.getInstance().getNotificationId(context, watchId) + 300;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationInfo notificationInfo = new NotificationInfo();
        notificationInfo.setSmallIcon(IconUtil.getIcon())
                .setNotificationId(notificationId)
                .setAutoCancel(true)
                .setTitle(title)
                .setContent(alert)
                .setIntent(pendingIntent)
                .setLargeIcon(largeIcon);

        // 设置通知提示方式：声音、震动
        if (NotifyHelper.isVoiceNotify(context) && NotifyHelper.isVibrateNotify(context)) {
            // Sound and vibration flags are combined from the two user settings; when both are
            // off, setDefaults is not called and NotificationInfo keeps its initial defaults.
            notificationInfo.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        } else if (NotifyHelper.isVoiceNotify(context)) {
            notificationInfo.setDefaults(Notification.DEFAULT_SOUND);
        } else if (NotifyHelper.isVibrateNotify(context)) {
            notificationInfo.setDefaults(Notification.DEFAULT_VIBRATE);
        }

        SyncNotificationManager.getSyncNotificationManager().showNotification(context, notificationInfo);
    }

    /**
     * 是否当前选择表
     *
     * @param context    上下文
     * @param watchId    手表id
     * @return           `true` 当前表
     *                   `false` 非当前表
     */
    private static boolean isCurrentWatch(Context context, String watchId) {
        // A null or empty watch id never counts as current, so such messages always take the
        // notification path.
        if (TextUtils.isEmpty(watchId)) {
            return false;
        }

        // 判断是否是当前表
        return watchId.equals(
                StateManager.getInstance().getCurrentWatchId(context.getApplicationContext()));
    }

    /**
     * 处理手表IM下发的消息事件，假期守护状态变更
     *
     * @param context    上下文
     * @param imMessage  im消息
     */
    public static void handleWatchMessage(Context context, ImMessage imMessage) {
        // No notification is shown here; the event is posted only for the visible main screen of
        // the selected watch, and the guard list is reloaded in every case.
        String watchId = imMessage.getWatchId();
        boolean specifyActivity = ActivityUtil.isSpecifyActivity("HolidayGuardMainActivity");
        boolean currentWatch = isCurrentWatch(context, watchId);

        if (specifyActivity && currentWatch) {
            LogUtil.d("当前表，非当前mobileId，假期守护主界面,不需要显示通知，通知更新界面");
            HolidayGuardEventManager.postHolidayGuardEvent(watchId, 1,0);
        }

        queryHolidayGuards(context, watchId);
    }

    /**
     * 查询假期守护
     *
     * @param context    上下文
     * @param watchId    手表id
     */
    public static void queryHolidayGuards(final Context context, final String watchId) {
        // The service gets the application context, while the callback keeps the caller's context
        // for HolidayGuardHelper; onFail does nothing, so stored guards stay unchanged on failure.
        HolidayGuardServiceImpl.getInstance(context.getApplicationContext())
                .getHolidayGuardsByWatchIdAsync(watchId, new HolidayGuardService.OnGetHolidayGuardsByWatchIdListener() {
            @Override
            public void onSuccess(List<HolidayGuardSet> holidayGuardSetList, List<HolidayGuardWarn> holidayGuardWarnList) {
                // The fetched settings are written for this watch before the change is announced,
                // so onHolidayGuardsChanged runs after the write.
                HolidayGuardHelper holidayGuardHelper = new HolidayGuardHelper(context);
                holidayGuardHelper.updateHolidayGuards(holidayGuardSetList, watchId);
                HolidayGuardHelper.onHolidayGuardsChanged(context);
            }

            @Override
            public void onFail(CodeWapper codeWapper) {

            }
        });
    }
}
