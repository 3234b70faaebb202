/*
 * Provides the 'More' page entry that opens the change-watch helper, but only after checking that
 * module's switch for the current watch account in the local database. On click the switch lookup
 * runs as an Rx observable whose result is handled on the main thread. A visible or absent switch
 * records a behavior event and opens TalentAccountAvailableListActivity, a visible-but-unusable
 * switch shows the module's tip dialog, and any other state only logs. The account, watch-change
 * and switch-loading hooks are empty, so the item keeps no switch state or red point of its own
 * and only acts on click.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.account.talent.TalentAccountAvailableListActivity;
import com.brirevan.watch.view.account.talent.utils.TalentAccountChangeWatchBehavior;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChangeWatchHelperFunctionItem extends AbstractFunctionItem {

    public ChangeWatchHelperFunctionItem() {
    }

    public ChangeWatchHelperFunctionItem(Context context) {
        super(context);
    }

    /**
     * Left empty because this item shows no on/off switch; its availability is decided per click
     * from the module switch instead.
     */
    @Override
    protected void loadAccountSwitch() {

    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_talent_account_icon, R.drawable.more_talent_account_icon, R.string.more_fun_change_watch_helper);
    }

    @Override
    public void dealWatchChanged() {

    }

    @Override
    protected void onAccountDataChanged() {

    }

    @Override
    public void onItemClick(Bundle itemClickEvent) {
        // The parent click handling runs first, then the module switch is looked up. Results are
        // observed on the main thread because every branch below either starts an activity or
        // shows a dialog.
        super.onItemClick(itemClickEvent);
        // 89: module switch code of the change watch helper
        ModuleSwitchApi.getModuleSwitchByModuleFromDBSync(ModuleSwitchConstant.ModuleIdentifier.MODULE_CHANGE_WATCH_TALENT_ACCOUNT, AccountUtil.getWatchAccount(mContext), mContext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ModuleSwitch>() {
                    @Override
                    public void call(ModuleSwitch moduleSwitch) {
                        onModuleSwitchLoaded(moduleSwitch);
                    }

                    public void onModuleSwitchLoaded(ModuleSwitch moduleSwitch) {
                        LogUtil.d("获取到的 换表助手 功能开关 moduleSwitch = " + moduleSwitch);
                        // A missing switch record is treated like a visible one: the behavior
                        // event is still sent and the list activity still opens, so the helper
                        // stays reachable when no switch has been stored.
                        if (moduleSwitch == null) {
                            LogUtil.w("获取到的 换表助手 功能开关为空");
                            TalentAccountChangeWatchBehavior.sendSimpleBehavior(mContext, "More_ChangeAssistant");
                            ActivityStarter.startActivityClass(mContext, TalentAccountAvailableListActivity.class);
                            return;
                        }
                        if (moduleSwitch.getDisplay() == ModuleSwitchConstant.State.ModuleSwitch_Visible) {
                            LogUtil.d("获取到的 换表助手 功能开关 可见  跳转到 耗电排行页面");
                            TalentAccountChangeWatchBehavior.sendSimpleBehavior(mContext, "More_ChangeAssistant");
                            ActivityStarter.startActivityClass(mContext, TalentAccountAvailableListActivity.class);
                        } else if (moduleSwitch.getDisplay() == ModuleSwitchConstant.State.ModuleSwitch_VisibleButUseless) {
                            LogUtil.d("获取到的 换表助手 功能开关 可见不可用  点击弹出提示框");
                            // The tip dialog needs an Activity; when the item holds any other kind
                            // of context, a visible-but-unusable switch makes the click do nothing
                            // beyond the log line.
                            if (mContext instanceof Activity) {
                                ModuleSwitchApi.showModuleUselessTipDialog((Activity) mContext,moduleSwitch);
                            }
                        }else{
                            // Any display state other than visible or visible-but-unusable, such
                            // as hidden, makes the click a no-op apart from this log.
                            LogUtil.v("获取到的 换表助手 功能开关  不可见，点击无效");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed lookup is only logged, so the click then has no visible effect
                        // and no activity is started.
                        LogUtil.d("获取 换表助手 功能开关失败："+ Log.getStackTraceString(throwable));
                    }
                });
    }

    @Override
    protected int getItemType() {
        // Returns 0, the same item type every function item in this package reports.
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.change.watch.helper";
    }
}
