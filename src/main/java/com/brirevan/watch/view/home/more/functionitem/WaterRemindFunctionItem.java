/*
 * Ties a water-reminder entry in the more-functions list to the watch account's water switch. The
 * switch is read in two ways: by the item's watchId through StateManager (on load and on watch
 * change), or from the account AccountUtil returns (on account data change). It is copied into the
 * item's state only when it is set and differs from the off value. A click runs the parent
 * handling before opening the reminder screen.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * 喝水提醒
 */
public class WaterRemindFunctionItem extends AbstractFunctionItem {

    public WaterRemindFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected void loadAccountSwitch() {
        WatchAccount watchAccount = StateManager.getInstance().getWatchAccountById(mContext, watchId);
        // A null or off-valued switch leaves the current state as it is, so this path never turns
        // the item off.
        if (watchAccount != null && watchAccount.getWaterSwitch() != null && watchAccount.getWaterSwitch() != getOffSwitchValue()) {
            setFuncSwitchState(watchAccount.getWaterSwitch());
        }
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(true, R.drawable.more_dabble_icon,
                R.drawable.more_dabble_icon_close, R.string.more_fun_water_remind);
    }

    @Override
    public void dealWatchChanged() {
        // Re-reads the switch through the watchId lookup, so the same filter applies.
        loadAccountSwitch();
    }

    @Override
    protected void onAccountDataChanged() {
        WatchAccount watchAccount = AccountUtil.getWatchAccount(mContext);
        // Same filter as loadAccountSwitch, but the account comes from AccountUtil rather than the
        // watchId lookup.
        if (watchAccount != null && watchAccount.getWaterSwitch() != null && watchAccount.getWaterSwitch() != getOffSwitchValue()) {
            setFuncSwitchState(watchAccount.getWaterSwitch());
            //更新已完成设置
            postFunctionEvent(1, getPackageName(), watchId, getOffSwitchValue());
        }
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.water.remind";
    }

    @Override
    public void onItemClick(Bundle mBundle) {
        super.onItemClick(mBundle);
        // The parent handling runs first, then the water-reminder screen opens.
        ActivityStarter.startWaterRemind(mContext);
    }
}
