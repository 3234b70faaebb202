/*
 * Receives the new WatchIntegral whenever an IntegralObserver dispatches a change.
 */
package com.brirevan.watch.service.paradise.observer.callback;

import com.brirevan.component.api.watch.bean.WatchIntegral;

public interface IIntegralEventCallBack {
    void onIntegralChange(WatchIntegral watchIntegral);
}
