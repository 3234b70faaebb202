/*
 * Gives each BabyHttpService endpoint a proxy method of the same name that builds the service,
 * issues the call and hands back the payload alone. The methods keep no state of their own. Each
 * invocation calls createService again on the inherited httpClient and returns a new Observable.
 * Callers must subscribe for anything to happen.
 */
package com.brirevan.watch.net.watch.http.baby;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.log.LogUtil;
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

import rx.Observable;

/**
 * Every call goes to the default base address through createService and is unwrapped by
 * HttpRxJavaCallback. Only the 4G methods log their argument first.
 */
public class BabyHttpServiceProxy extends HttpServiceProxy {

    /**
     * Passes the context to HttpServiceProxy; httpClient, which every method uses, is inherited
     * from it.
     */
    public BabyHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * HttpRxJavaCallback is used as a raw type, so the compiler does not check the mapped result
     * against the declared return type. Each return type must match the payload type of the
     * service method.
     */
    public Observable<Object> getWatchVersion(WatchVersionParam versionParam) {
        return httpClient.createService(BabyHttpService.class)
                .getWatchVersion(versionParam)
                .map(new HttpRxJavaCallback());
    }

    /**
     * Sends the same WatchVersionParam as getWatchVersion but to the release-note path.
     */
    public Observable<Object> getWatchVersionDetail(WatchVersionParam versionParam) {
        return httpClient.createService(BabyHttpService.class)
                .getWatchVersionDetail(versionParam)
                .map(new HttpRxJavaCallback());
    }

    /**
     * Posts a WatchVerAuthParam to the general version-authorization path;
     * sync4GCurrentVersionUpdata posts to its 4G sibling.
     */
    public Observable<Object> authorizeWatchVersion(WatchVerAuthParam versionParam) {
        return httpClient.createService(BabyHttpService.class)
                .authorizeWatchVersion(versionParam)
                .map(new HttpRxJavaCallback());
    }

    /**
     * The whole list goes as one body with no size check, so an empty list still sends a request.
     */
    public Observable<Object> updateAutoCall(List<AutoCallParam> autoCallParamList) {
        return httpClient.createService(BabyHttpService.class)
                .updateAutoCall(autoCallParamList)
                .map(new HttpRxJavaCallback());
    }

    public Observable<Object> updateAutoCallNew(List<AutoCallParam> autoCallParamList) {
        return httpClient.createService(BabyHttpService.class)
                .updateAutoCallNew(autoCallParamList)
                .map(new HttpRxJavaCallback());
    }

    /**
     * Reaches the shared watch-attribute PUT; only the TimeAspectParam body tells it apart from
     * the VoLTE, network-mode and time-zone updates.
     */
    public Observable<Object> updateTimeAspect(TimeAspectParam param) {
        return httpClient.createService(BabyHttpService.class)
                .updateTimeAspect(param)
                .map(new HttpRxJavaCallback());
    }

    /**
     * Issued as a PUT carrying a WatchAccountParam; the unwrapped state stays an untyped Object.
     */
    public Observable<Object> getAuthorizeState(WatchAccountParam param) {
        return httpClient.createService(BabyHttpService.class)
                .getAuthorizeState(param)
                .map(new HttpRxJavaCallback());
    }

    /**
     * Writes on the non-4G authorize path with a MobileWatchParam; sync4GSwitchAuthorizeState is
     * its 4G form.
     */
    public Observable<Object> syncAuthorizeState(MobileWatchParam param) {
        return httpClient.createService(BabyHttpService.class)
                .syncAuthorizeState(param)
                .map(new HttpRxJavaCallback());
    }

    /**
     * The only attribute update routed under the /smartwatch prefix.
     */
    public Observable<Object> updateShakeSwitch(ShakeSwitchParam param) {
        return httpClient.createService(BabyHttpService.class)
                .updateShakeSwitch(param)
                .map(new HttpRxJavaCallback());
    }

