package com.brirevan.changephone.net;

import com.brirevan.changephone.bean.VerifyAppNumber;
import com.brirevan.changephone.bean.VerifyAppNumberResult;
import com.brirevan.http.bean.HttpResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Description: 更换设备相关接口
 */
public interface ChangePhoneHttpService {

    /**
     * 应用号码核实
     */
    @POST("/modifyAppNumber/verifyAppNumber")
    Observable<HttpResponse<VerifyAppNumberResult>> verifyAppNumber(@Body VerifyAppNumber verifyAppNumber);

    /**
     * 通过亲情号核实应用号码
     */
    @POST("/modifyAppNumber/verifyByFamilyNumber")
    Observable<HttpResponse<VerifyAppNumberResult>> verifyFamilyNumber(@Body VerifyAppNumber verifyAppNumber);
}
