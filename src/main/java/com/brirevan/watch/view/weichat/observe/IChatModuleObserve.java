/*
 * Receives an event's data together with its integer type.
 */
package com.brirevan.watch.view.weichat.observe;

/***************************************************
 * 观察者
 *
 */
public interface IChatModuleObserve {
    void onEventDispense(Object object, int type);
}
