/*
 * Declares three endpoints: a GET of the switch value as a String, a POST that validates an
 * IForgetValidateParam into a ValidateResult, and a POST that checks an ApplyParam and replies
 * with a String.
 */
package com.brirevan.watch.net.watch.http.iforget;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.iforget.ApplyParam;
import com.brirevan.watch.net.watch.bean.iforget.IForgetValidateParam;
import com.brirevan.watch.net.watch.bean.iforget.ValidateResult;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface IForgetHttpService {

    @GET("/iforgot/switch")
    Observable<HttpResponse<String>> getIForgetSwitch();

    @POST("/iforgot/validate")
    Observable<HttpResponse<ValidateResult>> checkIForgetValidate(@Body IForgetValidateParam param);

    @POST("/iforgot/validate/applyNumber")
    Observable<HttpResponse<String>> checkApplyNumberValidate(@Body ApplyParam param);
}
