/*
 * Shows the 'More' page entry for the data-usage helper, gated on click by the module switch
 * stored for the current watch account. The switch is read synchronously from the local database
 * in the click handler. A visible switch logs a behavior record and opens the helper, a
 * visible-but-unusable switch is handed to FlowHelpUtils, and a missing switch or any other state
 * does nothing. No switch, red point or event registration is kept by the item.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.flowhelp.FlowHelpBehavior;
import com.brirevan.watch.view.flowhelp.FlowHelpUtils;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * 流量助手 功能项
 */
public class FlowHelpFunctionItem extends AbstractFunctionItem {

    public FlowHelpFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected void loadAccountSwitch() {

    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_watchcelluar_icon, R.drawable.more_watchcelluar_icon,
                R.string.more_fun_flow_help);
    }

    /**
     * Both lifecycle overrides only call the parent, so the item registers for no events.
     */
    @Override
    protected void onContextAttached() {
        super.onContextAttached();
    }

    @Override
    protected void onItemCleared() {
        super.onItemCleared();
    }

    @Override
    public void onItemClick(Bundle itemClickEvent) {
        super.onItemClick(itemClickEvent);

        // Reads the switch for whichever watch account is current at click time, not a stored
        // watchId.
        WatchAccount watchAccount = AccountUtil.getWatchAccount(mContext);
        // 71: module switch code of the flow helper
        ModuleSwitch moduleSwitchByModuleFromDB =
            ModuleSwitchApi.getModuleSwitchByModuleFromDB(ModuleSwitchConstant.ModuleIdentifier.MODULE_FLOW_HELP,
                watchAccount, mContext);
        LogUtil.d("moduleSwitch:" + moduleSwitchByModuleFromDB);
        // Unlike a visible switch, a missing record leaves the click without effect beyond the log
        // line, and so does a hidden state.
        if (moduleSwitchByModuleFromDB != null) {
            // Visible opens the helper after logging the behavior; visible-but-unusable lets
            // FlowHelpUtils decide what to show for that switch.
            if (moduleSwitchByModuleFromDB.getDisplay() == ModuleSwitchConstant.State.ModuleSwitch_Visible) {
                //跳转流量助手
                FlowHelpBehavior
                    .logBehavior(mContext, 1,
                        "2", null);
                ActivityStarter.startFlowHelp(mContext);
            } else if (moduleSwitchByModuleFromDB.getDisplay() == ModuleSwitchConstant.State.ModuleSwitch_VisibleButUseless) {
                //可见但不可用
                FlowHelpUtils.handleModuleSwitch(moduleSwitchByModuleFromDB, mContext);
            }
        }

    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "come.xtc.flow.monitoring";
    }

    @Override
    public void dealWatchChanged() {

    }

    @Override
    protected void onAccountDataChanged() {

    }
}
