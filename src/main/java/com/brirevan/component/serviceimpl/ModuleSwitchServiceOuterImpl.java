/*
 * Implements IModuleSwitchService by forwarding every call unchanged to the object returned by
 * ModuleSwitchServiceImpl.getDefaultInstance(). That instance is looked up again on each call and
 * nothing is stored in this class. Any module-switch state therefore lives behind that instance
 * and not here. The return values, whether Observables, switches or booleans, come back exactly as
 * the delegate produces them.
 */
package com.brirevan.component.serviceimpl;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.IModuleSwitchService;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.moduleswitch.ModuleSwitchServiceImpl;

import java.util.List;

import rx.Observable;

public class ModuleSwitchServiceOuterImpl implements IModuleSwitchService {
    @Override
    public Observable<String> initModuleSwitch(@NonNull Context context) {
        // The Observable is returned unsubscribed, so the initialisation does not start until the
        // caller subscribes.
        return ModuleSwitchServiceImpl.getDefaultInstance().initModuleSwitch(context);
    }

    @Override
    public Observable<String> initModuleSwitch(@NonNull Context context, List<String> watchIds, List<Integer> modules) {
        // The watchId and module lists are passed as given; no null or empty check is made here,
        // so that handling is left to the delegate.
        return ModuleSwitchServiceImpl.getDefaultInstance().initModuleSwitch(context, watchIds, modules);
    }

    @Override
    public Observable<List<ModuleSwitch>> getModuleSwitchsByModuleFromDBSync(@NonNull Integer module, @NonNull List<WatchAccount> watchAccountList, @NonNull Context context) {
        // The parameter order is module, account list, context, exactly as the delegate expects;
        // the results come as a list inside one Observable.
        return ModuleSwitchServiceImpl.getDefaultInstance().getModuleSwitchsByModuleFromDBSync(module, watchAccountList, context);
    }

    @Override
    public ModuleSwitch getModuleSwitchByModuleFromDB(@NonNull Integer module, @NonNull Context context) {
        // The overloads without a WatchAccount let the delegate decide which watch the lookup
        // applies to. This one returns the switch directly, and the next one wraps it in an
        // Observable.
        return ModuleSwitchServiceImpl.getDefaultInstance().getModuleSwitchByModuleFromDB(module, context);
    }

    @Override
    public Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(@NonNull Integer module, @NonNull Context context) {
        return ModuleSwitchServiceImpl.getDefaultInstance().getModuleSwitchByModuleFromDBSync(module, context);
    }

    @Override
    public ModuleSwitch getModuleSwitchByModuleFromDB(@NonNull Integer module, @NonNull WatchAccount watchAccount, @NonNull Context context) {
        // Same lookup as above, but limited to the given watchAccount instead of the watch the
        // delegate would choose.
        return ModuleSwitchServiceImpl.getDefaultInstance().getModuleSwitchByModuleFromDB(module, watchAccount, context);
    }

    @Override
    public Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(@NonNull Integer module, @NonNull WatchAccount watchAccount, @NonNull Context context) {
        return ModuleSwitchServiceImpl.getDefaultInstance().getModuleSwitchByModuleFromDBSync(module, watchAccount, context);
    }

    @Override
    public void showModuleUselessTipDialog(@NonNull Activity activity, @NonNull ModuleSwitch moduleSwitch) {
        // An Activity rather than a plain Context is required because the delegate shows a dialog,
        // which needs an Activity window.
        ModuleSwitchServiceImpl.getDefaultInstance().showModuleUselessTipDialog(activity, moduleSwitch);
    }

    @Override
    public boolean clearAllModuleSwitch() {
        return ModuleSwitchServiceImpl.getDefaultInstance().clearAllModuleSwitch();
    }

    @Override
    public boolean deleteModuleSwitchByWatchId(String watchId) {
        // The delegate's boolean result is passed straight back to the caller for this delete and
        // for the clear above.
        return ModuleSwitchServiceImpl.getDefaultInstance().deleteModuleSwitchByWatchId(watchId);
    }
}
