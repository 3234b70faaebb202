/*
 * Menu item for sensor-based call answering. Its switch mirrors interactionCallSwitch on the watch
 * account. The constructor and watch changes read the account through StateManager by this item's
 * watchId and set the state silently. Account-data changes read AccountUtil's account and post a
 * code-1 function event only when the value differs. A click opens the interaction-call screen.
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
 * @description 体感接听
 */
public class SensorCallFunctionItem extends AbstractFunctionItem {

    public SensorCallFunctionItem(Context context) {
        super(context);
        loadAccountSwitch();
    }

    @Override
    protected void loadAccountSwitch() {
        // A missing account or a null switch keeps the current state.
        WatchAccount watchAccount = StateManager.getInstance().getWatchAccountById(mContext, watchId);
        if (watchAccount != null) {
            Integer interactionCallSwitch = watchAccount.getInteractionCallSwitch();
            // The null check guards the unboxing; without it, a null Integer would throw during
            // the comparison.
            if (interactionCallSwitch != null && interactionCallSwitch != getFuncSwitchState()) {
                setFuncSwitchState(interactionCallSwitch);
            }
        }
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(true, R.drawable.more_somatosensory_icon, R.drawable.more_somatosensory_icon_close,
                R.string.more_fun_sensor_call);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.sensor.call";
    }

    @Override
    public void dealWatchChanged() {
        loadAccountSwitch();
    }

    @Override
    protected void onAccountDataChanged() {
        // Reads the account from AccountUtil rather than by watchId, yet posts under this item's
        // watchId.
        WatchAccount watchAccount = AccountUtil.getWatchAccount(mContext);
        if (watchAccount != null) {
            Integer interactionCallSwitch = watchAccount.getInteractionCallSwitch();
            // Equal values post nothing. For example, stored 0 with state 1 sets 0 and posts 0.
            if (interactionCallSwitch != null && interactionCallSwitch != getFuncSwitchState()) {
                setFuncSwitchState(interactionCallSwitch);
                postFunctionEvent(1,
                        getPackageName(), watchId, getFuncSwitchState());
            }
        }
    }

    @Override
    public void onItemClick(Bundle args) {
        super.onItemClick(args);
        ActivityStarter.startInteractionCall(mContext);
    }

}
