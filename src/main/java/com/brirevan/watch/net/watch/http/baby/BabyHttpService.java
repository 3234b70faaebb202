/*
 * Declares the Retrofit endpoints for watch firmware versions and their authorization, in general
 * and 4G variants. It also declares the settings written through the watch-attribute update path
 * (time display, shake, VoLTE, network mode and time zone), along with auto-call contact types and
 * watch language. Every response except get4GAuthorizeState's carries an untyped Object payload
 * inside HttpResponse.
 */
package com.brirevan.watch.net.watch.http.baby;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.baby.AutoCallParam;
import com.brirevan.watch.net.watch.bean.baby.AutoTimeZoneParam;
import com.brirevan.watch.net.watch.bean.baby.MobileWatchParam;
import com.brirevan.watch.net.watch.bean.baby.NetworkModeParam;
import com.brirevan.watch.net.watch.bean.baby.ShakeSwitchParam;
import com.brirevan.watch.net.watch.bean.baby.TimeAspectParam;
import com.brirevan.watch.net.watch.bean.baby.TimeZoneParam;
import com.brirevan.watch.net.watch.bean.baby.VolteSwitchParam;
import com.brirevan.watch.net.watch.bean.baby.Watch4GCurrentVersionUpdataParam;
import com.brirevan.watch.net.watch.bean.baby.Watch4GSwitchAuthorizeStateParam;
import com.brirevan.watch.net.watch.bean.baby.WatchAccountParam;
import com.brirevan.watch.net.watch.bean.baby.WatchLanguageParam;
import com.brirevan.watch.net.watch.bean.baby.WatchVerAuthParam;
import com.brirevan.watch.net.watch.bean.baby.WatchVerTipsParam;
import com.brirevan.watch.net.watch.bean.baby.WatchVersionParam;
import com.brirevan.watch.view.baby.bean.Watch4GAutoAuthorizeStateBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface BabyHttpService {

    /**
     * Paths begin with a slash, so Retrofit resolves each one from the host root and drops any
     * path in the base address.
     */
    @POST("/version/latest")
    Observable<HttpResponse<Object>> getWatchVersion(@Body WatchVersionParam versionParam);

    @POST("/versionAuthorization")
    Observable<HttpResponse<Object>> authorizeWatchVersion(@Body WatchVerAuthParam versionParam);

    @POST("/version/releaseNote")
    Observable<HttpResponse<Object>> getWatchVersionDetail(@Body WatchVersionParam versionParam);

    /**
     * updateAutoCall and updateAutoCallNew declare the same PUT path and body type, so they send
     * identical requests.
     */
    @PUT("/contact/up/types")
    Observable<HttpResponse<Object>> updateAutoCall(@Body List<AutoCallParam> autoCallParamList);

    @PUT("/contact/up/types")
    Observable<HttpResponse<Object>> updateAutoCallNew(@Body List<AutoCallParam> autoCallParamList);

    /**
     * This PUT path is shared with the VoLTE, network-mode, auto-time-zone and time-zone updates;
     * only the body type differs.
     */
    @PUT("/watchaccount/update/watchAttribute")
    Observable<HttpResponse<Object>> updateTimeAspect(@Body TimeAspectParam param);

    /**
     * Sent as a PUT with a body, even though it reads state.
     */
    @PUT("/watchaccount/getAuthorize")
    Observable<HttpResponse<Object>> getAuthorizeState(@Body WatchAccountParam param);

    @PUT("/watchaccount/authorizeSwitch")
    Observable<HttpResponse<Object>> syncAuthorizeState(@Body MobileWatchParam param);

    /**
     * This is the only attribute update under the /smartwatch prefix.
     */
    @PUT("/smartwatch/watchaccount/update/watchAttribute")
    Observable<HttpResponse<Object>> updateShakeSwitch(@Body ShakeSwitchParam param);

    /**
     * Takes the same WatchVersionParam as getWatchVersion but posts it to the 4G path.
     */
    @POST("/version/4G/latest")
    Observable<HttpResponse<Object>> get4GWatchVersion(@Body WatchVersionParam param);

    @POST("/versionAuthorization/4G")
    Observable<HttpResponse<Object>> sync4GCurrentVersionUpdata(@Body Watch4GCurrentVersionUpdataParam param);

    @POST("/watchaccount/4G/authorizeSwitch")
    Observable<HttpResponse<Object>> sync4GSwitchAuthorizeState(@Body Watch4GSwitchAuthorizeStateParam param);

    /**
     * This is the only typed payload here. It takes the same WatchAccountParam as
     * getAuthorizeState, but as a POST on the 4G path.
     */
    @POST("/watchaccount/4G/getAuthorize")
    Observable<HttpResponse<Watch4GAutoAuthorizeStateBean>> get4GAuthorizeState(@Body WatchAccountParam param);

    @POST("/version/getVersionTips")
    Observable<HttpResponse<Object>> get4GVersionTips(@Body WatchVerTipsParam param);

    /**
     * The only GET; the watch id goes into the path and must not be null.
     */
    @GET("/watchaccount/4G/haveSetDownChannel/{watchId}")
    Observable<HttpResponse<Object>> getHaveSetAutoAuthorize(@Path("watchId") String watchId);

    @PUT("/watchaccount/update/watchAttribute")
    Observable<HttpResponse<Object>> updateVolteSwitch(@Body VolteSwitchParam param);

    @PUT("/watchaccount/update/watchAttribute")
    Observable<HttpResponse<Object>> updateNetworkMode(@Body NetworkModeParam param);

    @PUT("/watchaccount/update/watchAttribute")
    Observable<HttpResponse<Object>> updateAutoTimeZoneSwitch(@Body AutoTimeZoneParam param);

    @PUT("/watchaccount/update/watchAttribute")
    Observable<HttpResponse<Object>> updateTimeZone(@Body TimeZoneParam param);

    /**
     * Language has its own POST path rather than the shared watch-attribute PUT.
     */
    @POST("/watchaccount/update/watchLanguage")
    Observable<HttpResponse<Object>> updateWatchLanguage(@Body WatchLanguageParam param);
}
