/*
 * Declares server time setup from a Context, a current Date reader and a long running time.
 */
package com.brirevan.component.api.system;

import android.content.Context;

import java.util.Date;

public interface ISystemTimeService {

    void initServerTime(Context context);

    Date getCurrentDate();

    long getAppRunningTime();

}
