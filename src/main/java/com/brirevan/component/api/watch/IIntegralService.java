/*
 * Points operations for a watch: one method reads a WatchIntegral from the local database by watch
 * and mobile id and returns it. The methods named Async return nothing, and only
 * getOfficialUrlFromNetAsync takes a callback, IntegralServiceCompletionHandler, to hand its
 * result back.
 */
package com.brirevan.component.api.watch;

import android.content.Context;

import com.brirevan.component.api.watch.bean.WatchIntegral;

public interface IIntegralService {
    WatchIntegral getWatchIntegralFromDB(Context context, String watchId, String mobileId);

    void getH5SignAsync(Context context, String sn);

    void integralShareSucceed(Context context);

    void addIntegralAsync(Context context, String addIntegral);

    void getWatchIntegralFromNetAsync(Context context);

    void getOfficialUrlFromNetAsync(final Context context, final IntegralServiceCompletionHandler completionHandler);

    void getIntegralExpInstructionFromNetAsync(Context context, String mobileId, final String watchId);
}
