/*
 * Declares access to watch switch data across local and network variants, and most results come
 * back as RxJava 1 Observables of SwitchBean or UpdateSwitchParam. Reads are keyed by watchId,
 * switchId and searchType, or by a SwitchParam. Updates come in a plain form and a per-searchType
 * form, and each has a network variant and a local variant. Switch listeners are held under string
 * keys and callers must remove them. handlerImData takes an ImMessage push as a further entry
 * point for switch updates.
 */
package com.brirevan.component.api.system;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;

import java.util.List;

import rx.Observable;

public interface IAppSwitchService {
    /**
     * 获取本地开关列表
     *
     * @param searchType 应用搜索类型
     */
    Observable<List<SwitchBean>> getSwitchListLocalSync(Context context,
                                                        String watchId,
                                                        @NonNull Integer searchType);

    /**
     * 获取应用开关列表
     *
     * @param param        {watchId: 手表id
     *                     appType 应用类型
     *                     searchType 应用搜索类型，查询那块的switch}
     */
    Observable<List<SwitchBean>> getSwitchBeanLocalThenNet(Context context,
                                                           SwitchParam param,
                                                           LocalSwitchListListener listListener);

    /**
     * 获取本地开关
     *
     * @param switchId   根据{@see SwitchIdConstant}来查询对应开关
     * @param searchType 应用搜索类型
     */
    SwitchBean getSwitchBeanLocal(Context context,
                                  String watchId,
                                  @NonNull Integer switchId,
                                  @NonNull Integer searchType);

    /**
     * 获取本地开关
     *
     * @param switchId   根据{@see SwitchIdConstant}来查询对应开关
     * @param searchType 应用搜索类型
     */
    Observable<SwitchBean> getSwitchBeanLocalSync(Context context,
                                                  String watchId,
                                                  @NonNull Integer switchId,
                                                  @NonNull Integer searchType);

    /**
     * 获取应用开关列表
     *
     * @param switchParam {watchId: 手表id
     *                    appType 应用类型
     *                    searchType 应用搜索类型，查询那块的switch}
     */
    Observable<List<SwitchBean>> getSwitchListNet(Context context,
                                                  SwitchParam switchParam);

    /**
     * 更新单个开关
     *
     * @param param {@see UpdateSwitchParam}
     */
    Observable<UpdateSwitchParam> updateSwitchNet(Context context,
                                                  UpdateSwitchParam param);

    /**
     * 根据searchType更新开关
     *
     * @param param {@see UpdateSwitchParam}
     */
    Observable<UpdateSwitchParam> updateSwitchNetByType(Context context,
                                                        UpdateSwitchParam param,
                                                        @NonNull Integer searchType);

    /**
     * 更新本地单个开关
     */
    Observable<UpdateSwitchParam> updateSwitchLocal(Context context,
                                                    final UpdateSwitchParam param);

    /**
     * 根据searchType更新本地开关
     *
     * @param param      {@see UpdateSwitchParam}
     * @param searchType 应用搜索类型
     */
    Observable<UpdateSwitchParam> updateSwitchLocalByType(Context context,
                                                          final UpdateSwitchParam param,
                                                          @NonNull Integer searchType);

    /**
     * 增加开关监听，请记住移除。
     */
    void addSwitchListener(String key,
                           AppSwitchListener listener);

    /**
     * 移除开关监听
     */
    void removeSwitchListener(String key);


    /**
     * Has the same name and UpdateSwitchParam argument as AppSwitchListener.updateSwitchListener,
     * so an implementation can pass that same object on to the listeners registered by key.
     */
    void updateSwitchListener(UpdateSwitchParam param);

    /**
     * 清除所有监听者
     */
    void clearSwitchListener();

    /**
     * 处理Im推送过来的更新开关指令
     */
    void handlerImData(Context context,
                       ImMessage imMessage);

    /**
     * Nested callback passed to getSwitchBeanLocalThenNet, separate from the Observable that
     * method returns, for handing over a list of SwitchBean.
     */
    interface LocalSwitchListListener {
        /**
         * 获取开关列表回调
         */
        void onLocalSwitchListListener(List<SwitchBean> switchBeans);
    }
}
