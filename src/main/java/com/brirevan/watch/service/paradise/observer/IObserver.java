package com.brirevan.watch.service.paradise.observer;

/**
 * 积分数据的观察者
 */
public interface IObserver {

    /**
     * 被观察的积分数据已改变
     */
    void onUpdate();
}
