/*
 * App mall entry with no switch. A click checks the mall module switch stored for the current
 * watch and either opens the mall or shows a toast.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.widget.phone.toast.ToastUtil;

public class AppMallFuntionItem extends AbstractFunctionItem {

    public AppMallFuntionItem(Context context) {
        super(context);
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.app.mall";
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_mall_icon, R.drawable.more_mall_icon,
                R.string.more_fun_app_mall);
    }

    @Override
    protected void loadAccountSwitch() {
    }

    @Override
    public void dealWatchChanged() {
    }

    @Override
    protected void onAccountDataChanged() {
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        // The switch is read from the local database for the watch StateManager reports as
        // current, not for the static watchId.
        WatchAccount watchAccount = StateManager.getInstance()
                .getCurrentWatch(mContext);
        ModuleSwitch appMallSwitch = ModuleSwitchApi.
                getModuleSwitchByModuleFromDB(ModuleSwitchConstant.ModuleIdentifier.MODULE_APP_MALL, watchAccount, mContext);
        LogUtil.d("dealAppMall", "appMallSwitch-->" + appMallSwitch);
        // Two cases give the same toast: no stored switch or no display state, and a display state
        // of ModuleSwitch_VisibleButUseless. Any other display value opens the mall.
        if (appMallSwitch == null || appMallSwitch.getDisplay() == null) {
            ToastUtil.toastFail(R.string.app_mall_update, ToastUtil.LENGTH_SHORT);
        } else if (appMallSwitch.getDisplay() == ModuleSwitchConstant.State.ModuleSwitch_VisibleButUseless) {
            ToastUtil.toastFail(R.string.app_mall_update, ToastUtil.LENGTH_SHORT);
        } else {
            H5Api.startAppMall(mContext);
        }
    }
}
