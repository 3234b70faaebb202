/*
 * Static facade over IModuleSwitchService, looked up through Router on every call, for reading,
 * setting up and deleting module switch records and for showing the module-unavailable dialog.
 * Arguments are passed on unchanged. On ComponentNotFoundException each method logs under TAG and
 * falls back: null for the deprecated lookups, Observable.just(null) for the Observable methods,
 * false for deletion, and no action for void calls. Any other exception from the service reaches
 * the caller.
 */
package com.brirevan.common.api;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.IModuleSwitchService;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;

/**
 * ModuleSwitch 业务接口
 *
 */

public class ModuleSwitchApi {
    private static final String TAG = "ModuleSwitchApi";

    /**
     * Deprecated direct read; returns null when the component is missing, so callers must
     * null-check.
     */
    @Deprecated
    public static ModuleSwitch getModuleSwitchByModuleFromDB(int module, Context context){
        ModuleSwitch moduleSwitch = null;
        try {
            moduleSwitch = Router.getService(IModuleSwitchService.class).getModuleSwitchByModuleFromDB(module,context);
        }catch (ComponentNotFoundException e){
            LogUtil.w(TAG, "stareMessageCentreActivity fail",e);
        }
        return moduleSwitch;
    }

    /**
     * Account-scoped form of the deprecated lookup, with the same null fallback.
     */
    @Deprecated
    public static ModuleSwitch getModuleSwitchByModuleFromDB(@NonNull Integer module, @NonNull WatchAccount watchAccount, @NonNull Context context){
        ModuleSwitch moduleSwitch = null;
        try {
            moduleSwitch = Router.getService(IModuleSwitchService.class).getModuleSwitchByModuleFromDB(module, watchAccount, context);
        }catch (ComponentNotFoundException e){
            LogUtil.w(TAG, "stareMessageCentreActivity fail",e);
        }
        return moduleSwitch;
    }

    /**
     * On a missing component this returns Observable.just(null), which in RxJava 1 emits a single
     * null item and then completes, so onNext must accept a null ModuleSwitch.
     */
    public static Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(@NonNull Integer module, @NonNull Context context){
        try {
            return Router.getService(IModuleSwitchService.class).getModuleSwitchByModuleFromDBSync(module,context);
        }catch (ComponentNotFoundException e){
            LogUtil.w(TAG, "getModuleSwitchByModuleFromDBSync fail",e);
        }
        return Observable.just(null);
    }

    /**
     * Same fallback as the overload above, scoped to one WatchAccount.
     */
    public static Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(@NonNull Integer module, @NonNull WatchAccount watchAccount, @NonNull Context context){
        try {
            return Router.getService(IModuleSwitchService.class).getModuleSwitchByModuleFromDBSync(module, watchAccount, context);
        }catch (ComponentNotFoundException e){
            LogUtil.w(TAG, "getModuleSwitchByModuleFromDBSync fail",e);
        }
        return Observable.just(null);
    }

    /**
     * The fallback emits a null list, not an empty one, so subscribers cannot iterate it without a
     * check.
     */
    public static Observable<List<ModuleSwitch>> getModuleSwitchsByModuleFromDBSync(@NonNull Integer module, @NonNull List<WatchAccount> watchAccounts, @NonNull Context context){
        try {
            return Router.getService(IModuleSwitchService.class).getModuleSwitchsByModuleFromDBSync(module, watchAccounts, context);
        }catch (ComponentNotFoundException e){
            LogUtil.w(TAG, "getModuleSwitchByModuleFromDBSync fail",e);
        }
        return Observable.just(null);
    }

    /**
     * The fallback emits a single null String in place of a result.
     */
    public static Observable<String> initModuleSwitch(@NonNull Context context){
        try {
            return Router.getService(IModuleSwitchService.class).initModuleSwitch(context);
        }catch (ComponentNotFoundException e){
            LogUtil.w(TAG, "initModuleSwitch fail",e);
        }
        return Observable.just(null);
    }

    public static Observable<String> initModuleSwitch(@NonNull Context context, List<String> watchIds, List<Integer> modules){
        try {
            return Router.getService(IModuleSwitchService.class).initModuleSwitch(context, watchIds, modules);
        }catch (ComponentNotFoundException e){
            LogUtil.w(TAG, "initModuleSwitch fail",e);
        }
        return Observable.just(null);
    }


    /**
     * Void call; nothing is cleared if the component is missing.
     */
    public static void clearAllModuleSwitch(){
        try {
            Router.getService(IModuleSwitchService.class).clearAllModuleSwitch();
        }catch (ComponentNotFoundException e){
            LogUtil.w(TAG, "clearAllModuleSwitch fail",e);
        }
    }


    /**
     * Returns false both when the service reports failure and when the component is absent, so
     * callers cannot tell the two apart.
     */
    public static boolean deleteModuleSwitchByWatchId(String watchId){
        try {
            return Router.getService(IModuleSwitchService.class).deleteModuleSwitchByWatchId(watchId);
        }catch (ComponentNotFoundException e){
            LogUtil.w(TAG, "deleteModuleSwitchByWatchId fail",e);
        }
        return false;
    }

    /**
     * 弹窗提示模块不可用
     */
    public static void showModuleUselessTipDialog(Activity mActivity,
        ModuleSwitch moduleSwitch) {
        // Shows nothing when the component is missing; the Activity is handed to the service
        // unchanged.
        try {
            Router.getService(IModuleSwitchService.class).showModuleUselessTipDialog(mActivity, moduleSwitch);
        }catch (ComponentNotFoundException e){
            LogUtil.w(TAG, "showModuleUselessTipDialog fail",e);
        }
    }

}
