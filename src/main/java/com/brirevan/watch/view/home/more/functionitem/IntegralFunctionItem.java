/*
 * Shows the 'More' page entry for points and tasks, which only opens the points home screen on
 * click; it keeps no switch, red point or per-watch state.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

public class IntegralFunctionItem extends AbstractFunctionItem {
    public IntegralFunctionItem(Context context) {
        super(context);
    }


    /**
     * Empty because the entry has no account-based state; the other empty hooks here follow the
     * same reason.
     */
    @Override
    protected void loadAccountSwitch() {

    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_integral_icon, R.drawable.more_integral_icon, R.string.more_fun_integral);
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
        // Opens the points home through ActivityStarter after the parent click handling has run.
        ActivityStarter.startIntegralHome(mContext);
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.integral.task";
    }
}
