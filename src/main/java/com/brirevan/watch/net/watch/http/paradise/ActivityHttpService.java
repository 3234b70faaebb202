/*
 * Declares the activity endpoints. One GET fetches the activity logo for a watch id given in the
 * path. A second GET fetches the official share page info keyed by four query strings. A third GET
 * fetches the official new-activity label keyed by version, account, watch and an int sent as
 * query a.
 */
package com.brirevan.watch.net.watch.http.paradise;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.paradise.IntegralOfficialBean;
import com.brirevan.watch.net.watch.bean.paradise.OfficialNewActivityBean;
import com.brirevan.watch.view.paradise.bean.NewActivityBean;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every path starts with '/', so Retrofit keeps only the scheme and host of whatever base URL the
 * proxy supplies and drops any path on it; null query values are left out of the URL.
 */
public interface ActivityHttpService {

    /**
     * <p>获取运营小亮点</p>
     */
    @GET("/operation/shake/getActivityLogo/{watchId}")
    Observable<HttpResponse<NewActivityBean>> getNewActivity(@Path("watchId") String watchId);

    /**
     * <p>获取官方图文地址</p>
     */
    @GET("/wx/share")
    Observable<HttpResponse<IntegralOfficialBean>> getIntegralOfficialUrl(@Query("model") String model,
                                                                                        @Query("watchId") String watchId,
                                                                                        @Query("mobileId") String mobileId,
                                                                                        @Query("accountId") String accountId);

    /**
     * <p>获取官方小亮点地址</p>
     */
    @GET("/operation/square/label")
    Observable<HttpResponse<OfficialNewActivityBean>> getIntegralOfficialNewActivity(@Query("versionName") String versionName,
                                                                                                   @Query("accountId") String accountId,
                                                                                                   @Query("watchId") String watchId,
                                                                                                   @Query("a") int p);
}
