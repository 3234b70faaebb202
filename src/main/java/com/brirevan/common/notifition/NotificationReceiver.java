/*
 * Holds the intent action strings that tag notification types: chat, friend-request results,
 * messages, exercise, feedback, billing, usage, school guard and holiday. The nested interface
 * declares only String constants, so each is implicitly public static final, and the outer class
 * has no behaviour of its own.
 */
package com.brirevan.common.notifition;

public class NotificationReceiver {

    /**
     * All values share one common prefix followed by a type suffix. Senders and receivers should
     * both refer to these constants so that the strings match exactly.
     */
    public interface Action {
        /** 微聊  **/
        String WEICHAT = "com.brirevan.watch.ACTION_NOTIFICATION_WEICHAT";
        /** 好友申请拒绝 **/
        String REFUSE_STRA = "com.brirevan.watch.ACTION_NOTIFICATION_REFUSE_STRA";
        /** 好友申请通过 **/
        String REMOTE_ADD = "com.brirevan.watch.ACTION_NOTIFICATION_REMOTE_ADD";
        /** 收到消息通知 **/
        String RECEIVE_MSG = "com.brirevan.watch.ACTION_NOTIFICATION_RECEIVE_MSG";
        /** 消息记录通知 **/
        String MSG_RECORD = "com.brirevan.watch.ACTION_NOTIFICATION_MSG_RECORD";
        /** 消息定位通知 **/
        String MSG_LOCATION = "com.brirevan.watch.ACTION_NOTIFICATION_MSG_LOCATION";
        /** 每日运动目标达成 **/
        String DAILY_EXERCISE_TARGET_COMPLETE = "com.brirevan.watch.ACTION_NOTIFICATION_DAILY_EXERCISE_TARGET_COMPLETE";
        /** 弹框通知每日运动记录 **/
        String DAILY_EXERCISE = "com.brirevan.watch.ACTION_NOTIFICATION_DAILY_EXERCISE";

        /** 海外版 查看问题反馈 **/
        String ABROAD_MY_FEED_BACK = "com.brirevan.watch.ACTION_NOTIFICATION_ABROAD_MY_FEED_BACK";

        /** 手表欠费通知 **/
        String PHONE_BILL = "com.brirevan.watch.ACTION_NOTIFICATION_PHONE_BILL";
        /** 手表超量通知 **/
        String FUN_TRIAL = "com.brirevan.watch.ACTION_NOTIFICATION_FUN_TRIAL";
        /** 校园卫士通知 **/
        String SCHOOL_GUARD = "com.brirevan.watch.ACTION_NOTIFICATION_SCHOOL_GUARD";
        /** 放假中 **/
        String HOLIDAY_GUARD = "com.brirevan.watch.ACTION_NOTIFICATION_HOLIDAY_GUARD";

    }
}
