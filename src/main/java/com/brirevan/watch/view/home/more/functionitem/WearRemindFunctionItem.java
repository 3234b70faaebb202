/*
 * Mirrors the water item for the wear reminder, backed by the account's take switch instead. The
 * switch is read by watchId through StateManager at construction and on watch change, or from
 * AccountUtil's account when account data changes. Only a non-null value differing from the off
 * value is applied.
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
 * 穿戴提醒
 */
public class WearRemindFunctionItem extends AbstractFunctionItem {

    public WearRemindFunctionItem(Context context) {
        super(context);
        // Unlike the water item, the switch is loaded straight away, using mContext and watchId as
        // they stand once super(context) returns.
        loadAccountSwitch();
    }

    @Override
    protected void loadAccountSwitch() {
        WatchAccount watchAccount = StateManager.getInstance().getWatchAccountById(mContext, watchId);
        // A null or off take switch keeps the existing state, so this never switches the item off.
        if (watchAccount != null && watchAccount.getTakeSwitch() != null && watchAccount.getTakeSwitch() != getOffSwitchValue()) {
            setFuncSwitchState(watchAccount.getTakeSwitch());
        }
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(true, R.drawable.more_adorn_icon,
                R.drawable.more_adorn_icon_close, R.string.more_fun_wear_remind);
    }


    @Override
    public void dealWatchChanged() {
        loadAccountSwitch();
    }


    @Override
    protected void onAccountDataChanged() {
        // Reads the account through AccountUtil instead of by watchId.
        WatchAccount watchAccount = AccountUtil.getWatchAccount(mContext);
        if (watchAccount != null && watchAccount.getTakeSwitch() != null && watchAccount.getTakeSwitch() != getOffSwitchValue()) {
            setFuncSwitchState(watchAccount.getTakeSwitch());
            //更新已完成
            postFunctionEvent(1, getPackageName(), watchId, getOffSwitchValue());
        }
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.wear.remind";
    }

    @Override
    public void onItemClick(Bundle mBundle) {
        super.onItemClick(mBundle);
        // The parent click handling runs first, then the wear screen starts.
        ActivityStarter.startWear(mContext);
    }
}
