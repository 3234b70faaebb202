/*
 * Gives callers Observables of plain payload types, so the HttpResponse envelope stays inside this
 * class. The httpClient field comes from HttpServiceProxy, and the constructor only passes the
 * Context on to it. Each method is a three-step chain, and the request it builds runs only when
 * the returned Observable is subscribed, once for each subscription. The endpoints declared with
 * an Object payload (search, verify code, send apply, switch update) come back as
 * Observable<Object>, so callers must cast or ignore the value.
 */
package com.brirevan.contact.remoteadd.service;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.contact.remoteadd.bean.AgreeParams;
import com.brirevan.contact.remoteadd.bean.AgreeResult;
import com.brirevan.contact.remoteadd.bean.ApplyParams;
import com.brirevan.contact.remoteadd.bean.MatchParams;
import com.brirevan.contact.remoteadd.bean.MatchSwitchParams;
import com.brirevan.contact.remoteadd.bean.NetFriendApplyParams;
import com.brirevan.contact.remoteadd.bean.NetFriendApplyResult;
import com.brirevan.contact.remoteadd.bean.NetMatchResult;
import com.brirevan.contact.remoteadd.bean.RefuseParams;
import com.brirevan.contact.remoteadd.bean.RefuseResult;
import com.brirevan.contact.remoteadd.bean.SearchParams;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.List;

import rx.Observable;

/**
 * Unwraps each HttpResponse into its payload. Each method builds a fresh service from httpClient
 * and then applies .map with a new HttpRxJavaCallback.
 */
public class RemoteAddHttpServiceProxy extends HttpServiceProxy {

    public RemoteAddHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * The diamond on HttpRxJavaCallback lets the compiler infer its type arguments from the return
     * type. The same callback class therefore maps HttpResponse<Object> here and
     * HttpResponse<AgreeResult> in agreeApply.
     */
    public Observable<Object> searchFriend(SearchParams searchParams) {
        return httpClient.createService(RemoteAddHttpService.class)
                .searchFriend(searchParams)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<Object> getVerifyCode() {
        return httpClient.createService(RemoteAddHttpService.class)
                .getVerifyCode()
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<Object> sendApply(ApplyParams applyParams) {
        return httpClient.createService(RemoteAddHttpService.class)
                .sendApply(applyParams)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<AgreeResult> agreeApply(AgreeParams agreeParams) {
        return httpClient.createService(RemoteAddHttpService.class)
                .agreeApply(agreeParams)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<RefuseResult> refuseApply(RefuseParams refuseParams) {
        return httpClient.createService(RemoteAddHttpService.class)
                .refuseApply(refuseParams)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * The payload is the whole list of received applications, with its element type kept from the
     * endpoint declaration.
     */
    public Observable<List<NetFriendApplyResult>> getReceiveApply(NetFriendApplyParams netFriendApplyParams) {
        return httpClient.createService(RemoteAddHttpService.class)
                .getReceiveApply(netFriendApplyParams)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<List<NetMatchResult>> matchContact(MatchParams matchParams) {
        return httpClient.createService(RemoteAddHttpService.class)
                .matchContact(matchParams)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * The switch state travels inside the MatchSwitchParams body of a PUT, so the caller must fill
     * that bean completely.
     */
    public Observable<Object> updateMatchSwitch(MatchSwitchParams matchSwitchParams) {
        return httpClient.createService(RemoteAddHttpService.class)
                .updateMatchSwitch(matchSwitchParams)
                .map(new HttpRxJavaCallback<>());
    }

}
