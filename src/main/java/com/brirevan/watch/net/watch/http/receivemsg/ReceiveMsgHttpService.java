/*
 * Declares the Retrofit endpoints for watch messages: reading and updating a phone's
 * receive-message setting for one watch, fetching the latest notes or the notes at chosen indexes,
 * and clearing collected notes. Each method returns an RxJava Observable of the HttpResponse
 * envelope, which ReceiveMsgHttpServiceProxy unwraps.
 */
package com.brirevan.watch.net.watch.http.receivemsg;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.receivemsg.CleanCollectNotesParam;
import com.brirevan.watch.net.watch.bean.receivemsg.MobileAttribute;
import com.brirevan.watch.net.watch.bean.receivemsg.ReceiveMsgSwitch;
import com.brirevan.watch.net.watch.bean.receivemsg.WatchMsgContent;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 接收手表消息 Service
 */
public interface ReceiveMsgHttpService {

    /**
     * Both this PUT and the GET below yield a ReceiveMsgSwitch, so an update and a read give
     * callers the same type.
     */
    @PUT("/mobileaccount/update/mobileAttribute")
    Observable<HttpResponse<ReceiveMsgSwitch>> updateReceiveMsg(@Body MobileAttribute mobileAttribute);

    @GET("/mobileaccount/get/mobileAttribute/{mobileId}/{watchId}")
    Observable<HttpResponse<ReceiveMsgSwitch>> getReceiveMsgState(@Path("mobileId") String mobileId,
                                                                  @Path("watchId") String watchId);

    /**
     * count is an int rendered into the path; watch w1 with count 10 requests
     * /watchNotes/latest/w1/10.
     */
    @GET("/watchNotes/latest/{watchId}/{count}")
    Observable<HttpResponse<List<WatchMsgContent>>> getLatestCountMessage(@Path("watchId") String watchId,
                                                                          @Path("count") int count);

    /**
     * The indexes arrive already joined into one String, which Retrofit URL-encodes as a single
     * path segment.
     */
    @GET("/watchNotes/{watchId}/{indexs}")
    Observable<HttpResponse<List<WatchMsgContent>>> getWatchNamedSnMessage(@Path("watchId") String watchId,
                                                                           @Path("indexs") String snIndexs);

    @PUT("/mobileaccount/clean/collectNotes")
    Observable<HttpResponse<Object>> clearReceiveWatchMsg(@Body CleanCollectNotesParam param);
}
