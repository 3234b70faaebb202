/*
 * Holds process-wide listeners and starts two network loads for the more page, telling the
 * registered listener when a load for a watch finishes. Both loads bind to the lifecycle tag (TAG,
 * "on_destroy") through RxLifeManager, and clear() cancels that tag and drops both listeners, so
 * it belongs in the page's teardown. The listeners are static fields, so only one of each is held
 * and each setter replaces the previous one. The class also overwrites per-watch region records in
 * SharedTool.
 */
package com.brirevan.watch.view.home.more;

import android.content.Context;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.dailyexercise.impl.DailyExerciseServiceImpl;
import com.brirevan.watch.service.paradise.impl.IntegralServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.dailyexercise.bean.LastWeekData;
import com.brirevan.watch.view.paradise.bean.NewActivityBean;

import java.util.List;

public class MorePageExtraDataManager {

    private static final String TAG = "MorePageExtraDataManager";

    /**
     * 步数监听器
     */
    private static StepListener stepListener;

    /**
     * 新版活动广场监听器
     */
    private static ActionSquareListener actionSquareListener;

    /**
     * 设置新版活动广场监听器
     *
     * @param listener
     */
    public static void setActionSquareListener(ActionSquareListener listener) {
        actionSquareListener = listener;
    }

    /**
     * 设置步数监听器
     *
     * @param listener
     */
    public static void setStepListener(StepListener listener) {
        stepListener = listener;
    }

    /**
     * 解除新版活动广场注册
     */
    public static void clearActionSquareListener() {
        actionSquareListener = null;
    }

    /**
     * 解除步数监听器注册
     */
    public static void clearStepListener() {
        stepListener = null;
    }

    public static void clear() {
        clearActionSquareListener();
        clearStepListener();
        // Cancels the subscriptions made by both load methods, since they bind to this same TAG
        // and event name.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    public static void loadDailyExerciseData(final Context context, final String watchId) {
        // The fetched list is only logged; the step listener gets just the watch id, not the data.
        // Errors are logged without calling the listener.
        DailyExerciseServiceImpl.getInstance(context)
                .getDailyExerciseDatasByWatchIdAsync(watchId)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .subscribe(new HttpSubscriber<List<LastWeekData>>() {
                    @Override
                    public void onNext(List<LastWeekData> lastWeekDatas) {
                        super.onNext(lastWeekDatas);
                        LogUtil.d(TAG, "DailyExerciseServiceImpl" + lastWeekDatas);
                        // The listener is read when the response arrives, so one cleared before
                        // that is not called.
                        if (stepListener != null){
                            stepListener.onStepListener(watchId);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper cWapper) {
                        super.onHttpError(exception, cWapper);
                        LogUtil.e(TAG, "DailyExerciseServiceImpl error:" + exception);
                    }
                });
    }

    /** Key prefixes of the region (place of origin) records kept per watch. */
    private static final String AVATAR_REGION_RECORD = "avatar_region_record_";
    private static final String UPLOAD_REGION_RECORD = "upload_region_record_";

    /** Clears the watch's region record of the head image (after the head changed). */
    public static void resetAvatarRegionRecord(Context context, String watchId) {
        // The key is prefix plus watch id, for example "avatar_region_record_" + "123" gives
        // "avatar_region_record_123"; the record is overwritten with an empty string rather than
        // removed.
        SharedTool.getInstance(context).saveString(AVATAR_REGION_RECORD + watchId, "");
    }

    /** Clears the watch's region record of the last upload. */
    public static void resetUploadRegionRecord(Context context, String watchId) {
        SharedTool.getInstance(context).saveString(UPLOAD_REGION_RECORD + watchId, "");
    }

    public static void loadNewActivity(final Context context, final String watchId) {
        // Unlike the step load, the listener here is called on both success and failure.
        IntegralServiceImpl.getInstance(context)
                .getNewActivityFromNet(watchId)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The raw subscriber hands over an Object, cast to NewActivityBean;
                        // onNewActivityReceived is a plain method of this anonymous class, and its
                        // super.onNext call reaches HttpSubscriber's onNext.
                        onNewActivityReceived((NewActivityBean) o);

                    }

                    public void onNewActivityReceived(NewActivityBean newActivityBean) {
                        super.onNext(newActivityBean);
                        LogUtil.d(TAG, "getNewActivityFromNet newActivityBean:" + newActivityBean);
                        if (actionSquareListener != null){
                            actionSquareListener.onActionDataListener(watchId);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper cWapper) {
                        super.onHttpError(exception, cWapper);
                        LogUtil.e(TAG, "getNewActivityFromNet onHttpError:" + exception);
                        // The stored URL is cleared before the listener runs, so a listener that
                        // reads it sees the empty value.
                        SharedTool.getInstance(context).saveExtraIconUrl(watchId, "");
                        if (actionSquareListener != null){
                            actionSquareListener.onActionDataListener(watchId);
                        }
                    }
                });
    }


    /**
     * 步数监听器
     */
    public interface StepListener {
        void onStepListener(String watchId);
    }

    /**
     * 活动广场监听器
     */
    public interface ActionSquareListener {
        void onActionDataListener(String watchId);
    }
}
