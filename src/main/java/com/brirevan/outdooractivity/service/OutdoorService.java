package com.brirevan.outdooractivity.service;

import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.outdooractivity.bean.OutdoorBean;

import rx.Observable;

/**
 * des	室外活动服务service
 */
public interface OutdoorService {

    /**
     * 从网络请求
     *
     * @param watchId 手表id
     * @return {@link Observable}
     */
    public Observable<OutdoorBean> getOutdoorDetailNet(String watchId);

    /**
     * 从本地读取
     *
     * @param watchId 手表id
     * @return {@link Observable}
     */
    public Observable<OutdoorBean> getOutdoorDetailLocal(String watchId);


    /**
     * 从本地读取
     *
     * @param watchId 手表id
     * @return {@link OutdoorBean}
     */
    public OutdoorBean getLocalDetail(String watchId);

    /**
     * 从本地读取，然后网络请求刷新
     *
     * @param watchId 手表id
     * @param listener 本地回调事件 {@link com.brirevan.outdooractivity.service.OutdoorService.LocalListener}
     * @return {@link Observable}
     */
    public Observable<OutdoorBean> getLocalThenNetDetail(String watchId,LocalListener listener);

    /**
     * 更新im消息返回的数据
     *
     * @param outdoorBean {@link OutdoorBean}
     * @param watchId 手表id
     */
    public Observable<OutdoorBean> updateImData(OutdoorBean outdoorBean,String watchId);

    /**
     * 获取服务端数据
     *
     */
    public Observable<AppConstantData> getProposeText();

    /**
     * 本地数据回调
     */
    public interface LocalListener {
        /**
         * Receives the cached bean before the network request starts. The value is null when no
         * row exists for the watch, because toOutdoorBean returns null for a missing row. The call
         * runs inside the stream, so it happens on the subscribing scheduler.
         */
        public void onLocalListener(OutdoorBean data);
    }
}
