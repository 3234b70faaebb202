/*
 * Answers requests for named values about the current phone and watch account. loadMemoryData
 * turns a list of key names into MemoryData key/value pairs on an IO thread and delivers the list
 * to the given subscriber on the Android main thread. fillMemoryValue maps each recognized key to
 * a getter that reads AccountInfoApi or VersionUtil at that moment, and nothing is kept between
 * calls. One shared instance is reached through getInstance.
 */
package com.brirevan.h5.util;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.h5.bean.MemoryData;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 内存数据提供器
 */
public class MemoryProvider {

    private static final String TAG = "MemoryProvider";
    //手表ID 的 key
    private static final String WATCH_ID_KEY = "watchId";
    //绑定电话的 key
    private static final String BIND_NUMBER_KEY = "bindNumber";
    //手机ID 的 key
    private static final String MOBILE_ID_KEY = "mobileId";
    //手表 model 的 key
    private static final String INNER_MODEL_KEY = "innerModel";
    //全局版本号的 key
    private static final String KEY_APP_VERSION = "appVersion";

    private MemoryProvider() {
    }

    public static MemoryProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Emits exactly one list, then completes. The list follows the order of keys with one entry
     * per key, duplicates included, and an empty key list yields an empty list.
     */
    public void loadMemoryData(final List<String> keys, Subscriber<List<MemoryData>> subscriber) {
        Observable.create(new Observable.OnSubscribe<List<MemoryData>>() {
            @Override
            public void call(Subscriber<? super List<MemoryData>> subscriber) {
                List<MemoryData> memoryDataList = new ArrayList<>();
                for (String key : keys) {
                    MemoryData data = new MemoryData();
                    data.setKey(key);
                    fillMemoryValue(data);
                    memoryDataList.add(data);
                }
                subscriber.onNext(memoryDataList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private void fillMemoryValue(MemoryData data) {
        // An unknown key only logs a warning and leaves the value unset, but its entry still
        // appears in the result.
        switch (data.getKey()){
            case WATCH_ID_KEY:
                data.setValue(getWatchId());
                break;
            case MOBILE_ID_KEY:
                data.setValue(getMobileId());
                break;
            case BIND_NUMBER_KEY:
                data.setValue(getBindNumber());
                break;
            case KEY_APP_VERSION:
                data.setValue(getAppVersion());
                break;
            case INNER_MODEL_KEY:
                data.setValue(getInnerModel());
                break;
            default:
                LogUtil.w(TAG, "not contain this key:" + data.getKey());
        }
    }

    private String getBindNumber() {
        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(BuildConfigApi.getApplicationContext());
        // Each account getter returns null when no current watch or mobile account exists, so that
        // key's value is null rather than missing.
        if (currentWatch == null) {
            return null;
        }
        return currentWatch.getBindNumber();
    }

    private String getAppVersion() {
        return VersionUtil.getFormatVersionName();
    }

    private String getMobileId() {

        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(BuildConfigApi.getApplicationContext());
        if (mobileAccount != null) {
            return mobileAccount.getMobileId();
        }
        return null;
    }

    private String getWatchId() {
        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(BuildConfigApi.getApplicationContext());
        if (null != currentWatch ) {
            return  currentWatch.getWatchId();
        }
        return null;
    }

    private String getInnerModel() {
        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(BuildConfigApi.getApplicationContext());
        if (currentWatch == null) {
            return null;
        }
        return currentWatch.getInnerModel();
    }




    /**
     * JVM class initialization creates INSTANCE once, on the first getInstance call, without
     * explicit locking.
     */
    private static class InstanceHolder {
        private static final MemoryProvider INSTANCE = new MemoryProvider();
    }


}
