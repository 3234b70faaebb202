/*
 * Opens the power consumption rankings screen through IPowerRankingsService, then reports a click
 * event for the given watch.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.powerrankings.IPowerRankingsService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

public class PowerRankingsApi {

    private static final String TAG = "PowerRankingsApi";

    public static void startPowerConsumptionRankingsActivity(Context context, String watchId) {
        try {
            Router.getService(IPowerRankingsService.class).startPowerConsumptionRankingsActivity(context);
            // Runs only if the start call returns normally, so a failed lookup also skips the
            // click report. watchId is used only here.
            Router.getService(IPowerRankingsService.class).clickEvent(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startPowerConsumptionRankingsActivity fail", e);
        }
    }

}
