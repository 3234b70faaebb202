/*
 * Estimates the server's current time from one server timestamp plus the device's elapsed-realtime
 * clock, which keeps counting through sleep and ignores changes to the wall clock. init resets the
 * base to local time and starts one request. The reply rebases bootTime and stores the server time
 * plus half the round trip in initDate. getCurrentDate adds the time elapsed since bootTime to
 * initDate. All state is static and shared; only init is synchronized, and the callbacks run on
 * the main thread.
 */
package com.brirevan.system.time;

import android.content.Context;
import android.os.SystemClock;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.system.net.ServerTimeHttpServiceProxy;

import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 根据服务器时间和开机计时推算当前服务器时间
 */

public class SystemTimeControl {

    private final static String TAG = "SystemTimeControl";

    /**
     * The base instant: local time until a sync succeeds, then the server time plus the latency
     * estimate.
     */
    private static Date initDate;
    /**
     * The elapsedRealtime reading that initDate corresponds to; it is always set together with
     * initDate or the reply.
     */
    private static long bootTime;
    /**
     * Round-trip time in ms. It is measured only while still 0, so the first measured value is
     * kept.
     */
    private static long requestTime;
    private static boolean isRequesting;
    private static boolean isSuccess;

    private SystemTimeControl(){

    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * 初始化服务器时间计时器
     */
    public static synchronized void init(Context context){
        // isSuccess is cleared only by resetTimeBase, so after one good sync this returns early.
        if (isSuccess) {
            LogUtil.d(TAG, "isSuccess");
            return;
        }

        // This keeps requests to one at a time. A failure clears the flag, so a later init
        // retries.
        if (isRequesting) {
            LogUtil.d(TAG, "isRequesting");
            return;
        }

        // The reset gives getCurrentDate a local-clock fallback and starts the round-trip timer
        // from bootTime.
        resetTimeBase();
        requestServerTime(context);
    }

    private static void requestServerTime(Context context) {
        LogUtil.i(TAG, "sync server time start.");

        isRequesting = true;
        new ServerTimeHttpServiceProxy(context)
                .getServerTime()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String serverTime) {
                        super.onNext(serverTime);
                        // Example: bootTime was set at elapsed 10,000 ms and the reply lands at
                        // 10,400 ms, so requestTime is 400.
                        if(requestTime == 0){
                            requestTime = SystemClock.elapsedRealtime()-bootTime;

                        }
                        // Rebasing to the reply's arrival makes getAppRunningTime count from the
                        // moment serverTime was valid.
                        bootTime = SystemClock.elapsedRealtime();

                        long sTime = Long.parseLong(serverTime);
                        isSuccess = true;
                        // 以请求耗时的一半作为网络延迟补偿
                        initDate= new Date(requestTime/2+sTime);
                        isRequesting = false;
                        LogUtil.i(TAG, "sync server time success.");
                        LogUtil.i(TAG, "requestTime = " + requestTime + ", bootTime = " + bootTime
                                + ", serverTime = " + sTime+ ", initDate = " + initDate.getTime());
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWrapper) {
                        super.onHttpError(e, codeWrapper);
                        // isSuccess stays false, so getCurrentDate keeps using the local-clock
                        // base.
                        isRequesting = false;
                        LogUtil.d(TAG,"sync server time fail." + codeWrapper);
                    }
                });
    }

    /**
     * 获取自计时基准以来经过的毫秒数，包括系统休眠时间
     */
    public static long getAppRunningTime(){
        return SystemClock.elapsedRealtime()-bootTime;
    }

    /**
     * 获取服务器当前时间
     */
    public static Date getCurrentDate(){
        // A call made before init makes the device's local time the base, so the first result is
        // roughly the local clock.
        if(initDate==null) {
            LogUtil.w(TAG, "initDate == null");
            resetTimeBase();
        }
        // Example: initDate is 1,000,000 and 5,000 ms have elapsed since bootTime, so the result
        // is 1,005,000.
        long currentTime = initDate.getTime()+getAppRunningTime();
        LogUtil.i(TAG, "intDataTime = " + initDate.getTime() + ", currentTime = " + currentTime);
        return new Date(currentTime);
    }

    /**
     * 重置时间
     */
    private static void resetTimeBase(){
        isSuccess = false;
        bootTime = SystemClock.elapsedRealtime();
        initDate = new Date();
    }

}
