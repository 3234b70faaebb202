package com.brirevan.component.api.location.listener;

/**
 * 描述：追踪管理监听类
 */
public interface LocationTrackListener {

    /**
     * 描述：已更新手表实时追踪状态的监听类
     *
     * @param trackType 追踪的定位类型
     * @param watchid   开始追踪的手表id
     */
    void onTrackUpdate(Integer trackType, String watchid);

}
