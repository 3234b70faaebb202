/*
 * Forwards server-time setup and time queries to SystemTimeControl and keeps no state of its own.
 * initServerTime passes on the context that SystemTimeControl.init needs, while the two getters
 * take no context.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.system.ISystemTimeService;
import com.brirevan.system.time.SystemTimeControl;

import java.util.Date;

public class SystemTimeServiceImpl implements ISystemTimeService {


    @Override
    public void initServerTime(Context context) {
        SystemTimeControl.init(context);
    }

    @Override
    public Date getCurrentDate() {
        return SystemTimeControl.getCurrentDate();
    }

    @Override
    public long getAppRunningTime() {
        return SystemTimeControl.getAppRunningTime();
    }
}
