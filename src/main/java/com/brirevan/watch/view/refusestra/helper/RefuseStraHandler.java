/*
 * Turns rejected-stranger-call push messages and server records into StrangerCall objects. It
 * stores pushed calls and decides whether to show a notification for them. dealMessage runs
 * parseMessage, saves the result through RefuseStraServiceImpl, and then calls showNotification
 * unless the rule below suppresses it. The class also provides duplicate detection against stored
 * calls, a newest-first sort shared with the adapter, number and locale normalisation, and an icon
 * lookup for indexes 0 to 9.
 */
package com.brirevan.watch.view.refusestra.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.common.api.ContactApi;
import com.brirevan.common.push.PushType;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.common.util.AppUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.refusestra.StrangerCall;
import com.brirevan.watch.net.watch.bean.refusestra.NetStranger;
import com.brirevan.watch.receiver.NotificationReceiver;
import com.brirevan.watch.service.refusestra.impl.RefuseStraServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.refusestra.activity.RefuseStraActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 陌生来电处理
 */
public class RefuseStraHandler {

    public static void dealMessage(Context context, ImMessage imMessage) {
        LogUtil.i("RefuseStraHandler dealMessage imMessage = " + imMessage);
        final StrangerCall call = parseMessage(imMessage);
        // An empty or unparseable message is dropped without saving anything.
        if (call == null) {
            return;
        }
        RefuseStraServiceImpl.getInstance(context).addStrangerCall(call);

        final String currWatchId = AccountUtil.getCurrentWatchId(context);
        final String wId = call.getWatchId();

        /**
         * 当前表在陌生来电界面并且是当前手表，则不发送notification
        */
        if (currWatchId == null ||
                (currWatchId.equals(wId) && AppUtil.isTopActivity(context, RefuseStraActivity.class))) {
            return;
        }

        LogUtil.d("RefuseStraHandler showNotification.");
        showNotification(context, imMessage);
    }

    public static boolean isInThisMonth(StrangerCall strangerCall) {
        // 距今的天数
        final long days = (System.currentTimeMillis() - strangerCall.getCreateTime()) / 1000L / 60L / 60L / 24L;
        LogUtil.v("callInThisMonth", "day=" + days);
        return days <= 30L;
    }

    public static StrangerCall convertNetStranger(Context context, NetStranger netStranger) {
        final StrangerCall strangerCall = new StrangerCall();
        strangerCall.setWatchId(netStranger.getWatchId());
        strangerCall.setCreateTime(netStranger.getCreateTime());
        strangerCall.setNumber(netStranger.getNumber());
        strangerCall.setNumberType(netStranger.getIsShortNum());
        // Locale is set only when province or city is present, joined as a pushed call's is.
        if (netStranger.getCity() != null || netStranger.getProvince() != null) {
            strangerCall.setLocale(joinProvinceCity(netStranger.getProvince(), netStranger.getCity()));
        }
        strangerCall.setType(0);
        // The call is marked as added only when it is a short number (type 1) and its exact number
        // is among the numbers stored for that watch.
        final List<String> numbers = ContactApi.getAllNumberWithOutApplyFromDb(context, netStranger.getWatchId());
        if (strangerCall.getNumberType() != null &&
                strangerCall.getNumberType() == 1 && numbers.contains(strangerCall.getNumber())) {
            strangerCall.setHadAddedShortNumber(true);
            LogUtil.d("getStrangerCallData number in handler = " + strangerCall);
        } else {
            strangerCall.setHadAddedShortNumber(false);
        }
        // The server id is kept so that isDuplicate can match this record by id rather than by
        // time.
        strangerCall.setIdentiedId(netStranger.getId());
        strangerCall.setFromPush(false);
        return strangerCall;
    }


    /**
     * 数据库中不存在相同记录时返回true，存在时返回false
     */
    public static boolean isDuplicate(Context context, StrangerCall strangerCall) {
        final List<StrangerCall> allStrangers = RefuseStraServiceImpl.getInstance(context).queryStrangerCall(strangerCall.getWatchId());

        for (final StrangerCall dbCall : allStrangers) {
            // Stored calls with no id are matched by createTime within 1000 ms and by the number
            // with spaces removed. For example, stored 1000 and new 1500 differ by 500, which
            // counts as a match. Calls with an id need the same id and exactly the same number.
            if (dbCall.getIdentiedId() == null) {
                if (Math.abs(dbCall.getCreateTime() - strangerCall.getCreateTime()) < 1000 &&
                        removeSpaces(dbCall.getNumber()).equals(removeSpaces(strangerCall.getNumber()))) {
                    return false;
                }
            } else {
                if (dbCall.getIdentiedId().equals(strangerCall.getIdentiedId()) &&
                        dbCall.getNumber().equals(strangerCall.getNumber())) {
                    return false;
                }
            }
        }
        return true;
    }

