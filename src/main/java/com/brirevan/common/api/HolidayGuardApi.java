/*
 * Static wrappers that look up the holiday-guard service through the Router on every call and
 * forward to it; when no such component is registered, the ComponentNotFoundException is caught
 * and logged, so the Intent lookup returns null and the delete does nothing.
 */
package com.brirevan.common.api;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.holidayguard.IHolidayGuardService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * 假日守护对外接口
 **/
public class HolidayGuardApi {

    private static final String TAG = "HolidayGuardApi";

    /**
     * @description: 获取WiFi对应的HolidayGuardWiFiActivity Intent
     * @param context 上下文
     * @return Intent
     */
    public static Intent getHolidayGuardWiFiActivityIntent(Context context) {
        Intent intent = null;
        try {
            // intent stays null if the lookup throws, so callers must null-check before starting
            // it.
            intent = Router.getService(IHolidayGuardService.class).getHolidayGuardWiFiActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getHolidayGuardWiFiActivityIntent fail");
        }
        return intent;
    }

    /**
     * @description: 删除假日守护告警数据
     * @param context 上下文
     * @param watchId 手表id
     */
    public static void  deleteHgWarnsData(Context context,String watchId){
        try {
            // A missing component is only logged, so callers cannot tell whether the warnings were
            // deleted.
            Router.getService(IHolidayGuardService.class).deleteHgWarnsData(context,watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " deleteHgWarnsData fail");
        }

    }


}
