/*
 * Declares two power-ranking operations, both given a Context: opening the consumption rankings
 * screen and reporting a click event under a function name string.
 */
package com.brirevan.component.api.powerrankings;

import android.content.Context;

/**
 * 电量排行的服务
 */
public interface IPowerRankingsService {

    /**
     * 显示新电量排行的activity
     * @param context
     */
    void startPowerConsumptionRankingsActivity(Context context);

    void clickEvent(Context context, String functionName);
}
