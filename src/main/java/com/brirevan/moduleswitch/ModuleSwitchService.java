/*
 * Declares the module switch API for watches. The init calls fetch switch settings from the
 * network, store them, and yield a watch id. The lookups read a stored switch for one module and
 * one watch, or one switch per watch in a list. The remaining calls show a tip dialog for a switch
 * or delete stored switches.
 */
package com.brirevan.moduleswitch;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;

import java.util.List;

import rx.Observable;

public interface ModuleSwitchService {

    /**
     * 需要请求网络
     */
    Observable<String> initModuleSwitch(@NonNull Context context);

    /**
     * 需要请求网络
     */
    Observable<String> initModuleSwitch(@NonNull Context context, List<String> watchIds, List<Integer> modules);

    @Deprecated
    ModuleSwitch getModuleSwitchByModuleFromDB(@NonNull Integer module, @NonNull Context context);

    /**
     * The implementation defers the read until subscription and runs it on the io scheduler, while
     * the deprecated variant above reads on the calling thread.
     */
    Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(@NonNull Integer module, @NonNull Context context);

    @Deprecated
    ModuleSwitch getModuleSwitchByModuleFromDB(@NonNull Integer module, @NonNull WatchAccount watchAccount, @NonNull Context context);

    Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(@NonNull Integer module, @NonNull WatchAccount watchAccount, @NonNull Context context);

    /**
     * The emitted list follows the order of watchAccountList and holds null for each watch with no
     * stored switch.
     */
    Observable<List<ModuleSwitch>> getModuleSwitchsByModuleFromDBSync(@NonNull Integer module, @NonNull List<WatchAccount> watchAccountList, @NonNull Context context);

    void showModuleUselessTipDialog(@NonNull Activity activity, @NonNull ModuleSwitch moduleSwitch);

    boolean clearAllModuleSwitch();
    
    /**
     * 删除指定watchId对应的功能开关
     * @param watchId 手表id
     * @return true 删除成功
     */
    boolean deleteModuleSwitchByWatchId(String watchId);
}
