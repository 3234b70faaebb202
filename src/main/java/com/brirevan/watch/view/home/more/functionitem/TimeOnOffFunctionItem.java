/*
 * Menu item for timed power-off. Its switch mirrors offTimeSwitch on the watch account. The
 * constructor and watch changes read the account through StateManager by this item's watchId and
 * set the state without an event. Account-data changes read AccountUtil's account and post a
 * code-1 function event on change. A click opens the on/off-time screen.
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
 * @description 定时关机
 */
public class TimeOnOffFunctionItem extends AbstractFunctionItem {

    public TimeOnOffFunctionItem(Context context) {
        super(context);
        loadAccountSwitch();
    }

    @Override
    protected void loadAccountSwitch() {
        // A null account or a null offTimeSwitch leaves the state untouched.
        WatchAccount watchAccount = StateManager.getInstance().getWatchAccountById(mContext, watchId);
        if (watchAccount != null) {
            Integer offTimeSwitch = watchAccount.getOffTimeSwitch();
            // Null is tested first because the comparison unboxes the Integer, and unboxing null
            // throws.
            if (offTimeSwitch != null && offTimeSwitch != getFuncSwitchState()) {
                setFuncSwitchState(offTimeSwitch);
            }
        }
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(true, R.drawable.more_shutdown_icon, R.drawable.more_shutdown_icon_close,
                R.string.more_fun_time_on_off);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.time.on.off";
    }

    @Override
    public void dealWatchChanged() {
        loadAccountSwitch();
    }

    @Override
    protected void onAccountDataChanged() {
        // Reads the account from AccountUtil instead of looking it up by watchId, but posts under
        // this item's watchId.
        WatchAccount watchAccount = AccountUtil.getWatchAccount(mContext);
        if (watchAccount != null) {
            Integer offTimeSwitch = watchAccount.getOffTimeSwitch();
            // Only a differing value is applied and posted. For example, stored 1 with state 0
            // sets 1 and posts 1.
            if (offTimeSwitch != null && offTimeSwitch != getFuncSwitchState()) {
                setFuncSwitchState(offTimeSwitch);
                postFunctionEvent(1,
                        getPackageName(), watchId, getFuncSwitchState());
            }
        }
    }

    @Override
    public void onItemClick(Bundle args) {
        super.onItemClick(args);
        ActivityStarter.startWatchSetOnOffTime(mContext);
    }

}
