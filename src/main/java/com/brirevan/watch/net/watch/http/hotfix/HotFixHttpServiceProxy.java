/*
 * Turns the patch endpoint into an Observable of the bare PatchInfo. Each call builds the service
 * from the inherited httpClient, issues the POST, and maps the HttpResponse wrapper to its payload
 * through HttpRxJavaCallback.
 */
package com.brirevan.watch.net.watch.http.hotfix;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.hotfix.PatchInfo;
import com.brirevan.watch.net.watch.bean.hotfix.PatchParam;

import rx.Observable;

/**
 * <p>补丁http代理</p>
 *
 */
public class HotFixHttpServiceProxy extends HttpServiceProxy {

    public HotFixHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<PatchInfo> getPatch(PatchParam patchParam){
        return httpClient.createService(HotFixHttpService.class)
                .getPatch(patchParam)
                .map(new HttpRxJavaCallback<PatchInfo>());
    }
}
