/*
 * Auto answer entry with a switch whose on/off state mirrors the watch account's force call
 * switch. The state is copied quietly when the item is built or the watch changes. On an account
 * table change it is copied together with a type 1 FunctionEvent. A click opens the auto answer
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
 * @Description: 自动接听
 */

public class AutoCallFunctionItem extends AbstractFunctionItem {
    public AutoCallFunctionItem() {
    }

    public AutoCallFunctionItem(Context context) {
        super(context);
        // Called after super(context), so mContext is set for the account lookup.
        loadAccountSwitch();
    }

    @Override
    protected void loadAccountSwitch() {
        WatchAccount watchAccount = AccountUtil.getWatchAccount(mContext);
        // A null account or null switch leaves the state as it is, which is 1 on a new item; the
        // boxed switch value is unboxed for the compare.
        if (watchAccount != null && watchAccount.getForceCallSwitch() != null
                && watchAccount.getForceCallSwitch() != getFuncSwitchState()) {
            setFuncSwitchState(watchAccount.getForceCallSwitch());
        }
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(true, R.drawable.more_auto_icon, R.drawable.more_auto_icon_close,
                R.string.more_fun_auto_call);
    }

    @Override
    public void dealWatchChanged() {
        loadAccountSwitch();
    }

    @Override
    protected void onAccountDataChanged() {
        WatchAccount watchAccount = AccountUtil.getWatchAccount(mContext);
        // Posts only on a real change. With the item at 1 and the account at 0, the state becomes
        // 0 and one event carrying 0 is posted; a second notice with the account still at 0 posts
        // nothing.
        if (watchAccount != null && watchAccount.getForceCallSwitch() != null &&
                watchAccount.getForceCallSwitch() != getFuncSwitchState()) {
            setFuncSwitchState(watchAccount.getForceCallSwitch());
            postFunctionEvent(1, getPackageName(),
                    watchId, getFuncSwitchState());
        }
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        ActivityStarter.startAutoCall(mContext, true);
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.auto.call";
    }
}
