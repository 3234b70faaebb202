/*
 * Exposes each of the twelve LocationHttpService endpoints through one method that passes its
 * arguments through unchanged. Every call asks the inherited httpClient for the service and reads
 * DomainManager.getLocationAddr() at that moment, so a changed domain applies to the next request.
 * Methods whose endpoint payload is Object also return Observable<Object>, which leaves casting to
 * the caller.
 */
package com.brirevan.location.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.net.DomainManager;
import com.brirevan.http.business.HttpServiceProxy;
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

import rx.Observable;

/**
 * Thin proxy over LocationHttpService. Every method targets the same location domain and passes
 * the raw response through map(new HttpRxJavaCallback()), so callers receive the payload type
 * and not the HttpResponse wrapper.
 */
public class LocationHttpServiceProxy extends HttpServiceProxy {

    /**
     * Only forwards the context. httpClient, used by every method below, is not declared here and
     * comes from the superclass chain.
     */
    public LocationHttpServiceProxy(Context context) {
        super(context);
    }
    
    /**
     * Posts the Frequency bean unchanged, and the outcome arrives as an untyped Object.
     */
    public Observable<Object> sendLocationCMD(Frequency info) {
        return httpClient.createService(DomainManager.getLocationAddr(), LocationHttpService.class)
                .sendLocationCMD(info)
                .map(new HttpRxJavaCallback());
    }


    /**
     * The watchId becomes a path segment, so Retrofit rejects a null id.
     */
    public Observable<Object> requestLastLocation(String watchId) {
        return httpClient.createService(DomainManager.getLocationAddr(), LocationHttpService.class)
                .requestLastLocation(watchId)
                .map(new HttpRxJavaCallback());
    }

    /**
     * Has the same shape as requestLastLocation but targets the motion-state path.
     */
    public Observable<Object> requestLastState(String watchId) {
        return httpClient.createService(DomainManager.getLocationAddr(), LocationHttpService.class)
                .requestLastState(watchId)
                .map(new HttpRxJavaCallback());
    }

    /**
     * Takes no watch id; a single request returns whatever the multilocation endpoint holds.
     */
    public Observable<Object> requestAllLastPosition() {
        return httpClient.createService(DomainManager.getLocationAddr(), LocationHttpService.class)
                .requestAllLastPosition()
                .map(new HttpRxJavaCallback());
    }


    /**
     * Sends the RectificationBean unchanged and returns the untyped reply.
     */
    public Observable<Object> sendLocationCorrect(RectificationBean info) {
        return httpClient.createService(DomainManager.getLocationAddr(), LocationHttpService.class)
                .sendLocationCorrect(info)
                .map(new HttpRxJavaCallback());
    }

    /**
     * Only forwards the watchId and returns the untyped payload of the SMS position order
     * endpoint.
     */
    public Observable<Object> getWatchSmsPositionOrder(String watchId) {
        return httpClient.createService(DomainManager.getLocationAddr(), LocationHttpService.class)
                .getWatchSmsPositionOrder(watchId)
                .map(new HttpRxJavaCallback());
    }


    /**
     * The survey path is relative, so any path segment in the base URL from
     * DomainManager.getLocationAddr() is kept, unlike the other calls here.
     */
    public Observable<Object> submitWifiSurvey(WifiSurveyBean info) {
        return httpClient.createService(DomainManager.getLocationAddr(), LocationHttpService.class)
                .submitWifiSurvey(info)
                .map(new HttpRxJavaCallback());
    }

    
    /**
     * This is a typed call: the caller receives NetLocationTrackData directly.
     */
    public Observable<NetLocationTrackData> getTrackFromServer(LocationTrackParam info) {
        return httpClient.createService(DomainManager.getLocationAddr(),LocationHttpService.class)
                .getTrackFromServer(info)
                .map(new HttpRxJavaCallback());
    }


    /**
     * The watch id travels inside a LocationWatchIdParam body rather than in the path, and the
     * result is a NavigationState.
     */
    public Observable<NavigationState> syncServerNavigationState(LocationWatchIdParam locationWatchIdParam) {
        return httpClient.createService(DomainManager.getLocationAddr(), LocationHttpService.class)
                .syncServerNavigationState(locationWatchIdParam)
                .map(new HttpRxJavaCallback());
    }


    /**
     * Passes the NavigationParam through unchanged and yields NetNavigationData.
     */
    public Observable<NetNavigationData> syncServerNavigationData(NavigationParam locationTrackParam) {
        return httpClient.createService(DomainManager.getLocationAddr(), LocationHttpService.class)
                .syncServerNavigationData(locationTrackParam)
                .map(new HttpRxJavaCallback());
    }


    /**
     * Query values travel in a RectifyQueryParam body over POST, and the result is a single
     * RectifyRecords payload.
     */
    public Observable<RectifyRecords> syncRectifyRecord(RectifyQueryParam rectifyQueryParam) {
        return httpClient.createService(DomainManager.getLocationAddr(), LocationHttpService.class)
                .syncRectifyRecord(rectifyQueryParam)
                .map(new HttpRxJavaCallback());
    }


    /**
     * The delete is sent as a POST with a RectifyDeleteParam body, and the reply is untyped.
     */
    public Observable<Object> syncDeleteRectifyRecord(RectifyDeleteParam rectifyDeleteParam) {
        return httpClient.createService(DomainManager.getLocationAddr(), LocationHttpService.class)
                .syncDeleteRectifyRecord(rectifyDeleteParam)
                .map(new HttpRxJavaCallback());
    }
}
