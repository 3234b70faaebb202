/*
 * Handles wear-record push messages. handleWearRecord ignores any message type other than 53. It
 * builds a WearRecord from the JSON content and fills in the title, alert, watch id, timestamp and
 * type from the message. It then hands the record to dispatchWearRecord, which posts a
 * WearRecordEvent only when WearMainActivity is showing and the record belongs to the account's
 * current watch. Otherwise it only logs. Last, fillAddress starts an asynchronous reverse geocode
 * that may later set the record's address. The static largeIcon bitmap is shared across calls and
 * decoded again only when it is null or recycled.
 */
package com.brirevan.wearremind.helper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.common.funsupport.functionapp.IconUtil;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.notifition.NotificationIdManager;
import com.brirevan.common.notifition.NotificationInfo;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wearremind.WearMainActivity;
import com.brirevan.wearremind.bean.WearRecord;
import com.brirevan.wearremind.event.WearRecordEvent;
import com.brirevan.wearremind.event.WearRecordEventManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理佩戴记录推送：当前表且在佩戴提醒界面时通知界面更新
 */
public class WearRemindHandle {
    private static final String TAG = WearRemindHandle.class.getSimpleName();
    public static Bitmap largeIcon;

    public static void handleWearRecord(Context context, ImMessage message) {
        // Messages of any other type return at once, before the message-record check or any
        // parsing.
        if (53 != message.getType()) {
            return;
        }
        LogUtil.d("接收到佩戴记录推送");
        MsgRecordApi.checkNewMsgOrDownload(context);
        JSONObject jContent;
        // type stays 0 when the content is not valid JSON or has no "data" key. For example,
        // content {"data":"2"} gives type 2.
        int type = 0;
        try {
            jContent = new JSONObject(message.getContent());
            type = Integer.parseInt(jContent.getString("data"));
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        // The same content string is parsed a second time, this time into the bean. A null result
        // ends handling with nothing dispatched.
        WearRecord wearRecord = JSONUtil.fromJSON(message.getContent(), WearRecord.class);
        if (wearRecord == null) {
            return;
        }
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
        // A notification with both title and alert empty is dropped. One non-empty field is enough
        // to continue.
        if (TextUtils.isEmpty(imAndroid.getTitle()) && TextUtils.isEmpty(imAndroid.getAlert())) {
            LogUtil.d("通知内容为空");
            return;
        }
        wearRecord.setTitle(imAndroid.getTitle());
        wearRecord.setAlert(imAndroid.getAlert());
        wearRecord.setWatchId(message.getWatchId());
        wearRecord.setCreateTime(message.getTimestamp());
        wearRecord.setType(type);
        // The record is dispatched before geocoding starts, so the posted event carries only the
        // alert and type. The address is filled in later, when the search callback runs.
        dispatchWearRecord(context, wearRecord);
        fillAddress(context, wearRecord);
    }


    /**
     * 获取地址信息并记录
     *
     * @param wearRecord 穿戴记录，需要处理的
     */
    private static void fillAddress(Context context, final WearRecord wearRecord) {
        if (wearRecord == null) {
            return;
        }
        BaseMapLatLng baseMapLatLng = null;
        if (null != wearRecord.getLocation()) {
            // Location is expected as "latitude,longitude". If either part is missing, empty or
            // the literal text "null", the record gets no address.
            String[] strings = wearRecord.getLocation().split(",");
            if (strings.length >= 2
                    && !TextUtils.isEmpty(strings[0]) && !strings[0].equals("null")
                    && !TextUtils.isEmpty(strings[1]) && !strings[1].equals("null")) {
                double latitude = Double.parseDouble(strings[0]);
                double longitude = Double.parseDouble(strings[1]);
                // The constructor takes longitude first, so the parsed values are passed in
                // swapped order relative to the string.
                baseMapLatLng = new BaseMapLatLng(longitude, latitude);
            }
        }
        if (null == baseMapLatLng) {
            return;
        }
        GlobalMapManager globalMapManager = new GlobalMapManager(context);
        // The listener is registered before reGeoCode is called, so the search result has a
        // receiver. On failure or a null result the address is left unchanged.
        globalMapManager.getSearchClient().setOnReGeocodeSearchListener(new BaseSearchInterface.OnReGeocodeSearchListener() {
            @Override
            public void onReGeocodeSearched(BaseReCodeResult baseReCodeResult) {
                LogUtil.i(TAG, "getAddress onReGeocodeSearched --> baseReCodeResult : " + baseReCodeResult);
                if (null != baseReCodeResult && baseReCodeResult.isSuccess()) {
                    wearRecord.setAddress(baseReCodeResult.getAddress());
                } else {
                    LogUtil.w(TAG, "getAddress onReGeocodeSearched --> reGeoCode failed");
                }
            }
        });
        globalMapManager.getSearchClient().reGeoCode(context, new BaseReCodeOption()
                .setLocation(baseMapLatLng)
                .setRadius(Float.valueOf(1000)));
    }


    private static void dispatchWearRecord(Context context, WearRecord wearRecord) {
        String watchId = wearRecord.getWatchId();
        // Both checks must hold to post the event. Records for another watch, or arriving while a
        // different screen is in front, only write a log line.
        boolean onWearRemindActivity = ActivityUtil.isSpecifyActivity("WearMainActivity");
        boolean currentWatch = isCurrentWatch(context, watchId);
        if (onWearRemindActivity && currentWatch) {
            LogUtil.d("当前表，且在佩戴提醒界面,不需要显示通知，通知更新界面");
            WearRecordEventManager.postWearRecordEvent(watchId, wearRecord.getAlert(), wearRecord.getType(), WearRecordEvent.TYPE_SYNC_DATA);
        } else {
            LogUtil.d("--showWearRecordNotification--显示通知----");
        }
    }


    /**
     * 显示通知
     *
     * @param content 通知内容
     */
    private static void showNotification(Context context, String watchId, String title, String content) {
        // The large icon is decoded from the app icon resource once and reused until it is
        // recycled.
        int iconSrc = IconUtil.getIcon();
        if (null == largeIcon || largeIcon.isRecycled()) {
            largeIcon = BitmapFactory.decodeResource(context.getResources(), iconSrc);
        }
        Intent intent = new Intent();
        intent.putExtra("watchId", watchId);
        // The per-watch id from NotificationIdManager is shifted by 300. That value serves as both
        // the notification id and the PendingIntent request code, so each watch gets its own
        // intent slot, which FLAG_UPDATE_CURRENT refreshes.
        int notificationId = NotificationIdManager.getInstance().getNotificationId(context, watchId) + 300;
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        new NotificationInfo()
                .setSmallIcon(iconSrc)
                .setNotificationId(notificationId)
                .setAutoCancel(true)
                .setTitle(title)
                .setContent(content)
                .setIntent(contentIntent)
                .setLargeIcon(largeIcon);
    }


    /**
     * 是否是当前手表
     *
     * @param wId 手表ID
     */
    static private boolean isCurrentWatch(Context context, String wId) {
        // 判断手表ID是否属于当前手表
        if (TextUtils.isEmpty(wId)) {
            return false;
        }
        // A null or empty id returns false before the comparison. Otherwise the id must equal the
        // account's current watch id exactly.
        return wId.equals(AccountInfoApi.getCurrentWatchId(context));
    }

    /**
     * 判断时间是否晚于 WearMainActivity 记录的时间
     *
     * @param time 时间戳
     */
    private static boolean isAfterThreshold(Long time) {
        // True only when the timestamp is strictly later than WearMainActivity.recordTimeMillis.
        // Equal times return false.
        return time - WearMainActivity.recordTimeMillis > 0;
    }

}
