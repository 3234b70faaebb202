/*
 * Wraps SharedTool key-value storage for home-page state. Most keys are a fixed prefix followed
 * directly by the watch id, giving each watch its own entry; the image file data uses a single key
 * shared by all watches. Reads and writes run on the caller's thread, except
 * saveMessageInformation, which defers its write to an IO thread.
 */
package com.brirevan.watch.view.homepage.controller;

import android.content.Context;

import com.brirevan.watch.shared.SharedTool;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomePageSharedController {

    /**
     * 保存最新信息时间
     * @param context
     * @param watchId
     * @param messageTime
     * @return
     */
    public static boolean saveMessageTime(Context context, String watchId, long messageTime) {
        // Key example: the prefix plus watch id w1 gives school_guard_message_timew1; a null
        // watchId is concatenated as the text null.
        return SharedTool.getInstance(context).saveLong("school_guard_message_time" + watchId, messageTime);
    }

    /**
     * 获取最新信息时间
     * @param context
     * @param watchId
     * @param defaultData
     * @return
     */
    public static long getMessageTime(Context context, String watchId, long defaultData) {
        return SharedTool.getInstance(context).getLong("school_guard_message_time" + watchId, defaultData);
    }

    /**
     * 保存信息内容
     * @param context
     * @param watchId
     * @param message
     */
    public static void saveMessageInformation(final Context context, final String watchId, final String message) {
        // Emits one null item and completes; observeOn(Schedulers.io()) delivers that item on an
        // IO thread, so the string is written there after this method has returned, and unlike the
        // other savers no success result is given back.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).observeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                SharedTool.getInstance(context).saveString("school_guard_message_information" + watchId, message);
            }
        });
    }

    /**
     * 获取信息内容
     * @param context
     * @param watchId
     * @return
     */
    public static String getMessageInformation(Context context, String watchId) {
        // Reads the string saved by saveMessageInformation; a read made right after a save may run
        // before the deferred IO-thread write.
        return SharedTool.getInstance(context).getString("school_guard_message_information" + watchId);
    }

    /**
     * 保存信息类型
     * @param context
     * @param watchId
     * @param informationType
     * @return
     */
    public static boolean saveMessageInformationType(Context context, String watchId, int informationType) {
        return SharedTool.getInstance(context).saveInt("school_guard_message_information_type" + watchId, informationType);
    }

    /**
     * 获取信息类型
     * @param context
     * @param watchId
     * @return
     */
    public static int getMessageInformationType(Context context, String watchId) {
        // No default is passed, so the value for a watch with nothing stored is whatever
        // SharedTool.getInt returns.
        return SharedTool.getInstance(context).getInt("school_guard_message_information_type" + watchId);
    }

    /**
     * 保存首次检查手表的标志值
     * @param context
     * @param watchId
     * @param isFirst
     * @return
     */
    public static boolean saveFirstCheckFlag(Context context, String watchId, boolean isFirst) {
        return SharedTool.getInstance(context).saveBoolean("first_check_watch_number" + watchId, isFirst);
    }

    /**
     * 获取首次检查手表的标志值，默认 false
     * @param context
     * @param watchId
     * @return
     */
    public static boolean getFirstCheckFlag(Context context, String watchId) {
        // Returns false for a watch whose flag was never saved.
        return SharedTool.getInstance(context).getBoolean("first_check_watch_number" + watchId, false);
    }

    /**
     * 最后一次检测手表在线状态的时间
     * @param context
     * @param watchId
     * @param checkTime
     * @return
     */
    public static boolean saveOnlineStateTime(Context context, String watchId, long checkTime) {
        return SharedTool.getInstance(context).saveLong("check_watch_online_state_time" + watchId, checkTime);
    }

    /**
     * 获取最后一次检测手表在线状态的时间
     * @param context
     * @param watchId
     * @return
     */
    public static long getOnlineStateTime(Context context, String watchId) {
        // Returns 0L for a watch that has no recorded check time.
        return SharedTool.getInstance(context).getLong("check_watch_online_state_time" + watchId, 0L);
    }

    /**
     * 存储图片文件数据
     * @param context
     * @param fileData
     * @return
     */
    public static boolean saveImageFileData(Context context,String fileData){
        // A single key for all watches, so each save replaces whatever data was stored before.
        return SharedTool.getInstance(context).saveString("image_file_data",fileData);
    }

    public static String getImageFileData(Context context){
        return SharedTool.getInstance(context).getString("image_file_data");
    }

    /**
     * 存储是否首次初始化生活计划开关
     * @param context
     * @param watchId
     * @param isFirstInitLifePlanSwitch
     * @return
     */

    public static boolean saveLifePlanSwitchFirstInit(Context context, String watchId,boolean isFirstInitLifePlanSwitch){
        return SharedTool.getInstance(context).saveBoolean("is_first_init_life_plan_switch" + watchId, isFirstInitLifePlanSwitch);
    }


    public static boolean isFirstInitLifePlanSwitch(Context context, String watchId){
        // Defaults to true, so a watch counts as not yet initialised until false has been saved
        // for it.
        return SharedTool.getInstance(context).getBoolean("is_first_init_life_plan_switch" + watchId,true);
    }

}
