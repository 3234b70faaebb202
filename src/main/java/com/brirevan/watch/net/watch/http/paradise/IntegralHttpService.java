/*
 * Declares the points (integral) endpoints. GETs cover the rules, the account's points info, the
 * experience instruction, an H5 sign per mobile id, the charge failure reason and a paged reward
 * record. POSTs cover signing, task lists, task completion, sharing and adding points. Each reply
 * arrives wrapped in HttpResponse, with an untyped Object payload where no bean is declared.
 */
package com.brirevan.watch.net.watch.http.paradise;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.paradise.IntegralChargeBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralExperienceH5NeedBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralInfo;
import com.brirevan.watch.net.watch.bean.paradise.IntegralPerformParam;
import com.brirevan.watch.net.watch.bean.paradise.IntegralRecordBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralRulesList;
import com.brirevan.watch.net.watch.bean.paradise.IntegralTaskList;
import com.brirevan.watch.net.watch.bean.paradise.IntegralTaskParam;
import com.brirevan.watch.net.watch.bean.paradise.NewIntegralSignBean;
import com.brirevan.watch.net.watch.bean.paradise.PaperDoneAddIntegralBean;
import com.brirevan.watch.net.watch.bean.paradise.TotalIntegralBean;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * <p>积分</p>
 *
 */
public interface IntegralHttpService {
    @GET("/operation/score/ruleInfo")
    Observable<HttpResponse<IntegralRulesList>> findIntegralRulesTask();

    @GET("/operation/score/initInfo/withOutH5Sign/{mobileId}/{watchId}")
    Observable<HttpResponse<IntegralInfo>> getAccountIntegral(@Path("mobileId") String mobileId,
                                                                        @Path("watchId") String watchId);

    @GET("/operation/exp/getH5ExpInstruction/{mobileId}/{watchId}")
    Observable<HttpResponse<IntegralExperienceH5NeedBean>> getIntegralExpInstruction(@Path("mobileId") String mobileId,
                                                                                               @Path("watchId") String watchId);

    /**
     * The payload is a map of String keys to Integer values, with no bean to fix which keys
     * appear.
     */
    @POST("/operation/paradiseTask/performSign")
    Observable<HttpResponse<HashMap<String, Integer>>> newAutoSign(@Body NewIntegralSignBean signBean);

    @GET("/operation/common/h5Sign/{mobileId}")
    Observable<HttpResponse<Object>> getH5Sign(@Path("mobileId") String mobileId);

    /**
     * Path values bind by name, not by argument order: operationId op1 with msgType 3 gives
     * /operation/score/exchange/networkFlow/chargeDesc/3/op1.
     */
    @GET("/operation/score/exchange/networkFlow/chargeDesc/{msgType}/{operationId}")
    Observable<HttpResponse<IntegralChargeBean>> getIntegralFailedReason(@Path("operationId") String operationId,
                                                                                   @Path("msgType") int msgType);

    /**
     * Shares its URL with integralShareSucceed; this one posts a free-form string map, and the
     * other posts an IntegralPerformParam.
     */
    @POST("/operation/paradiseTask/perform")
    Observable<HttpResponse<Object>> uploadIntegralTaskDeal(@Body HashMap<String, String> map);

    /**
     * The only path here outside /operation; the proxy still sends it to the integral address.
     */
    @POST("/score/addIntegral")
    Observable<HttpResponse<TotalIntegralBean>> addIntegral(@Body PaperDoneAddIntegralBean paperDoneBean);

    /**
     * All four segments come from arguments; watchId w1, operateType 2, pageSize 20 and pageNo 1
     * give /operation/score/integral/record/reward/w1/2/20/1.
     */
    @GET("/operation/score/integral/record/reward/{watchId}/{operateType}/{pageSize}/{pageNo}")
    Observable<HttpResponse<List<IntegralRecordBean>>> getIntegralRecord(@Path("watchId") String watchId,
                                                                                   @Path("operateType") int operateType,
                                                                                   @Path("pageSize") int pageSize,
                                                                                   @Path("pageNo") int pageNo);

    @POST("/operation/paradiseTask/list")
    Observable<HttpResponse<IntegralTaskList>> findIntegralTask(@Body IntegralTaskParam param);

    @POST("/operation/paradiseTask/perform")
    Observable<HttpResponse<Object>> integralShareSucceed(@Body IntegralPerformParam param);
}
