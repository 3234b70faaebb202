/*
 * Declares the switch operations in paired local and network variants, taking SwitchParam or
 * UpdateSwitchParam arguments. Most methods return RxJava observables, but getSwitchBeanLocal
 * returns its SwitchBean directly. The combined lookup takes an
 * IAppSwitchService.LocalSwitchListListener as well as returning an Observable.
 */
package com.brirevan.system.service;

import android.support.annotation.NonNull;

import com.brirevan.component.api.system.IAppSwitchService;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;

import java.util.List;

import rx.Observable;

public interface ISwitchService {

    /**
     * 从网络上获取开关列表
     */
    Observable<List<SwitchBean>> getSwitchListNet(SwitchParam switchParam);

    /**
     * 获取本地开关
     */
    Observable<SwitchBean> getSwitchBeanLocalSync(String watchId, @NonNull Integer switchId, @NonNull Integer searchType);

    /**
     * 获取本地开关列表
     */
    Observable<List<SwitchBean>> getSwitchListLocalSync(String watchId, @NonNull Integer searchType);

    /**
     * 本地上传开关状态
     */
    Observable<UpdateSwitchParam> updateSwitchLocal(UpdateSwitchParam updateSwitchParam);

    /**
     * 本地上传开关状态
     */
    Observable<UpdateSwitchParam> updateSwitchLocalByType(UpdateSwitchParam updateSwitchParam, @NonNull Integer searchType);

    /**
     * 网络上上传开关状态
     */
    Observable<UpdateSwitchParam> updateSwitchNet(UpdateSwitchParam updateSwitchParam);

    /**
     * 网络上上传开关状态
     */
    Observable<UpdateSwitchParam> updateSwitchNetByType(UpdateSwitchParam updateSwitchParam, @NonNull Integer searchType);

    /**
     * 获取本地开关
     */
    SwitchBean getSwitchBeanLocal(String watchId, @NonNull Integer switchId, @NonNull Integer searchType);

    /**
     * 先从本地，后从网络
     */
    Observable<List<SwitchBean>> getSwitchBeanLocalThenNet(SwitchParam switchParam, IAppSwitchService.LocalSwitchListListener listener);
}
