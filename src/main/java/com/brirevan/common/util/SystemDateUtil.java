/*
 * Gives callers time values from the routed system time service. When the service lookup fails, it
 * logs a warning and falls back to a default value. It also hands out one shared DecimalFormat
 * that is reconfigured on each call.
 */
package com.brirevan.common.util;

import android.content.Context;

import com.brirevan.component.api.system.ISystemTimeService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Date;

public class SystemDateUtil {

    private static final String TAG = "SystemDateUtil";
    /**
     * One instance is shared by all format calls, so a reference returned earlier picks up the
     * pattern of any later call.
     */
    private static DecimalFormat dfs;

    /**
     * 通过系统时间服务初始化服务器时间
     */
    public static void init(final Context context) {
        try {
            ISystemTimeService iSystemTimeService = Router.getService(ISystemTimeService.class);
            iSystemTimeService.initServerTime(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"initServerTime fail",e);
        }
    }

    /**
     * 获取应用运行时间，服务不可用时返回0
     */
    public static long getAppRunningTime() throws ComponentNotFoundException {
        long appRunningTime = 0;
        try {
            ISystemTimeService iSystemTimeService = Router.getService(ISystemTimeService.class);
            appRunningTime = iSystemTimeService.getAppRunningTime();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"getAppRunningTime fail",e);
        }
        return appRunningTime;
    }

    public static Date getCurrentDate() {
        Date date = null;
        try {
            ISystemTimeService iSystemTimeService = Router.getService(ISystemTimeService.class);
            date = iSystemTimeService.getCurrentDate();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"getCurrentDate fail",e);
        }
        // Falls back to the device clock when the service is missing or returns null.
        if(date == null){
            date = new Date();
        }
        return date;
    }

    /**
     * 返回共享的DecimalFormat，套用给定格式并向下取整。
     * 例如 "#.00" 保留两位小数，不足的小数部分补0；"000.00" 会在整数位前补0。
     */
    public static DecimalFormat format(String parttern){
        if (dfs == null){
            dfs = new DecimalFormat();
        }
        // FLOOR rounds toward negative infinity: with "#.00", 1.239 gives 1.23 and -1.231 gives
        // -1.24.
        dfs.setRoundingMode(RoundingMode.FLOOR);
        dfs.applyPattern(parttern);
        return dfs;
    }
}
