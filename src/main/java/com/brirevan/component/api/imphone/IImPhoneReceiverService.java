package com.brirevan.component.api.imphone;

import com.brirevan.component.api.imphone.listener.OnImReceiverListener;

/**
 * ImPhone模块副主页消息接收器接口
 */
public interface IImPhoneReceiverService {
    /**
     * 注册天才主页消息接收器
     */
    void registerListener(OnImReceiverListener listener);
    /**
     * 注册天才主页指定类型消息接收器
     */
    void registerListener(int[] types, OnImReceiverListener listener);

    /**
     * 注销天才主Im界面收器
     */
    void unregisterListener(OnImReceiverListener listener);
    /**
     * 注销天才Im主页指定类型消息接收器
     */
    void unregisterListener(int[] types, OnImReceiverListener listener);
}
