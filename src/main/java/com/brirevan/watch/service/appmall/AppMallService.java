package com.brirevan.watch.service.appmall;

import com.brirevan.component.api.watch.bean.AppDataBean;
import com.brirevan.component.api.watch.bean.AppMallBean;

import java.util.List;

import rx.Observable;

/**
 * 应用商城
 */
public interface AppMallService {

    /**
     * 云端--应用列表
     *
     * @param watchId 手表watchId
     * @return AppMallBean
     */
    Observable<AppMallBean> getAppMallData(String watchId);

    /**
     * 创建或更新 本地AppMallBean表
     *
     * @param appMallBean 应用列表
     * @return boolean 结果
     */
    boolean createOrUpdateLocalAppMall(AppMallBean appMallBean);


    /**
     * 创建或更新 本地AppMallBean表 <异步>
     *
     * @param appMallBean 应用列表数据
     * @return Observable<Boolean> 结果
     */
    Observable<Boolean> createOrUpdateLocalAppMallAsync(AppMallBean appMallBean);

    /**
     * 云端--更新应用列表
     *
     * @param appMallBean 应用列表
     * @return str
     */
    Observable<String> updateAppMallData(AppMallBean appMallBean);


    /**
     * 查询本地AppMallBean数据表 By  getWatchId,最多返回1条
     *
     * @param watchId 手表id
     * @return AppMallBean
     */
    AppMallBean searchLocalAppMallBean(String watchId);

    /**
     * 查询本地AppMallBean数据表<异步>
     *
     * @param watchId 手表id
     * @return AppMallBean
     */
    Observable<AppMallBean> searchLocalAppMallBeanAsync(String watchId);

    /**
     * 删除本地AppMallBean数据表 By  getWatchId
     *
     * @param watchId 手表id
     * @return ture：成功，  false：失败
     */
    boolean deleteLocalAppMallBean(String watchId);


    /**
     * 删除本地AppMallBean数据表__异步
     *
     * @param watchId 手表id
     * @return Observable<Boolean> 结果
     */
    Observable<Boolean> deleteLocalAppMallBeanAsync(String watchId);


    /**
     * 云端--扫描已安装应用列表
     *
     * @param appMallBean 应用列表数据
     * @return 云端--扫描已安装应用列表
     */
    Observable<List<AppDataBean>> getInstallAppData(AppMallBean appMallBean);


    /**
     * 插入 本地AppDataBean 列表
     *
     * @param appDataBeanList 应用列表
     * @return ture：成功，  false：失败
     */
    boolean createLocalInstallAppData(List<AppDataBean> appDataBeanList);

    /**
     * 删除本地已安装应用列表
     *
     * @param watchId 手表id
     * @return ture：成功，  false：失败
     */
    boolean deleteLocalAppData(String watchId);


    /**
     * 查询本地已安装应用列表
     *
     * @param watchId 手表id
     * @return List<AppDataBean> 应用列表
     */
    List<AppDataBean> searchLocalAppData(String watchId);

    /**
     * 查询本地已安装应用列表<异步>
     *
     * @param watchId 手表id
     * @return List<AppDataBean> 应用列表
     */
    Observable<List<AppDataBean>> searchLocalAppDataAsync(String watchId);


}
