/*
 * Calls the module switch endpoint through the inherited http client and unwraps the HttpResponse
 * envelope with HttpRxJavaCallback, so subscribers receive the plain list of per-watch responses.
 */
package com.brirevan.moduleswitch.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.moduleswitch.ModuleSwitchParam;

import java.util.List;

import rx.Observable;

public class ModuleSwitchHttpServiceProxy extends HttpServiceProxy {
    public ModuleSwitchHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<List<NetModuleSwitchResponse>> getModuleSwitch(ModuleSwitchParam
                                                                             moduleSwitchParam) {
        // Nothing is sent until the returned Observable is subscribed, since Retrofit's Rx call
        // adapter defers the request.
        return httpClient.createService(ModuleSwitchHttpService.class).getModuleSwitch(moduleSwitchParam)
                .map(new HttpRxJavaCallback<>());
    }
}
