/*
 * Shows the 'More' page entry for restricting watch functions, which on click asks
 * WatchAppManagerApi to start the function-forbid screen. It keeps no switch, red point or
 * per-watch state.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brirevan.common.api.WatchAppManagerApi;
import com.brirevan.watch.R;

public class FunForbidFunctionItem extends AbstractFunctionItem {

    public FunForbidFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected void loadAccountSwitch() {

    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_switch_icon, R.drawable.more_switch_icon, R.string.more_fun_fun_forbid);
    }

    @Override
    public void dealWatchChanged() {

    }

    @Override
    protected void onAccountDataChanged() {

    }

    @Override
    public void onItemClick(Bundle itemClickEvent) {
        super.onItemClick(itemClickEvent);
        // The intent carries FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
        // started from a context that is not an Activity.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WatchAppManagerApi.startFunctionForbidActivity(mContext, intent);
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.fun.forbid";
    }
}
