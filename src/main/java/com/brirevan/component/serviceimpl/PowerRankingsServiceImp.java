/*
 * Opens the power-consumption rankings screen and forwards click counting to
 * PowerRankingsBehavior, keeping no state of its own.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.powerrankings.IPowerRankingsService;
import com.brirevan.powerrankings.PowerConsumptionRankingsActivity;
import com.brirevan.powerrankings.PowerRankingsBehavior;

public class PowerRankingsServiceImp implements IPowerRankingsService{

    @Override
    public void startPowerConsumptionRankingsActivity(Context context) {
        Intent intent = new Intent(context,PowerConsumptionRankingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void clickEvent(Context context, String key) {
        // The key is passed on unchanged; this class does no checking or mapping of it.
        PowerRankingsBehavior.countClickEvent(context,key);
    }
}
