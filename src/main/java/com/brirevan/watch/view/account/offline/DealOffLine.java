/*
 * Handles a push notice that tells the phone user to go offline. broadcastOffline reads the target
 * device id and the message text from the message content, and goes on only when that id equals
 * this phone's device id. startWatchSystemService then runs cacheLoginedAccount on an IO thread.
 * That call saves the logged-in account's mobile id to shared preferences. Back on the main
 * thread, WatchSystemService is started with the OFFLINE action only if such an account existed.
 * The offline type constants pass through unchanged as the service's type argument.
 */
package com.brirevan.watch.view.account.offline;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.http.HttpDataTool;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.WatchSystemService;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * 手机用户被通知下线的处理
 */

public class DealOffLine {
    /** 未知下线类型 */
    public static final int OFFLINE_TYPE_UNKNOWN = -1;

    /** 默认下线类型 */
    public static final int OFFLINE_TYPE_DEFAULT = 0;

    /** 主动下线类型 */
    public static final int OFFLINE_TYPE_ACTIVE = 1;

    /**
     * 收到下线通知消息时，推送的设备号与本机设备号一致才进行下线处理
     * 
     * @param context
     * @param imMessage
     */
    public static void broadcastOffline(Context context, ImMessage imMessage) {
        // The local device id is fetched for the mobile id that AccountUtil returns, then compared
        // with the id carried in the push content.
        String deviceId = HttpDataTool.getInstance(context).getDeviceId(AccountUtil.getMobileId(context));
        String pushDeviceId = (String) JSONUtil.get(imMessage.getContent(), "deviceId");
        String content = (String) JSONUtil.get(imMessage.getContent(), "content");
        LogUtil.d("broadcastOffline deviceId = " + deviceId);
        // A mismatch only logs the pushed id and stops here, so no account data is touched and no
        // service is started.
        if (pushDeviceId.equals(deviceId)) {
            startWatchSystemService(context,OFFLINE_TYPE_DEFAULT, content);
        } else {
            LogUtil.e("broadcastOffline pushDeviceId = " + pushDeviceId);
        }
    }
    /**
     *  下线通知处理，存在已登录账号时启动服务
     * @param context 上下文
     * @param type 下线类型
     * @param content 推送内容
     */
    public static void startWatchSystemService(final Context context, final int type, final String content) {
        LogUtil.d("startWatchSystemService offlineType = " + type);
        // defer delays cacheLoginedAccount until subscription, so the preference write and the
        // account update run on the IO scheduler instead of the caller's thread; the Boolean
        // result is then delivered on the main thread.
        Observable.defer(new Func0<Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call() {
                        return Observable.just(cacheLoginedAccount(context));
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure while caching is only logged; onNext never runs, so the
                        // service is not started.
                        LogUtil.e(e);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        LogUtil.d("startWatchSystemService aBoolean = " + aBoolean);
                        // false means no logged-in account was found, so nothing is started.
                        if (aBoolean) {
                            WatchSystemService.startService(context,WatchSystemService.OFFLINE, type , content);
                        }
                    }
                });
    }

    private  static Boolean cacheLoginedAccount(Context context){
        // Locking on the class keeps two offline notices from reading and writing the logged-in
        // account at the same time.
        synchronized (DealOffLine.class){
            //被下线的时候，将当前登录的手机号存到shareprefences中
            MobileServiceImpl serviceImpl = (MobileServiceImpl) MobileServiceImpl.getInstance(context.getApplicationContext());
            MobileAccount mobileAccount = serviceImpl.loadLogined();
            if (mobileAccount != null) {
                SharedTool.getInstance(context)
                        .saveString(
                                "LogoutMobileId",
                                mobileAccount.getMobileId());
                serviceImpl.updateLogined(mobileAccount);
                // true is returned only after both the preference write and updateLogined have
                // been called.
                return true;
            }

            return  false;
        }
    }

}
