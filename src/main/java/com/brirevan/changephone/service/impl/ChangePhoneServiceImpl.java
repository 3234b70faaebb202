/*
 * Provides both verify calls as Observables. Each method rejects a null request, logs it, hands it
 * to the proxy that the constructor builds, and passes the result through unchanged. Callers
 * obtain an instance through getChangePhoneService, which asks ServiceFactory for this class and
 * returns it typed as the interface.
 */
package com.brirevan.changephone.service.impl;

import android.content.Context;

import com.brirevan.changephone.bean.VerifyAppNumber;
import com.brirevan.changephone.bean.VerifyAppNumberResult;
import com.brirevan.changephone.net.ChangePhoneHttpServiceProxy;
import com.brirevan.changephone.service.ChangePhoneService;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.log.LogUtil;

import rx.Observable;
import rx.functions.Func1;

public class ChangePhoneServiceImpl extends BusinessService implements ChangePhoneService {

    /**
     * Built once in the constructor with the same context passed to super, and shared by both
     * verify methods.
     */
    private ChangePhoneHttpServiceProxy changePhoneProxy;

    public ChangePhoneServiceImpl(Context context) {
        super(context);
        changePhoneProxy = new ChangePhoneHttpServiceProxy(context);
    }
    /**
     * 获取 ChangePhoneService
     *
     * @param context context
     * @return {@link com.brirevan.changephone.service.ChangePhoneService}
     */
    public static ChangePhoneService getChangePhoneService(Context context) {
        // The cast holds because this class implements ChangePhoneService.
        return (ChangePhoneService) ServiceFactory.getBusinessService(context, ChangePhoneServiceImpl.class);
    }

    @Override
    public Observable<VerifyAppNumberResult> verifyAppNumberAsync(VerifyAppNumber verifyAppNumber) {
        // A null request returns a null Observable rather than one that emits an error, so callers
        // must check for null before subscribing.
        if(verifyAppNumber==null){
            return null;
        }
        LogUtil.d("verifyAppNumber:"+verifyAppNumber);
        // The Func1 returns its input as is, so values and errors arrive exactly as the proxy
        // emits them.
        return changePhoneProxy.verifyAppNumber(verifyAppNumber).map(new Func1<VerifyAppNumberResult, VerifyAppNumberResult>() {
            @Override
            public VerifyAppNumberResult call(VerifyAppNumberResult verifyAppNumberResult) {
                return verifyAppNumberResult;
            }
        });
    }

    @Override
    public Observable<VerifyAppNumberResult> verifyFamilyNumberAsync(VerifyAppNumber verifyAppNumber) {
        if(verifyAppNumber==null){
            return null;
        }
        // Logs under the same "verifyAppNumber:" prefix that the other method uses.
        LogUtil.d("verifyAppNumber:"+verifyAppNumber);
        return changePhoneProxy.verifyFamilyNumber(verifyAppNumber).map(new Func1<VerifyAppNumberResult, VerifyAppNumberResult>() {
            @Override
            public VerifyAppNumberResult call(VerifyAppNumberResult verifyAppNumberResult) {
                return verifyAppNumberResult;
            }
        });
    }
}
