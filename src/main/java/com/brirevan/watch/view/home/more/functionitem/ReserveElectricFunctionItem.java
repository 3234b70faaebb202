/*
 * Menu item for reserving battery power. Its switch mirrors powerLowProtectSwitch on the watch
 * account. The constructor and watch changes read the account through StateManager by this item's
 * watchId and set the state without an event. Account-data changes read AccountUtil's account and
 * post a code-1 function event when the value differs. A click opens the low-power protection
 * screen.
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
 * @description 保留电量
 */
public class ReserveElectricFunctionItem extends AbstractFunctionItem {

    public ReserveElectricFunctionItem(Context context) {
        super(context);
        loadAccountSwitch();
    }

    @Override
    protected void loadAccountSwitch() {
        // A null account or a null switch leaves the current state as it is.
        WatchAccount watchAccount = StateManager.getInstance().getWatchAccountById(mContext, watchId);
        if (watchAccount != null) {
            Integer powerLowProtectSwitch = watchAccount.getPowerLowProtectSwitch();
            // Null is checked before the Integer is unboxed for the numeric comparison, since
            // unboxing null throws.
            if (powerLowProtectSwitch != null && powerLowProtectSwitch != getFuncSwitchState()) {
                setFuncSwitchState(powerLowProtectSwitch);
            }
        }
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(true, R.drawable.more_reserved_power, R.drawable.more_reserved_power_close,
                R.string.more_fun_reserve_electric);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.reserve.electric";
    }

    @Override
    public void dealWatchChanged() {
        loadAccountSwitch();
    }

    @Override
    protected void onAccountDataChanged() {
        // The account here comes from AccountUtil.getWatchAccount(mContext), not from a lookup by
        // watchId. The event below still carries this item's watchId.
        WatchAccount watchAccount = AccountUtil.getWatchAccount(mContext);
        if (watchAccount != null) {
            Integer powerLowProtectSwitch = watchAccount.getPowerLowProtectSwitch();
            // Only a real change is applied and posted. For example, stored 1 with state 1 does
            // nothing, and stored 0 with state 1 sets 0 and posts 0.
            if (powerLowProtectSwitch != null && powerLowProtectSwitch != getFuncSwitchState()) {
                setFuncSwitchState(powerLowProtectSwitch);
                postFunctionEvent(1,
                        getPackageName(), watchId, getFuncSwitchState());
            }
        }
    }

    @Override
    public void onItemClick(Bundle args) {
        super.onItemClick(args);
        ActivityStarter.startPowerLowProtect(mContext);
    }
}
