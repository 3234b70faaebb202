/*
 * Settings entry with no switch whose only extra duty is to mirror its red dot state onto the
 * EventBus; a click opens the settings screen.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.AppSettingApi;
import com.brirevan.watch.R;
import com.brirevan.watch.eventbus.update.NewVersionEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 设置
 */

public class AppSettingFunctionItem extends AbstractFunctionItem {
    public AppSettingFunctionItem(Context context) {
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
        return "com.brirevan.app.setting";
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_appsettings_icon,
                R.drawable.more_appsettings_icon, R.string.more_fun_app_setting);
    }

    @Override
    protected void loadAccountSwitch() {
    }

    @Override
    protected void onAccountDataChanged() {
    }

    /**
     * Every call posts a NewVersionEvent carrying the new flag, even when the value did not change
     * and also when reached through refreshRedPoint, so subscribers see each update.
     */
    @Override
    public void setShowRedPoint(boolean showRedPoint) {
        super.setShowRedPoint(showRedPoint);
        NewVersionEvent newVersionEvent = new NewVersionEvent();
        newVersionEvent.setHasNewVersion(showRedPoint);
        EventBus.getDefault().post(newVersionEvent);
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        AppSettingApi.startSettingActivity();
    }
}
