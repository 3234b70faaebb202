/*
 * Exposes each points endpoint as an Observable of its unwrapped payload, all aimed at the base
 * address DomainManager.getIntegralAddr returns. Every method builds a service for that address on
 * each call and maps the reply through HttpRxJavaCallback. Arguments pass through unchanged,
 * except in getIntegralRecord, which spreads one IntegralRecordParam over four path segments.
 */
package com.brirevan.watch.net.watch.http.paradise;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.net.DomainManager;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.paradise.IntegralChargeBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralExperienceH5NeedBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralInfo;
import com.brirevan.watch.net.watch.bean.paradise.IntegralPerformParam;
import com.brirevan.watch.net.watch.bean.paradise.IntegralRecordBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralRecordParam;
import com.brirevan.watch.net.watch.bean.paradise.IntegralRulesList;
import com.brirevan.watch.net.watch.bean.paradise.IntegralTaskList;
import com.brirevan.watch.net.watch.bean.paradise.IntegralTaskParam;
import com.brirevan.watch.net.watch.bean.paradise.NewIntegralSignBean;
import com.brirevan.watch.net.watch.bean.paradise.PaperDoneAddIntegralBean;
import com.brirevan.watch.net.watch.bean.paradise.TotalIntegralBean;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class IntegralHttpServiceProxy extends HttpServiceProxy {
    public IntegralHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * Mobile id and watch id go into the URL path in that order, and Retrofit rejects null for
     * either.
     */
    public Observable<IntegralInfo> getAccountIntegral(String mobileId, String watchId) {
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class).getAccountIntegral(mobileId, watchId).map(new HttpRxJavaCallback<IntegralInfo>());
    }

    /**
     * The sign payload is returned untyped as Object, so callers must know its shape.
     */
    public Observable<Object> getH5Sign(String mobileId) {
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class).getH5Sign(mobileId).map(new HttpRxJavaCallback<Object>());
    }

    public Observable<IntegralTaskList> findIntegralTask(IntegralTaskParam param) {
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class).findIntegralTask(param).map(new HttpRxJavaCallback<IntegralTaskList>());
    }

    /**
     * The four getters are read once while the call is built, so later changes to param do not
     * affect this request; a null param throws right here, before any Observable exists.
     */
    public Observable<List<IntegralRecordBean>> getIntegralRecord(IntegralRecordParam param) {
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .getIntegralRecord(param.getWatchId(), param.getOperateType(), param.getPageSize(), param.getPageNo())
                .map(new HttpRxJavaCallback<List<IntegralRecordBean>>());
    }

    public Observable<IntegralRulesList> findIntegralRulesTask() {
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class).findIntegralRulesTask().map(new HttpRxJavaCallback<IntegralRulesList>());
    }

    /**
     * Posts to the same /operation/paradiseTask/perform URL as uploadIntegralTaskDeal and differs
     * only in the body type.
     */
    public Observable<Object> integralShareSucceed(IntegralPerformParam param) {
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class).integralShareSucceed(param).map(new HttpRxJavaCallback<Object>());
    }

    /**
     * Arguments keep the interface order, operationId first, even though msgType comes first in
     * the URL.
     */
    public Observable<IntegralChargeBean> getIntegralFailedReason(String operationId, int msgType) {
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class).getIntegralFailedReason(operationId, msgType).map(new HttpRxJavaCallback<IntegralChargeBean>());
    }

    public Observable<IntegralExperienceH5NeedBean> getIntegralExpInstruction(String mobileId, String watchId) {
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class).getIntegralExpInstruction(mobileId, watchId).map(new HttpRxJavaCallback<IntegralExperienceH5NeedBean>());
    }

    /**
     * The whole map is sent as the request body, so its entries become the body fields the way the
     * configured converter writes them.
     */
    public Observable<Object> uploadIntegralTaskDeal(HashMap<String, String> map) {
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class).uploadIntegralTaskDeal(map).map(new HttpRxJavaCallback<Object>());
    }

    /**
     * The emitted map is the unwrapped payload of performSign, and its keys are whatever the
     * server sends.
     */
    public Observable<HashMap<String, Integer>> newAutoSign(NewIntegralSignBean bean) {
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class).newAutoSign(bean).map(new HttpRxJavaCallback<HashMap<String, Integer>>());
    }

    /**
     * Although /score/addIntegral lies outside /operation, it goes to the same integral address as
     * the rest.
     */
    public Observable<TotalIntegralBean> addIntegral(PaperDoneAddIntegralBean bean) {
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class).addIntegral(bean).map(new HttpRxJavaCallback<TotalIntegralBean>());
    }
}
