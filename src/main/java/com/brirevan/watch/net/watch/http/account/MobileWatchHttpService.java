/*
 * Retrofit interface for the links between mobile accounts and watches. It reads links, watch
 * accounts or mobile accounts by either side's id, creates and updates a link, and changes the
 * admin. It also deletes one link by id, or the family links for a watch. Every call yields an
 * Observable of the HttpResponse envelope.
 */
package com.brirevan.watch.net.watch.http.account;

import com.brirevan.component.api.account.bean.ChangeAdmin;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.http.bean.HttpResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 用户帐号和手表帐号关系
 */
public interface MobileWatchHttpService {

  /**
   * Returns the link records for a watch, whereas getMobilesByWatchId returns the linked mobile
   * accounts themselves.
   */
  @GET("/mobilewatch/watch/{watchId}")
  Observable<HttpResponse<List<NetMobileWatch>>> getMobileWatchsByWatchId(
      @Path("watchId") String watchId);

  /**
   * Returns the watch accounts linked to mobileId, whereas getMobileWatchsByMobileId returns the
   * link records.
   */
  @GET("/mobilewatch/watchaccounts/{mobileId}")
  Observable<HttpResponse<List<NetWatchAccount>>> getWatchsByMobileId(
      @Path("mobileId") String mobileId);


  @GET("/mobilewatch/mobileaccounts/{watchId}")
  Observable<HttpResponse<List<NetMobileAccount>>> getMobilesByWatchId(
      @Path("watchId") String watchId);

  /**
   * create answers with the stored NetMobileWatch. update, sent as PUT to the same path, returns
   * only an untyped payload.
   */
  @POST("/mobilewatch")
  Observable<HttpResponse<NetMobileWatch>> create(@Body NetMobileWatch netMobileWatch);

  @GET("/mobilewatch/mobile/{mobileId}")
  Observable<HttpResponse<List<NetMobileWatch>>> getMobileWatchsByMobileId(
      @Path("mobileId") String mobileId);

  @PUT("/mobilewatch")
  Observable<HttpResponse<Object>> update(@Body NetMobileWatch userMobileWatch);

  /**
   * 变更管理员
   *
   * @param changeAdmin 管理员变更
   */
  @PUT("/mobilewatch/changeadmin")
  Observable<HttpResponse<Object>> changeAdmin(@Body ChangeAdmin changeAdmin);


  /**
   * 变更管理员并删除自己
   *
   * @param changeAdmin 管理员变更
   */
  @PUT("/mobilewatch/changeadmin/deleteself")
  Observable<HttpResponse<Object>> changeAdminAndDeleteSelf(@Body ChangeAdmin changeAdmin);

  /**
   * 用户手表解绑
   */
  @DELETE("/mobilewatch/{id}")
  Observable<HttpResponse<Object>> unBind(@Path("id") String id);

  /**
   * 删除家人关系
   */
  @DELETE("/mobilewatch/family/{watchId}")
  Observable<HttpResponse<Object>> deleteFamily(@Path("watchId") String watchId);
}
