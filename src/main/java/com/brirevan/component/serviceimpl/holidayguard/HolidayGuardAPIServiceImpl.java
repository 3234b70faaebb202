/*
 * Gives other components the holiday-guard pieces they need: an explicit Intent for
 * HolidayGuardWiFiActivity and a call that clears the locally stored holiday-guard data of one
 * watch.
 */
package com.brirevan.component.serviceimpl.holidayguard;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.holidayguard.IHolidayGuardService;
import com.brirevan.watch.service.holidayguard.impl.HolidayGuardServiceImpl;
import com.brirevan.watch.view.holidayguard.activity.HolidayGuardWiFiActivity;

/**
 * 节假日守护API服务
 *
 * 获取节假日守护，所需数据
 */
public class HolidayGuardAPIServiceImpl implements IHolidayGuardService {

    //获取wifi连接界面intent
    @Override
    public Intent getHolidayGuardWiFiActivityIntent(Context context) {
        return new Intent(context, HolidayGuardWiFiActivity.class);
    }

    //清除节假日守护表
    @Override
    public void deleteHgWarnsData(Context context,String watchId) {
        // The Async backing call is used and this method returns void, so callers get no signal of
        // when or whether the deletion finished.
        HolidayGuardServiceImpl.getInstance(context).deleteLocalAllHolidayGuardDataAsync(watchId);
    }
}
