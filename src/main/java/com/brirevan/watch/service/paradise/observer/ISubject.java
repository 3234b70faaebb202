/*
 * Keeps IObserver registrations so that notifyAllListeners can reach them, with detachAll dropping
 * every registration at once.
 */
package com.brirevan.watch.service.paradise.observer;

/**
 * 积分数据的被观察者
 */
public interface ISubject {

    void attach(IObserver observer);

    void detach(IObserver observer);

    void detachAll();

    /**
     * 通知全部观察者数据已改变
     */
    void notifyAllListeners();
}
