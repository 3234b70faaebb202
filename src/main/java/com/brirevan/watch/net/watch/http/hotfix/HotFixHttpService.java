/*
 * Declares the Retrofit endpoint that posts a PatchParam as the request body to /apatch/latest and
 * emits the PatchInfo reply wrapped in HttpResponse.
 */
package com.brirevan.watch.net.watch.http.hotfix;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.hotfix.PatchInfo;
import com.brirevan.watch.net.watch.bean.hotfix.PatchParam;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * <p>补丁http</p>
 *
 */
public interface HotFixHttpService {
    @POST("/apatch/latest")
    Observable<HttpResponse<PatchInfo>> getPatch(@Body PatchParam patchParam);
}
