/*
 * Incoming call location entry with a switch mirroring the watch account's location alert switch.
 * The state is copied quietly when the item is built or on a watch change. On an account table
 * change it is copied together with a type 1 FunctionEvent. A click opens the location report
 * screen.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.R;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * @Description: 来电位置反馈
 */

public class CallLocationFunctionItem extends AbstractFunctionItem {
    public CallLocationFunctionItem() {
    }

    public CallLocationFunctionItem(Context context) {
        super(context);
        // Runs after super(context), so mContext is available; until a value is found, the state
        // stays at the base default of 1.
        loadAccountSwitch();
    }

    @Override
    protected void loadAccountSwitch() {
        WatchAccount watchAccount = AccountUtil.getWatchAccount(mContext);
        if (watchAccount != null && watchAccount.getLocationAlertSwitch() != null
                && watchAccount.getLocationAlertSwitch() != getFuncSwitchState()) {
            setFuncSwitchState(watchAccount.getLocationAlertSwitch());
        }
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(true, R.drawable.more_online_icon, R.drawable.more_online_icon_close,
                R.string.more_fun_call_location);

    }

    @Override
    public void dealWatchChanged() {
        loadAccountSwitch();
    }

    @Override
    protected void onAccountDataChanged() {
        WatchAccount watchAccount = AccountUtil.getWatchAccount(mContext);
        // Posts only on a change: with the item at 0 and the account at 1, the state becomes 1 and
        // one event carrying 1 is posted. A null account or null switch changes nothing.
        if (watchAccount != null && watchAccount.getLocationAlertSwitch() != null &&
                watchAccount.getLocationAlertSwitch() != getFuncSwitchState()) {
            setFuncSwitchState(watchAccount.getLocationAlertSwitch());
            postFunctionEvent(1, getPackageName(),
                    watchId, getFuncSwitchState());
        }
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        ActivityStarter.startReportLocate(mContext);
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.call.location";
    }
}
