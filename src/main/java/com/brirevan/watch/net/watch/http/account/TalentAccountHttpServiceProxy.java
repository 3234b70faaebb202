/*
 * Forwards TalentAccountHttpService calls through the inherited httpClient, mapping responses with
 * HttpRxJavaCallback, so the list and detail calls emit TalentAccountBean payloads. The delete,
 * change and icon-update methods return a raw Observable, because the service declares a raw
 * HttpResponse for them. Callers of those three therefore get an untyped payload.
 */
package com.brirevan.watch.net.watch.http.account;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountBean;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountChangeWatchRequestBean;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountUpdateGeniusIconRequestBean;

import java.util.List;

import rx.Observable;

/**
 * TalentAccountHttpService 的代理
 */
public class TalentAccountHttpServiceProxy extends HttpServiceProxy {

  public TalentAccountHttpServiceProxy(Context context) {
    super(context);
  }

  /**
   * 获取天才账号列表
   */
  public Observable<List<TalentAccountBean>> getTalentAccountList() {
    return httpClient
        .createService(TalentAccountHttpService.class)
        .getTalentAccountList()
        .map(new HttpRxJavaCallback());
  }

  /**
   * 通过geniusId,获取天才账号详情
   */
  public Observable<TalentAccountBean> loadTalentAccountDetailsFromNetByGeniusId(String geniusId) {
    // geniusId goes into /geniusAccount/getWatchInfo/{id}, while the watchId variant uses
    // /geniusAccount/getGeniusAccount/{watchId}. Both emit one TalentAccountBean.
    return httpClient
        .createService(TalentAccountHttpService.class)
        .loadTalentAccountDetailsFromNetByGeniusId(geniusId)
        .map(new HttpRxJavaCallback());
  }

  /**
   * 通过watchId,获取天才账号详情
   */
  public Observable<TalentAccountBean> loadTalentAccountDetailsFromNetByWatchId(String watchId) {
    return httpClient
        .createService(TalentAccountHttpService.class)
        .loadTalentAccountDetailsFromNetByWatchId(watchId)
        .map(new HttpRxJavaCallback());
  }

  /**
   * 删除天才账号
   */
  public Observable deleteTalentAccount(String geniusId) {
    // The emitted value is whatever HttpRxJavaCallback extracts from the raw HttpResponse, with no
    // compile-time type.
    return httpClient
        .createService(TalentAccountHttpService.class)
        .deleteTalentAccount(geniusId)
        .map(new HttpRxJavaCallback());
  }

  /**
   * 变更天才账号
   */
  public Observable changeTalentAccount(TalentAccountChangeWatchRequestBean body) {
    // Posts the request bean to /datamigration/geniusAccount rather than to a path under
    // /geniusAccount.
    return httpClient
        .createService(TalentAccountHttpService.class)
        .changeTalentAccount(body)
        .map(new HttpRxJavaCallback());
  }

  /**
   * 更新天才账号角标
   */
  public Observable updateTalentAccountGeniusIcon(TalentAccountUpdateGeniusIconRequestBean body) {
    // Sends the bean as the body of a PUT to /geniusAccount/updateGeniusIcon, and like the delete
    // and change calls it emits an untyped value.
    return httpClient
        .createService(TalentAccountHttpService.class)
        .updateTalentAccountGeniusIcon(body)
        .map(new HttpRxJavaCallback());
  }
}
