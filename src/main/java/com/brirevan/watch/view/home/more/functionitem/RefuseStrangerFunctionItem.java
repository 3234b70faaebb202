/*
 * Menu item for refusing stranger calls. Its switch mirrors refuseStrangerSwitch on the watch
 * account that StateManager finds for this item's watchId. The constructor and watch changes copy
 * the value silently. Account-data changes copy it and also post a code-1 function event when it
 * differs. A click opens the refuse-stranger screen.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * @description 拒绝陌生来电
 */
public class RefuseStrangerFunctionItem extends AbstractFunctionItem {

    public RefuseStrangerFunctionItem(Context context) {
        super(context);
        loadAccountSwitch();
    }

    @Override
    protected void loadAccountSwitch() {
        // If the lookup finds no account, or the account has no switch value, the current state is
        // left unchanged.
        WatchAccount watchAccount = StateManager.getInstance().getWatchAccountById(mContext, watchId);
        LogUtil.d("initSwitchState watchAccount = " + watchAccount);
        if (watchAccount != null) {
            Integer refuseStrangerSwitch = watchAccount.getRefuseStrangerSwitch();
            // The null check must come first. Comparing an Integer with an int unboxes it, and
            // unboxing null throws NullPointerException. After unboxing, values compare by number.
            if (refuseStrangerSwitch != null && refuseStrangerSwitch != getFuncSwitchState()) {
                setFuncSwitchState(refuseStrangerSwitch);
            }
        }
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(true, R.drawable.more_call_icon, R.drawable.more_call_icon_close,
                R.string.more_fun_refuse_stranger);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.refuse.stranger";
    }

    @Override
    public void dealWatchChanged() {
        loadAccountSwitch();
    }

    @Override
    protected void onAccountDataChanged() {
        // Same lookup and rules as loadAccountSwitch, plus an event so listeners learn of the new
        // value. No event is posted when the value is equal or missing.
        WatchAccount watchAccount = StateManager.getInstance().getWatchAccountById(mContext, watchId);
        if (watchAccount != null) {
            Integer refuseStrangerSwitch = watchAccount.getRefuseStrangerSwitch();
            if (refuseStrangerSwitch != null && refuseStrangerSwitch != getFuncSwitchState()) {
                setFuncSwitchState(refuseStrangerSwitch);
                postFunctionEvent(1,
                        getPackageName(), watchId, getFuncSwitchState());
            }
        }
    }

    @Override
    public void onItemClick(Bundle args) {
        super.onItemClick(args);
        ActivityStarter.startRefuseStra(mContext);
    }
}
