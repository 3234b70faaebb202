/*
 * Relays integral changes to one callback: each update pulls the current WatchIntegral from the
 * subject obtained through IntegralManager and passes it on, or logs and drops it when no callback
 * is set.
 */
package com.brirevan.watch.service.paradise.observer.concreteobserver;

import android.content.Context;

import com.brirevan.component.api.watch.bean.WatchIntegral;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.paradise.event.IntegralManager;
import com.brirevan.watch.service.paradise.observer.IObserver;
import com.brirevan.watch.service.paradise.observer.callback.IIntegralEventCallBack;
import com.brirevan.watch.service.paradise.observer.concretesuject.IntegralSubject;

public class IntegralObserver implements IObserver{

    private static final String TAG = "IntegralObserver";

    /**
     * Only one listener at a time; setCallback replaces it, and null clears it.
     */
    private IIntegralEventCallBack callback;

    private IntegralSubject subject;

    public IntegralObserver(Context context) {
        subject = IntegralManager.getInstance(context).getSubject();
    }

    @Override
    public void onUpdate() {
        // The notification carries no data, so the value is read back from the subject and is null
        // until the subject has stored one.
        dispatchIntegral(subject.getIntegral());
    }

    private void dispatchIntegral(WatchIntegral integral) {

        LogUtil.d(TAG , "integralChange , observer = " + this);

        if (null != callback) {
            callback.onIntegralChange(integral);
        }else{
            LogUtil.d(TAG , "未设置 回调接口函数,不能 接收到积分数据");
        }

    }

    public void setCallback(IIntegralEventCallBack callback) {
        if (callback == null) {
            LogUtil.d(TAG,"去除callback，observer = " + this);
        }
        this.callback = callback;
    }
}
