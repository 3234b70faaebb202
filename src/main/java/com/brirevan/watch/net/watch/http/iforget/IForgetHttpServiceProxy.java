/*
 * Wraps the three endpoints so each returns an Observable of the unwrapped payload, built fresh
 * from httpClient on every call and mapped through HttpRxJavaCallback.
 */
package com.brirevan.watch.net.watch.http.iforget;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.iforget.ApplyParam;
import com.brirevan.watch.net.watch.bean.iforget.IForgetValidateParam;
import com.brirevan.watch.net.watch.bean.iforget.ValidateResult;

import rx.Observable;

public class IForgetHttpServiceProxy extends HttpServiceProxy {

    public IForgetHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * The proxy name differs from the interface: getIForgetNumberSwitch calls getIForgetSwitch,
     * the GET of /iforgot/switch, and emits its String value.
     */
    public Observable<String> getIForgetNumberSwitch() {
        return httpClient.createService(IForgetHttpService.class)
                .getIForgetSwitch()
                .map(new HttpRxJavaCallback<String>());
    }

    /**
     * Forwards param unchanged as the request body of /iforgot/validate; nothing is checked
     * locally, and Retrofit rejects a null body.
     */
    public Observable<ValidateResult> checkForgetNumberValidate(IForgetValidateParam param) {
        return httpClient.createService(IForgetHttpService.class)
                .checkIForgetValidate(param)
                .map(new HttpRxJavaCallback<ValidateResult>());
    }

    public Observable<String> checkApplyNumberValidate(ApplyParam param) {
        return httpClient.createService(IForgetHttpService.class)
                .checkApplyNumberValidate(param)
                .map(new HttpRxJavaCallback<String>());
    }
}
