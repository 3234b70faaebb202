/*
 * Wraps the Retrofit interface ChangePhoneHttpService. Each method builds the service from the
 * inherited httpClient, posts the given bean as the body, and maps the HttpResponse wrapper
 * through HttpRxJavaCallback down to the bare VerifyAppNumberResult.
 */
package com.brirevan.changephone.net;

import android.content.Context;

import com.brirevan.changephone.bean.VerifyAppNumber;
import com.brirevan.changephone.bean.VerifyAppNumberResult;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;

import rx.Observable;

public class ChangePhoneHttpServiceProxy extends HttpServiceProxy {

    public ChangePhoneHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 应用号码核实
     */

    public Observable<VerifyAppNumberResult> verifyAppNumber(VerifyAppNumber verifyAppNumber){
        // createService runs again on every call, and this class caches no service instance. The
        // family-number method below takes the same path but posts to the other endpoint.
        return httpClient.createService(ChangePhoneHttpService.class).verifyAppNumber(verifyAppNumber).map(new HttpRxJavaCallback<VerifyAppNumberResult>());
    }


    /**
     * 通过亲情号核实应用号码
     */
    public Observable<VerifyAppNumberResult> verifyFamilyNumber(VerifyAppNumber verifyAppNumber){
        return httpClient.createService(ChangePhoneHttpService.class).verifyFamilyNumber(verifyAppNumber).map(new HttpRxJavaCallback<VerifyAppNumberResult>());
    }



}
