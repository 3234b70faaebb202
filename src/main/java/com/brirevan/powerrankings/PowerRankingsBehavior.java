/*
 * Sends a behavior count for the caller's function name, always under the one module name
 * "powerrankings", so every entry of this feature is counted together.
 */
package com.brirevan.powerrankings;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

/**
 * Counts the taps on the power rankings entries (PowerConsumptionRankingsConstans.BehaviorFunctionName).
 */
public class PowerRankingsBehavior {

    private static final String MODULE_DETAIL = "powerrankings";

    public static void countClickEvent(Context context, String functionName) {
        BehaviorUtil.countEvent(context, functionName, MODULE_DETAIL);
    }
}
