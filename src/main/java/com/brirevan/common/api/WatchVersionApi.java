package com.brirevan.common.api;

import android.app.Activity;

import com.brirevan.component.api.watch.IWatchVersionService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * @description 版本模块的对外api
 */
public class WatchVersionApi {

    private static final String TAG = "WatchVersionApi";

    /**
     * 打开固件升级活动
     * @param activity              活动
     * @param isFromMainActivityPop     是否需要通知无升级版本
     */
    public static void startWatchVersionActivity(Activity activity,
                                                 boolean isFromMainActivityPop) {
        // isFromMainActivityPop is forwarded unchanged to control the "no update" notice.
        try {
            Router.getService(IWatchVersionService.class).
                    startWatchVersionActivity(activity, isFromMainActivityPop);
        } catch (ComponentNotFoundException e) {
            // A missing component means the firmware upgrade screen does not open, and no notice
            // is shown.
            LogUtil.w(TAG, "startWatchVersionActivity fail", e);
        }
    }


}
