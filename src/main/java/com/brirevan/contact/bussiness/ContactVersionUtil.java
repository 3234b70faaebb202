/*
 * Answers whether contact features are available by reading stored module switches through the
 * held Context, plus one device-support check for head editing. Every switch lookup is a
 * synchronous ModuleSwitchApi database read. isInvisible turns a switch into yes or no: only a
 * switch that exists and has display equal to ModuleSwitch_InVisible hides a feature, so a missing
 * switch or a null display counts as available.
 */
package com.brirevan.contact.bussiness;

import android.content.Context;

import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;

/**
 * 通讯录各功能是否可用：按手表型号和服务器下发的模块开关判断。
 * 没有开关数据时按可用处理。
 */
public class ContactVersionUtil {

    private final Context context;

    public ContactVersionUtil(Context context) {
        this.context = context;
    }

    /**
     * The listener is told the contact-head switch (display 0 open the head, 1 open the details,
     * 2 shown but not usable) at once when the switch is known.
     */
    public void setHeadSwitchListener(ContactHeadSwitchListener listener) {
        // When the switch is absent the listener is never called, so it must treat silence as the
        // default state.
        ModuleSwitch moduleSwitch = getModuleSwitch(ModuleSwitchConstant.ModuleIdentifier.Module_ContactHead);
        if (listener != null && moduleSwitch != null) {
            listener.onSwitchState(moduleSwitch);
        }
    }

    /**
     * 是否支持短号：短号开关不是"不展现"
     */
    public boolean isSupportShortNumber(WatchAccount watchAccount) {
        if (watchAccount == null) {
            return false;
        }
        // Unlike the other checks, this one asks for the switch of the given watch account; a null
        // account answers false before any lookup.
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(
                ModuleSwitchConstant.ModuleIdentifier.Module_ContactShortNumber, watchAccount, context);
        return !isInvisible(moduleSwitch);
    }

    /**
     * 是否可以给手表发排序请求（排序开关不是"不展现"）
     */
    public boolean sendApplyRequest() {
        return !isInvisible(getModuleSwitch(ModuleSwitchConstant.ModuleIdentifier.Module_Contact_Sort));
    }

    /**
     * 排序开关的显示状态，没有开关时为0（可用）；2 为展现但不可用
     */
    public int getSortType() {
        ModuleSwitch moduleSwitch = getModuleSwitch(ModuleSwitchConstant.ModuleIdentifier.Module_Contact_Sort);
        // A missing switch and a missing display both fall back to ModuleSwitch_Visible. Otherwise
        // the raw display value is returned, so callers must handle values other than visible and
        // invisible.
        if (moduleSwitch == null || moduleSwitch.getDisplay() == null) {
            return ModuleSwitchConstant.State.ModuleSwitch_Visible;
        }
        return moduleSwitch.getDisplay();
    }

    /**
     * 是否支持远程添加好友（添加好友的开关不是"不展现"）
     */
    public boolean isSupportRemoteAdd() {
        return !isInvisible(getModuleSwitch(ModuleSwitchConstant.ModuleIdentifier.Module_Add_Friend_ApplyDialog));
    }

    /**
     * 是否可以编辑联系人头像
     */
    public boolean isSupportEditHead() {
        return FunSupportUtil.isSupportContactHeadImg(context);
    }

    private ModuleSwitch getModuleSwitch(int module) {
        return ModuleSwitchApi.getModuleSwitchByModuleFromDB(module, context);
    }

    private static boolean isInvisible(ModuleSwitch moduleSwitch) {
        // The null checks come first because comparing a null Integer display with the int
        // constant would unbox it and throw.
        return moduleSwitch != null && moduleSwitch.getDisplay() != null
                && moduleSwitch.getDisplay() == ModuleSwitchConstant.State.ModuleSwitch_InVisible;
    }
}
