/*
 * Menu item for the watch's WiFi settings. It has no switch, and its load and change hooks are
 * empty. A click runs the base handling and then opens the WiFi screen.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * @description WiFi设置
 */
public class WatchWiFiFunctionItem extends AbstractFunctionItem {

    public WatchWiFiFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected void initItemConfig() {
        // Passes false and one drawable for both slots, so the icon does not change with any
        // state.
        setIconResIds(false, R.drawable.more_wifi_icon, R.drawable.more_wifi_icon,
                R.string.more_fun_watch_wifi);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.watch.wifi";
    }

    @Override
    public void dealWatchChanged() {

    }

    @Override
    protected void loadAccountSwitch() {

    }

    @Override
    protected void onAccountDataChanged() {

    }

    @Override
    public void onItemClick(Bundle args) {
        super.onItemClick(args);
        // Base click handling runs first, then the WiFi settings screen opens.
        ActivityStarter.startWatchWiFi(mContext);
    }

}
