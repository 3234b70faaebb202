/*
 * Menu item for watch settings. It has no switch, and its load and change hooks are empty. Its
 * only behaviour is the click, which chooses a settings screen based on the kind of watch.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * @description 手表设置
 */
public class WatchSettingFunctionItem extends AbstractFunctionItem {

    public WatchSettingFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected void initItemConfig() {
        // Passes false and the same drawable for both icon slots, so the icon looks the same
        // whatever the state.
        setIconResIds(false, R.drawable.more_setup_icon, R.drawable.more_setup_icon,
                R.string.more_fun_watch_setting);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.watch.setting";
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
        // When FunSupportUtil reports a 4G watch, the I11 settings screen opens; otherwise the
        // standard settings screen opens.
        if (FunSupportUtil.is4GWatch(mContext)) {
            ActivityStarter.startWatchSettingForI11(mContext);
        } else {
            ActivityStarter.startWatchSetting(mContext);
        }
    }

}
