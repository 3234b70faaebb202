/*
 * Refreshes class-mode legal holidays. It reads the locally stored holidays asynchronously, asks
 * ClassModeUtil whether they need a refresh, and only then requests the holidays from the network.
 * The local read runs on the RxJava io scheduler, and its result is delivered on the Android main
 * thread. A failed local read is only logged, and no network request follows it.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.baby.ClassModeLegalHoliday;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.view.functionswitch.utils.ClassModeUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 节假日检查任务
 *
 */
public class CheckHolidayTask extends LauncherTask {

    private static final String TAG = "CheckHolidayTask";

    public CheckHolidayTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doWork() {
        checkClassModeHoliday();
    }

    /**
     * 检查课将节假日
     */
    private void checkClassModeHoliday() {
        //检查本地的节假日是否需要从网络更新
        ClassModeServiceImpl.getClassModeService(context).getClassModeLegalHolidayAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<ClassModeLegalHoliday>>() {
                    @Override
                    public void onNext(List<ClassModeLegalHoliday> classModeLegalHolidays) {
                        // Whether the network is hit rests entirely on
                        // ClassModeUtil.isNeedSendRequest applied to the local list. When it
                        // returns false, the task ends here without a request.
                        if (ClassModeUtil.isNeedSendRequest(classModeLegalHolidays)) {
                            fetchLegalHoliday();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "--getClassModeLegalHolidayAsync fail--");
                    }
                });
    }

    /**
     * 获取网络的合法假期到本地
     */
    private void fetchLegalHoliday() {
        // Only observeOn is applied, so the callbacks arrive on the main thread while the request
        // runs wherever getLegalHolidayAsync schedules it.
        ClassModeServiceImpl.getClassModeService(context).getLegalHolidayAsync()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String objectResponse) {
                        super.onNext(objectResponse);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper error) {
                        super.onHttpError(e, error);
                    }
                });
    }

}
