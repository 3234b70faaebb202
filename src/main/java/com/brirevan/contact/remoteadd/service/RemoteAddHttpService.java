/*
 * Declares the Retrofit endpoints for remote friend adding: searching, fetching a security code,
 * sending, agreeing to and refusing applications, listing received applications, importing
 * phone-book numbers for matching, and updating the match switch. Each method returns an RxJava
 * Observable of HttpResponse around the payload, and no request is sent until that Observable is
 * subscribed. Each body argument is serialized from its parameter bean by the converter that the
 * Retrofit instance is built with.
 */
package com.brirevan.contact.remoteadd.service;

import com.brirevan.contact.remoteadd.bean.AgreeParams;
import com.brirevan.contact.remoteadd.bean.AgreeResult;
import com.brirevan.contact.remoteadd.bean.ApplyParams;
import com.brirevan.contact.remoteadd.bean.MatchParams;
import com.brirevan.contact.remoteadd.bean.MatchSwitchParams;
import com.brirevan.contact.remoteadd.bean.NetFriendApplyParams;
import com.brirevan.contact.remoteadd.bean.NetFriendApplyResult;
import com.brirevan.contact.remoteadd.bean.NetMatchResult;
import com.brirevan.contact.remoteadd.bean.RefuseParams;
import com.brirevan.contact.remoteadd.bean.RefuseResult;
import com.brirevan.contact.remoteadd.bean.SearchParams;
import com.brirevan.http.bean.HttpResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import rx.Observable;

public interface RemoteAddHttpService {

    @POST("/watchaccount/remote/search")
    Observable<HttpResponse<Object>> searchFriend(@Body SearchParams searchParams);

    /**
     * A GET with no body or query arguments, so each call asks for a new code without context.
     */
    @GET("/watchaccount/remote/securityCode")
    Observable<HttpResponse<Object>> getVerifyCode();

    @POST("/watchfriend/remote/sendApplication")
    Observable<HttpResponse<Object>> sendApply(@Body ApplyParams applyParams);

    /**
     * Agreeing posts to the bare /watchfriend path, unlike refusing, which uses a /remote/
     * subpath.
     */
    @POST("/watchfriend")
    Observable<HttpResponse<AgreeResult>> agreeApply(@Body AgreeParams agreeParams);

    @POST("/watchfriend/remote/refuseApplication")
    Observable<HttpResponse<RefuseResult>> refuseApply(@Body RefuseParams refuseParams);

    @POST("/watchfriend/remote/showApplication")
    Observable<HttpResponse<List<NetFriendApplyResult>>> getReceiveApply(@Body NetFriendApplyParams netFriendApplyParams);

    @POST("/watchfriend/importPhoneBook")
    Observable<HttpResponse<List<NetMatchResult>>> matchContact(@Body MatchParams matchParams);

    /**
     * A PUT on the mobile account resource, not on a friend path.
     */
    @PUT("/mobileaccount")
    Observable<HttpResponse<Object>> updateMatchSwitch(@Body MatchSwitchParams matchSwitchParams);

}
