/*
 * Retrofit interface for mobile account endpoints: init data, account creation, lookup by mobile
 * id, the user experience plan update, and online reporting. Each method returns an RxJava
 * Observable of the HttpResponse envelope. Request objects are sent as the body through @Body, and
 * mobileId is substituted into the request path.
 */
package com.brirevan.watch.net.watch.http.account;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.account.InitData;
import com.brirevan.watch.net.watch.bean.account.NetOnline;
import com.brirevan.watch.net.watch.bean.account.UserExperienceBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 用户帐号
 */
public interface MobileAccountHttpService {

  /**
   * 获取初始化数据
   */
  @GET("/mobileinit/authid")
  Observable<HttpResponse<InitData>> getInitData();

  @POST("/mobileaccount")
  Observable<HttpResponse<NetMobileAccount>> createAccount(@Body MobileAccount account);


  /**
   * 用户体验计划
   */
  @PUT("/userExperiencePlan/update")
  Observable<HttpResponse<Object>> updateJoinUserExperiencePlan(
      @Body UserExperienceBean userExperiencePlan);

  @GET("/mobileaccount/id/{mobileId}")
  Observable<HttpResponse<NetMobileAccount>> getByMobileId(@Path("mobileId") String mobileId);

  @POST("/onlinemanage")
  Observable<HttpResponse<Object>> online(@Body NetOnline online);
}
