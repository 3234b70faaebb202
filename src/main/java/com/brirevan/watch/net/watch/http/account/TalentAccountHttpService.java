package com.brirevan.watch.net.watch.http.account;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountBean;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountChangeWatchRequestBean;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountUpdateGeniusIconRequestBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 该Retrofit数据服务类主要封装网络数据请求与Json解析 将HTTP API封装
 * 成方法，通过Java注解的方式去配置网络请求的相关参数
 */
public interface TalentAccountHttpService {

  /**
   * 获取天才账号列表
   */
  @GET("/geniusAccount")
  Observable<HttpResponse<List<TalentAccountBean>>> getTalentAccountList();

  /**
   * 通过geniusId,获取天才账号详情
   */
  @GET("/geniusAccount/getWatchInfo/{id}")
  Observable<HttpResponse<TalentAccountBean>> loadTalentAccountDetailsFromNetByGeniusId(
      @Path("id") String geniusId);

  /**
   * 通过watchId,获取天才账号详情
   */
  @GET("/geniusAccount/getGeniusAccount/{watchId}")
  Observable<HttpResponse<TalentAccountBean>> loadTalentAccountDetailsFromNetByWatchId(
      @Path("watchId") String watchId);

  /**
   * 删除天才账号
   */
  @DELETE("/geniusAccount/delete/{id}")
  Observable<HttpResponse> deleteTalentAccount(@Path("id") String geniusId);

  /**
   * 变更天才账号
   */
  @POST("/datamigration/geniusAccount")
  Observable<HttpResponse> changeTalentAccount(@Body TalentAccountChangeWatchRequestBean body);

  /**
   * 更新天才账号角标
   */
  @PUT("/geniusAccount/updateGeniusIcon")
  Observable<HttpResponse> updateTalentAccountGeniusIcon(
      @Body TalentAccountUpdateGeniusIconRequestBean body);
}