    private static StrangerCall parseMessage(ImMessage imMessage) {
        final String content = imMessage.getContent();
        // A null or empty content makes the method return null before any parsing.
        if (content == null || content.isEmpty()) {
            return null;
        }
        StrangerCall call = null;
        // Only the JSONObject constructor can throw here, so on malformed JSON the call is never
        // created and null is returned.
        try {
            final JSONObject callJson = new JSONObject(content);
            call = new StrangerCall();
            // 消息类型46为普通号码，其余为短号
            if (imMessage.getType() == PushType.MODE_REFUSE_CALL_NORMAL) {
                call.setNumberType(0);
            } else {
                call.setNumberType(1);
            }
            // Spaces are stripped so stored numbers compare equal to the space-free form that
            // isDuplicate checks.
            call.setNumber(removeSpaces(callJson.optString("phoneNum")));
            call.setCreateTime(callJson.optLong("createTime"));
            call.setLocale(joinProvinceCity(callJson.optString("province"), callJson.optString("city")));
            call.setWatchId(imMessage.getWatchId());
            call.setHadAddedShortNumber(false);
            call.setType(0);
            call.setIdentiedId(callJson.optInt("id"));
            call.setFromPush(true);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        return call;
    }

    /**
     * 去除号码中的空格
     * @param text
     * @return
     */
    public static String removeSpaces(String text) {
        // Only the ASCII space character is removed, and a null or empty input becomes an empty
        // string.
        if (!TextUtils.isEmpty(text)) {
            return text.replaceAll(" ", "");
        }
        return "";
    }

    /**
     * Examples: province "A" and city "B" give "A B". Equal values give just "A". A null province
     * gives the city, and both null give null.
     */
    private static String joinProvinceCity(String province, String city) {
        if (province != null) {
            if (city != null && !province.equals(city)) {
                return province + " " + city;
            } else {
                return province;
            }
        }
        if (city != null) {
            return city;
        }
        return null;
    }

    /**
     * 显示通知栏推送
     * @param context
     * @param message
     */
    private static void showNotification(Context context, ImMessage message) {
        // The method returns without showing anything if the notification or its Android part is
        // missing.
        final ImNotification notification = message.getNotification();
        if (notification == null) {
            LogUtil.w("imNotification is null.");
            return;
        }

        final ImAndroid imAndroid = notification.getAndroid();
        if (imAndroid == null) {
            LogUtil.w("imAndroid is null.");
            return;
        }

        final String content = imAndroid.getAlert();
        final String title = imAndroid.getTitle();

        // The intent is sent as a broadcast to NotificationReceiver with the watch id. The notify
        // id comes from getNotifyId, so a later call for the same watch replaces that watch's
        // notification instead of adding another.
        Intent intent = new Intent();
        final String watchId = message.getWatchId();
        intent.putExtra("watchId", watchId);
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_REFUSE_STRA");
        ComponentName componentName = new ComponentName(context, NotificationReceiver.class);
        intent.setComponent(componentName);
        RefuseStraNotification.showRefuseStraNotification(context, intent,
                RefuseStraNotification.getNotifyId(watchId),
                context.getString(R.string.refuse_stra), title, content, watchId);
    }

    /**
     * This single shared instance is declared raw, so compare casts both arguments and fails on
     * anything that is not a StrangerCall.
     */
    static private Comparator<StrangerCall> comparator = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {

            return compareCalls((StrangerCall) lhs, (StrangerCall) rhs);

        }

        public int compareCalls(StrangerCall lhs, StrangerCall rhs) {

            // Sorts newest first. Equal times compare as 0, so ties keep their existing order.
            return lhs.getCreateTime() < rhs.getCreateTime() ? 1
                    : (lhs.getCreateTime() > rhs.getCreateTime() ? -1 : 0);

        }

    };


    /**
     * The list is sorted in place and returned as the same object. Collections.sort is stable, so
     * calls with equal times keep their relative order.
     */
    public static List<StrangerCall> sortByTime(List<StrangerCall> calls) {
        Collections.sort(calls, comparator);
        return calls;
    }

    public static int getRefuseStraIcon(int index) {
        switch (index) {
            case 0:
                return R.drawable.refuse_stra_0_l;
            case 1:
                return R.drawable.refuse_stra_1_l;
            case 2:
                return R.drawable.refuse_stra_2_l;
            case 3:
                return R.drawable.refuse_stra_3_l;
            case 4:
                return R.drawable.refuse_stra_4_l;
            case 5:
                return R.drawable.refuse_stra_5_l;
            case 6:
                return R.drawable.refuse_stra_6_l;
            case 7:
                return R.drawable.refuse_stra_7_l;
            case 8:
                return R.drawable.refuse_stra_8_l;
            case 9:
                return R.drawable.refuse_stra_9_l;
            default:
                // -1 is returned for any index outside 0 to 9, and callers must check for it
                // before using it as a resource.
                return -1;
        }
    }

}
