/*
 * Opens the power-consumption rankings screen and shows a "new" badge until the first successful
 * open. The screen is gated by a module switch read from the database. The badge state comes from
 * a boolean in SharedTool, read at construction and on watch change. A click fetches the module
 * switch for the current watch account and handles it on the main thread. If the switch is
 * visible, the screen opens and the badge is cleared. If it is visible but unusable, a tip dialog
 * is shown when the context is an Activity. Any other value does nothing, and lookup failures are
 * only logged.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.api.PowerRankingsApi;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.home.more.function.FunctionEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PowerConsumptionRankingsFuntionItem extends AbstractFunctionItem {
    public PowerConsumptionRankingsFuntionItem(Context context) {
        super(context);
        refreshNewIcon();
    }

    @Override
    protected void onAccountDataChanged() {

    }

    @Override
    protected void loadAccountSwitch() {

    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_electricity_rankings_icon, R.drawable.more_electricity_rankings_icon,
                R.string.more_fun_power_consumption_rankings);
    }

    @Override
    public void dealWatchChanged() {
        refreshNewIcon();
    }

    /**
     * Nothing happens synchronously on click; the outcome depends on the module switch delivered
     * to the subscriber.
     */
    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        // 从数据库获取模块开关状态
        ModuleSwitchApi.getModuleSwitchByModuleFromDBSync(ModuleSwitchConstant.ModuleIdentifier.MODULE_POWER_CONSUMPTION_RANKINGS,
                AccountUtil.getWatchAccount(mContext), mContext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ModuleSwitch>() {
                    @Override
                    public void call(ModuleSwitch moduleSwitch) {
                        handleModuleSwitch(moduleSwitch);
                    }

                    // A plain helper inside the anonymous subscriber, called only from call.
                    public void handleModuleSwitch(ModuleSwitch moduleSwitch) {
                        LogUtil.d("\u83b7\u53d6\u5230\u7684 \u8017\u7535\u6392\u884c \u529f\u80fd\u5f00\u5173 moduleSwitch = " + moduleSwitch);
                        // A missing switch means no screen and no badge change.
                        if (moduleSwitch == null) {
                            LogUtil.w("\u83b7\u53d6\u5230\u7684 \u8017\u7535\u6392\u884c \u529f\u80fd\u5f00\u5173\u4e3a\u7a7a");
                            return;
                        }
                        //开关为 可见时，才显示。
                        if (moduleSwitch.getDisplay() == ModuleSwitchConstant.State.ModuleSwitch_Visible) {
                            LogUtil.d("\u83b7\u53d6\u5230\u7684 \u8017\u7535\u6392\u884c \u529f\u80fd\u5f00\u5173 \u53ef\u89c1  \u8df3\u8f6c\u5230 \u8017\u7535\u6392\u884c\u9875\u9762");
                            PowerRankingsApi.startPowerConsumptionRankingsActivity(mContext,"More_PowerRankings");
                            //如果新标志是显示状态，点击，隐藏。
                            if (SharedTool.getInstance(mContext).getPowerConsumptionRankings()) {
                                setShowExtraIcon(false);
                                //记录已经点击了。
                                SharedTool.getInstance(mContext).savePowerConsumptionRankings(false);
                                // 通知 功能项 new 标 的显示状态
                                FunctionEvent event = new FunctionEvent();
                                event.setChangeType(2);
                                event.setWatchId(watchId);
                                event.setPackageName(getPackageName());
                                // Carries isShowExtraIcon(), which the hide call above has just
                                // made false.
                                event.setShowExtraIcon(isShowExtraIcon());
                                postEvent(event);
                            }
                            //开关为 可见不可用时，弹窗提示。
                        } else if (moduleSwitch.getDisplay() == ModuleSwitchConstant.State.ModuleSwitch_VisibleButUseless) {
                            LogUtil.d("\u83b7\u53d6\u5230\u7684 \u8017\u7535\u6392\u884c \u529f\u80fd\u5f00\u5173 \u53ef\u89c1\u4e0d\u53ef\u7528  \u70b9\u51fb\u5f39\u51fa\u63d0\u793a\u6846");
                            // Without an Activity context no dialog can be shown, so the click
                            // ends after the log line.
                            if (mContext instanceof Activity) {
                                ModuleSwitchApi.showModuleUselessTipDialog((Activity) mContext, moduleSwitch);
                            }
                            //开关为 不可见，点击无效。
                        } else {
                            LogUtil.v("\u83b7\u53d6\u5230\u7684 \u8017\u7535\u6392\u884c \u529f\u80fd\u5f00\u5173  \u4e0d\u53ef\u89c1\uff0c\u70b9\u51fb\u65e0\u6548");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged; the screen and badge are left untouched.
                        LogUtil.d("\u83b7\u53d6 \u8017\u7535\u6392\u884c \u529f\u80fd\u5f00\u5173\u5931\u8d25\uff1a" + Log.getStackTraceString(throwable));
                    }
                });

    }



    @Override
    protected int getItemType() {
        return 2;
    }


    @Override
    protected String getDefaultPackageName() {
        return "come.xtc.power.consumption.rankings";
    }


    /**
     * 加载 耗电排行 new 标的是否显示状态
     */
    private void refreshNewIcon() {
        // The badge is set both on and off from the stored flag, so a watch change can show it
        // again or hide it.
        boolean isShow = SharedTool.getInstance(mContext).getPowerConsumptionRankings();
        setExtraIconInfo(isShow, null, R.drawable.home_more_newicon);
    }

}
