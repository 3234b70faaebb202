package com.brirevan.component.api.holidayguard;

import android.content.Context;
import android.content.Intent;

/**
 * Holiday guard actions that other modules may call without depending on its classes.
 */
public interface IHolidayGuardService {

    /**
     * 删除数据库中当前手表下的所有守护警报信息
     *
     * @param context
     * @param watchId 当前手表id
     */
    void deleteHgWarnsData(Context context, String watchId);

    /**
     * 获取假期守护WIFI白名单设置界面intent对象
     *
     * @param context
     * @return
     */
    Intent getHolidayGuardWiFiActivityIntent(Context context);

}
