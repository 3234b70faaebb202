/*
 * Sends three behavior-analytics events for the sound-off popup: one when the popup is destroyed,
 * one for its confirm button and one for its close button. Each method takes the caller's
 * shownTime in epoch milliseconds, subtracts it from the current time to get the elapsed duration,
 * logs it, and sends it as a string. The same call also sends the watch ID list in its toString
 * form and the size of that list.
 */
package com.brirevan.watch.view.operationpopup;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;

import java.util.HashMap;
import java.util.List;

/**
 * description：运营弹框有关的大数据埋点
 */
public class OperationPopBigDataUtil {

    private static final String TAG = "OperationPopBigDataUtil";

    public static void trackPopupShown(long shownTime, List<String> watchIds) {
        long costTime = System.currentTimeMillis() - shownTime;
        // For the ArrayList the manager passes, toString gives a bracketed comma-separated form
        // such as [a, b], which is both logged and sent.
        String str = watchIds.toString();
        LogUtil.w(TAG, "弹框 起始时间 " + shownTime + " , 持续时长 = " + costTime + " , 集合 = " + str);
        HashMap<String, String> map = new HashMap<>();
        // Only the shown event carries TimePoint; the two click events send just the duration, the
        // IDs and the count.
        map.put("TimePoint", shownTime + "");
        map.put("Time", costTime + "");
        map.put("WatchIds", str);
        map.put("WatchIdCount", watchIds.size() + "");
        BehaviorUtil.customEvent(XtcApplication.getContext(), "Disable_SoundPopups", map);
    }

    public static void trackSureClick(long shownTime, List<String> watchIds) {
        long costTime = System.currentTimeMillis() - shownTime;
        String str = watchIds.toString();
        LogUtil.w(TAG, "弹框 起始时间 " + shownTime + " , 到点击 bottomBtn 持续时长 = " + costTime + " , 集合 = " + str);
        HashMap<String, String> map = new HashMap<>();
        map.put("Time", costTime + "");
        map.put("WatchIds", str);
        map.put("WatchIdCount", watchIds.size() + "");
        BehaviorUtil.customEvent(XtcApplication.getContext(), "Disable_SoundPopups_Sure", map);
    }

    public static void trackCloseClick(long shownTime, List<String> watchIds) {
        long costTime = System.currentTimeMillis() - shownTime;
        String str = watchIds.toString();
        LogUtil.w(TAG, "弹框 起始时间 " + shownTime + " , 到点击 closeBtn 持续时长 = " + costTime + " , 集合 = " + str);
        HashMap<String, String> map = new HashMap<>();
        map.put("Time", costTime + "");
        map.put("WatchIds", str);
        map.put("WatchIdCount", watchIds.size() + "");
        BehaviorUtil.customEvent(XtcApplication.getContext(), "Disable_SoundPopups_Close", map);
    }
}
