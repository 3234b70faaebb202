/*
 * Shows the lost-management entry and mirrors the watch account's loss switch into the item's
 * switch state. loadAccountSwitch looks the account up by watchId through StateManager and only
 * sets the state. onAccountDataChanged reads the current account through AccountUtil and also
 * posts a change-type-1 function event. A click opens the lost-management screen.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

public class LostManageFunctionItem extends AbstractFunctionItem {

    public LostManageFunctionItem(Context context) {
        super(context);
        loadAccountSwitch();
    }


    @Override
    protected void onAccountDataChanged() {
        WatchAccount watchAccount = AccountUtil.getWatchAccount(mContext);
        // A null account or a null flag leaves the state as it is. The Integer is unboxed only
        // after the null check, so a missing value cannot throw here.
        if (watchAccount != null && watchAccount.getLossSwitch() != null) {
            int deviceState = watchAccount.getLossSwitch();
            // Only a differing value is applied, so unchanged account data posts no event.
            if (deviceState != getFuncSwitchState()) {
                // 更新 失踪管理 开关状态
                setFuncSwitchState(deviceState);
                postFunctionEvent(1, getPackageName(),
                    watchId, getFuncSwitchState());
            }
        }
    }


    @Override
    protected void loadAccountSwitch() {
        StateManager stateManager = StateManager.getInstance();
        WatchAccount watchAccount = stateManager.getWatchAccountById(mContext,watchId);
        // Same null guard as above, but no event is posted on this path.
        if (watchAccount != null && watchAccount.getLossSwitch() != null) {
            int deviceState = watchAccount.getLossSwitch();
            if (deviceState != getFuncSwitchState()) {
                setFuncSwitchState(deviceState);
            }
        }
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(true, R.drawable.more_loss_icon,
                R.drawable.more_loss_icon_close, R.string.more_fun_lost_manage
        );
    }

    @Override
    public void dealWatchChanged() {
        loadAccountSwitch();
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        ActivityStarter.startLostManage(mContext);
    }



    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.lost.manage";
    }

}
