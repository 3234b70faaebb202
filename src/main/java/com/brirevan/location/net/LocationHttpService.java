/*
 * Declares the Retrofit endpoints the location module calls: locate-frequency commands, last
 * position and motion-state queries, location correction, SMS position order, Wi-Fi survey, track
 * and navigation sync, and correction-record query and delete. Eight of the twelve endpoints
 * return HttpResponse<Object> and leave the payload untyped. The track, navigation-state,
 * navigation-data and rectify-query endpoints name concrete payload types.
 */
package com.brirevan.location.net;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.location.bean.LocationTrackParam;
import com.brirevan.location.bean.LocationWatchIdParam;
import com.brirevan.location.bean.NavigationParam;
import com.brirevan.location.bean.NavigationState;
import com.brirevan.location.bean.NetLocationTrackData;
import com.brirevan.location.bean.NetNavigationData;
import com.brirevan.location.bean.RectifyDeleteParam;
import com.brirevan.location.bean.RectifyQueryParam;
import com.brirevan.location.bean.RectifyRecords;
import com.brirevan.location.bean.WifiSurveyBean;
import com.brirevan.location.constant.Frequency;
import com.brirevan.location.constant.RectificationBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * The methods only describe requests. Retrofit builds the implementation when a client creates the
 * service, and each Observable makes its call on subscription.
 */
public interface LocationHttpService {

    /**
     * 发送定位命令
     */
    @POST("/location/frequency")
    Observable<HttpResponse<Object>> sendLocationCMD(@Body Frequency info);

    /**
     * 请求手表最后位置，请求 server 来获取
     */
    @GET("/location/{watchId}")
    Observable<HttpResponse<Object>> requestLastLocation(@Path("watchId") String watchId);

    /**
     * Places the watchId in the path, where Retrofit URL-encodes it, and returns the motion state
     * untyped.
     */
    @GET("/location/motionstate/{watchId}")
    Observable<HttpResponse<Object>> requestLastState(@Path("watchId") String watchId);

    /**
     * This is the only endpoint here with no argument: neither the path nor a body carries a watch
     * id.
     */
    @GET("/location/multilocation")
    Observable<HttpResponse<Object>> requestAllLastPosition();

    /**
     * Posts the RectificationBean as the request body, serialized by the client's converter. The
     * reply is untyped.
     */
    @POST("/smartwatch/location/correctLocation")
    Observable<HttpResponse<Object>> sendLocationCorrect(@Body RectificationBean info);

    /**
     * The watchId goes in the path, and no body is sent.
     */
    @GET("/location/getSmsLocationOrder/{watchId}")
    Observable<HttpResponse<Object>> getWatchSmsPositionOrder(@Path("watchId") String watchId);

    /**
     * This path has no leading slash, so Retrofit resolves it against the full base URL, including
     * any path segment. The slash-prefixed paths above start from the host instead.
     */
    @POST("smartwatch/wifiStrategy/submitQuestionSurvey")
    Observable<HttpResponse<Object>> submitWifiSurvey(@Body WifiSurveyBean bean);

    /**
     * 从服务器获取位置轨迹
     */
    @POST("/location/getContrail")
    Observable<HttpResponse<NetLocationTrackData>> getTrackFromServer(@Body LocationTrackParam info);

    /**
     * 从服务器同步导航状态数据
     */
    @POST("/smartwatch/navigation/getState")
    Observable<HttpResponse<NavigationState>> syncServerNavigationState(@Body LocationWatchIdParam
            locationWatchIdParam);

    /**
     * 从服务器同步导航记录
     */
    @POST("/smartwatch/navigation/getContrail")
    Observable<HttpResponse<NetNavigationData>> syncServerNavigationData(@Body NavigationParam locationTrackParam);

    /**
     * 从服务器同步地址纠错记录
     */
    @POST("/smartwatch/modifyLocation/query")
    Observable<HttpResponse<RectifyRecords>> syncRectifyRecord(@Body RectifyQueryParam rectifyQueryParam);

    /**
     * 同步删除服务器上的地址纠错记录
     */
    @POST("/smartwatch/modifyLocation/delete")
    Observable<HttpResponse<Object>> syncDeleteRectifyRecord(@Body RectifyDeleteParam rectifyDeleteParam);
}