    public Observable<Object> get4GWatchVersion(WatchVersionParam versionParam) {
        // String concatenation calls the parameter's toString, and a null parameter logs as "null"
        // rather than throwing. Retrofit still rejects a null body.
        LogUtil.i("versionParam=" + versionParam);
        return httpClient.createService(BabyHttpService.class)
                .get4GWatchVersion(versionParam)
                .map(new HttpRxJavaCallback());
    }

    public Observable<Object> sync4GCurrentVersionUpdata(Watch4GCurrentVersionUpdataParam versionParam) {
        // The parameter is logged before the service is built, so it is logged even if the request
        // later fails.
        LogUtil.i("versionParam=" + versionParam);
        return httpClient.createService(BabyHttpService.class)
                .sync4GCurrentVersionUpdata(versionParam)
                .map(new HttpRxJavaCallback());
    }

    public Observable<Object> sync4GSwitchAuthorizeState(Watch4GSwitchAuthorizeStateParam param) {
        // Logged under the versionParam label although the argument is a switch-authorization
        // parameter.
        LogUtil.i("versionParam=" + param);
        return httpClient.createService(BabyHttpService.class)
                .sync4GSwitchAuthorizeState(param)
                .map(new HttpRxJavaCallback());
    }

    /**
     * The only typed result here; it relies on the service's
     * HttpResponse<Watch4GAutoAuthorizeStateBean>, and the raw map makes this assignment
     * unchecked.
     */
    public Observable<Watch4GAutoAuthorizeStateBean> get4GAuthorizeState(WatchAccountParam param) {
        LogUtil.i("versionParam=" + param);
        return httpClient.createService(BabyHttpService.class)
                .get4GAuthorizeState(param)
                .map(new HttpRxJavaCallback());
    }

    /**
     * Posts to the general version-tips path, yet it is logged like the 4G calls.
     */
    public Observable<Object> get4GVersionTips(WatchVerTipsParam param) {
        LogUtil.i("versionParam=" + param);
        return httpClient.createService(BabyHttpService.class)
                .get4GVersionTips(param)
                .map(new HttpRxJavaCallback());
    }

    /**
     * The watch id becomes a path segment of a GET; Retrofit rejects a null id.
     */
    public Observable<Object> getHaveSetAutoAuthorize(String watchId) {
        return httpClient.createService(BabyHttpService.class)
                .getHaveSetAutoAuthorize(watchId)
                .map(new HttpRxJavaCallback());
    }

    /**
     * The VoLTE, network-mode, auto-time-zone and time-zone updates all reach the same
     * watch-attribute PUT; only the body class differs.
     */
    public Observable<Object> updateVolteSwitch(VolteSwitchParam param) {
        return httpClient.createService(BabyHttpService.class)
                .updateVolteSwitch(param)
                .map(new HttpRxJavaCallback());
    }

    public Observable<Object> updateNetworkMode(NetworkModeParam param) {
        return httpClient.createService(BabyHttpService.class)
                .updateNetworkMode(param)
                .map(new HttpRxJavaCallback());
    }

    public Observable<Object> updateAutoTimeZoneSwitch(AutoTimeZoneParam param) {
        return httpClient.createService(BabyHttpService.class)
                .updateAutoTimeZoneSwitch(param)
                .map(new HttpRxJavaCallback());
    }

    public Observable<Object> updateTimeZone(TimeZoneParam param) {
        return httpClient.createService(BabyHttpService.class)
                .updateTimeZone(param)
                .map(new HttpRxJavaCallback());
    }

    /**
     * Language goes to its own POST path, not the watch-attribute PUT the other settings use.
     */
    public Observable<Object> updateWatchLanguage(WatchLanguageParam param) {
        return httpClient.createService(BabyHttpService.class)
                .updateWatchLanguage(param)
                .map(new HttpRxJavaCallback());
    }
}
