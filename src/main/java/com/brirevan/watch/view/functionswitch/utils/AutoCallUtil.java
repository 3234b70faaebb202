/*
 * Helpers for the auto-call feature. It holds the auto and non-auto type values and a check that a
 * module switch marks the watch firmware as too old, which decides whether the module's upgrade
 * tip dialog is shown. It also checks whether a contact has a first or second relation to the
 * watch.
 */
package com.brirevan.watch.view.functionswitch.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.watch.service.account.MobileWatchService;

/**
 * 自动来电相关帮助类
 */
public class AutoCallUtil {

    //自动/非自动类型取值
    public static final Integer AUTO_TYPE = 1;
    public static final Integer NON_AUTO_TYPE = 0;

    public static boolean isOldVersion(ModuleSwitch moduleSwitch){

        // Old firmware means display value 2 with non-empty tips; a null switch counts as not old.
        return moduleSwitch != null && moduleSwitch.getDisplay() == 2 && !TextUtils.isEmpty(moduleSwitch.getTips());
    }


    /**
     * 判断手表版本，如果是旧版本，需要弹框升级弹框
     *
     * @param moduleSwitch 模块开关
     * @return true需要弹框
     */
    public static boolean showUpdateFireWareDialog(Context context, ModuleSwitch moduleSwitch) {
        //手表版本不支持新功能需要提升升级
        if (!isOldVersion(moduleSwitch)){
            return false;
        }

        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        ModuleSwitchApi.showModuleUselessTipDialog((Activity)context,moduleSwitch);

        return true;
    }



    /**
     * 用于判断通讯关系
     */
    public static boolean isBinder(DbContact stranger){
        if(stranger == null){
            return false;
        }

        // Comparing from the constants means a null relation type yields false instead of
        // throwing.
        return MobileWatchService.RelationType.FIRST.equals(stranger.getMobileWatchType())
                || MobileWatchService.RelationType.SECOND.equals(stranger.getMobileWatchType());
    }
}
