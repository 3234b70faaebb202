package com.brirevan.component.api.moduleswitch;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;

import java.util.List;

import rx.Observable;

/**
 * 模块开关管理
 */
public interface IModuleSwitchService {


    /**
     * 描述:初始化模块初始化信息
     * <p/>
     *
     * @param context
     * @return
     */
    Observable<String> initModuleSwitch(@NonNull Context context);

    /**
     *  初始化数据
     */
    Observable<String> initModuleSwitch(@NonNull Context context, List<String> watchIds,
                                               List<Integer> modules);

    /**
     * 描述:按不同的模块来获取数据 没区分手表
     * <p/>
     *
     * @param module
     * @param context
     * @return
     */
    @Deprecated
    ModuleSwitch getModuleSwitchByModuleFromDB(@NonNull Integer module, @NonNull Context context);

    /**
     * 描述:以Observable形式按不同的模块来获取数据
     * <p/>
     *
     * @param module
     * @param context
     * @return
     */
    Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(@NonNull Integer module, @NonNull Context context);

    /**
     * 描述:按不同的模块来获取数据 区分手表
     * <p/>
     *
     * @param module
     * @param watchAccount
     * @param context
     * @return
     */
    @Deprecated
    ModuleSwitch getModuleSwitchByModuleFromDB(@NonNull Integer module, @NonNull WatchAccount watchAccount,
                                               @NonNull Context context);

    /**
     * 描述:以Observable形式按不同的模块来获取数据 区分手表
     * <p/>
     *
     * @param module
     * @param watchAccount
     * @param context
     * @return
     */
    Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(@NonNull Integer module, @NonNull WatchAccount watchAccount,
                                                               @NonNull Context context);

    /**
     * 描述:按不同的模块来获取数据数组
     * <p/>
     *
     * @param module
     * @param watchAccountList
     * @param context
     * @return
     */
    Observable<List<ModuleSwitch>> getModuleSwitchsByModuleFromDBSync(@NonNull Integer module, @NonNull List<WatchAccount> watchAccountList,
                                                                       @NonNull Context context);

    /**
     * 描述:清除所有数据
     * <p/>
     *
     * @return
     */
    boolean clearAllModuleSwitch();

    /*
     * 描述:根据watchId删除相关数据
     * <p/>
     *
     * @param watchId
     * @return boolean
     */
    boolean deleteModuleSwitchByWatchId(String watchId);



    /**
     * 描述:显示模块不可用的提示弹窗
     * <p/>
     *
     * @param activity
     * @param moduleSwitch
     */
    void showModuleUselessTipDialog(@NonNull Activity activity, @NonNull ModuleSwitch moduleSwitch);
}
