/*
 * Application manager entry: type 0, no switch, one drawable for both icons, and nothing to do on
 * watch or account changes. A click reports itself and opens the watch application manager screen.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * @Description: 应用管理
 */

public class AppManagerFunctionItem extends AbstractFunctionItem {

    public AppManagerFunctionItem() {
    }

    public AppManagerFunctionItem(Context context) {
        super(context);
    }

    @Override
    public void dealWatchChanged() {

    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        // Used as the packageName in click reports and events, returned exactly as written,
        // including its leading space.
        return " com.brirevan.watch.view.appmanager.AppManagerMainActivity";
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_switch_icon, R.drawable.more_switch_icon,
                R.string.more_fun_app_manager);
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        ActivityStarter.startWatchAppManager(mContext);
    }

    @Override
    protected void loadAccountSwitch() {
    }

    @Override
    protected void onAccountDataChanged() {
    }
}
