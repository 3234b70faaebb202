/*
 * Reports timed-reminder screen behavior to the big-data counter through BehaviorUtil. Each public
 * report method builds a small map, usually with one "status" value of action, succeed or fail,
 * and passes it with a type code to reportEvent. reportEvent turns that code into an event name
 * under the time_table module. Successful adds and updates also send a second, detail event that
 * describes the saved reminder. Every event uses the application context from XtcApplication, so
 * callers supply a context only to format the week text.
 */
package com.brirevan.watch.third.behavior.timedreminder;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.HandleWeekUtils;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;

import java.util.HashMap;

/**
 * 定时提醒大数据上报
 */
public class TRBigDataUtil {

    private static final String ADD_EVENT = "time_table_add";
    private static final String UPDATE_EVENT = "time_table_update";
    private static final String DELETE_EVENT = "time_table_delete";
    private static final String DETAIL_EVENT = "time_table_detail";
    private static final String ENTER_EVENT = "time_table_enter";
    private static final String MODULE_DETAIL = "time_table";

    public final static String STATUS_OPENED = "opened";
    public final static String STATUS_CLOSED = "closed";

    public final static int TYPE_ENTER = 1;
    public final static int TYPE_DETAIL = 2;
    private final static int TYPE_DELETE = 3;
    private final static int TYPE_ADD = 4;
    private final static int TYPE_UPDATE = 5;

    /**
     * Looks up the event name for type. Only enter goes through the overload without extra data,
     * so map is ignored for TYPE_ENTER and may be null there. Any other type reaches the empty
     * default and nothing is sent.
     */
    public static void reportEvent(int type, HashMap map) {
        Context context = XtcApplication.getContext();
        switch (type) {
            case TYPE_ADD:
                BehaviorUtil.countEvent(context, ADD_EVENT, MODULE_DETAIL, null, map);
                break;
            case TYPE_UPDATE:
                BehaviorUtil.countEvent(context, UPDATE_EVENT, MODULE_DETAIL, null, map);
                break;
            case TYPE_DELETE:
                BehaviorUtil.countEvent(context, DELETE_EVENT, MODULE_DETAIL, null, map);
                break;
            case TYPE_DETAIL:
                BehaviorUtil.countEvent(context, DETAIL_EVENT, MODULE_DETAIL, null, map);
                break;
            case TYPE_ENTER:
                BehaviorUtil.countEvent(context, ENTER_EVENT, MODULE_DETAIL);
                break;
            default:
        }

    }

    public static void reportDeleteAction() {
        HashMap map = new HashMap();
        map.put("status", "action");
        reportEvent(TYPE_DELETE, map);
    }


    public static void reportDeleteSucceed() {
        HashMap map = new HashMap();
        map.put("status", "succeed");
        reportEvent(TYPE_DELETE, map);
    }

    public static void reportDeleteFail() {
        HashMap map = new HashMap();
        map.put("status", "fail");
        reportEvent(TYPE_DELETE, map);
    }

    public static void reportUpdateAction() {
        HashMap map = new HashMap();
        map.put("status", "action");
        reportEvent(TYPE_UPDATE, map);
    }

    /**
     * Sends the update succeed status first, then the reminder's detail event. If context or
     * timedReminder is null, only the status event goes out.
     */
    public static void reportUpdateSucceed(Context context, TimedReminder timedReminder) {
        HashMap map = new HashMap();
        map.put("status", "succeed");
        reportEvent(TYPE_UPDATE, map);
        reportDetail(context, timedReminder);
    }

    public static void reportUpdateFail() {
        HashMap map = new HashMap();
        map.put("status", "fail");
        reportEvent(TYPE_UPDATE, map);
    }

    public static void reportAddAction() {
        HashMap map = new HashMap();
        map.put("status", "action");
        reportEvent(TYPE_ADD, map);
    }

    /**
     * Uses the same two-event order as reportUpdateSucceed, but under the add event.
     */
    public static void reportAddSucceed(Context context, TimedReminder timedReminder) {
        HashMap map = new HashMap();
        map.put("status", "succeed");
        reportEvent(TYPE_ADD, map);
        reportDetail(context, timedReminder);
    }

    public static void reportAddFail() {
        HashMap map = new HashMap();
        map.put("status", "fail");
        reportEvent(TYPE_ADD, map);
    }


    public static void reportEnter() {
        reportEvent(TYPE_ENTER, null);
    }

    private static void reportDetail(Context context, TimedReminder timedReminder) {
        if (null == context || null == timedReminder) {
            return;
        }
        HashMap map = new HashMap();
        map.put("themeName", timedReminder.getTitle());
        // The context is needed only here, to turn the weeks value into readable text.
        map.put("week", HandleWeekUtils.weekToText(context, timedReminder.getWeeks()));
        // Hours and minutes are joined without padding, so 7 and 5 give "7-5".
        map.put("time", timedReminder.getHours() + "-" + timedReminder.getMinutes());
        // Only a status of exactly 1 counts as opened; 0 or any other value reports closed. Sound
        // and vibration below follow the same rule.
        map.put("switchValue", timedReminder.getStatus() == 1 ? STATUS_OPENED :
                STATUS_CLOSED);
        map.put("sound", timedReminder.getSoundSwitch() == 1 ? STATUS_OPENED : STATUS_CLOSED);
        map.put("vibration", timedReminder.getVibrationSwitch() == 1 ? STATUS_OPENED :
                STATUS_CLOSED);
        reportEvent(TYPE_DETAIL, map);
    }

}
