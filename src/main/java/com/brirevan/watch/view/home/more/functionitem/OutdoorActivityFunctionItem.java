/*
 * A launch-only entry for outdoor activities. It has no switch, account data or watch-change
 * handling, so every hook except the click is empty. A click opens the outdoor main screen through
 * OutdoorActivityApi.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.OutdoorActivityApi;
import com.brirevan.watch.R;

public class OutdoorActivityFunctionItem extends AbstractFunctionItem {

    /**
     * Builds the item without passing a context to the superclass, unlike the constructor below.
     */
    public OutdoorActivityFunctionItem() {

    }

    public OutdoorActivityFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected void onAccountDataChanged() {

    }

    @Override
    protected void loadAccountSwitch() {

    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_outdoor_icon, R.drawable.more_outdoor_icon,
                R.string.more_fun_outdoor_activity);
    }

    @Override
    public void dealWatchChanged() {

    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        OutdoorActivityApi.startOutdoorMainActivity(mContext);
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.outdooractivity";
    }

}
