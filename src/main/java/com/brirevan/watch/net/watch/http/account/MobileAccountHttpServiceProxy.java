/*
 * Exposes MobileAccountHttpService through the inherited httpClient. The Retrofit service is
 * created on each call, and every HttpResponse is mapped through a new HttpRxJavaCallback, so
 * callers get the payload type directly. None of these methods picks a scheduler, so threading is
 * left to whatever the caller chains on.
 */
package com.brirevan.watch.net.watch.http.account;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.account.InitData;
import com.brirevan.watch.net.watch.bean.account.NetOnline;
import com.brirevan.watch.net.watch.bean.account.UserExperienceBean;

import rx.Observable;

/**
 * MobileAccountHttpService 的代理
 */
public class MobileAccountHttpServiceProxy extends HttpServiceProxy {

  public MobileAccountHttpServiceProxy(Context context) {
    super(context);
  }

  /**
   * Only number and authId are filled in on the outgoing MobileAccount; area is sent as the
   * authId. Every other field is left unset.
   */
  public Observable<NetMobileAccount> createAccount(String account, Integer area) {
    MobileAccount mobileAccount = new MobileAccount();
    mobileAccount.setNumber(account);
    mobileAccount.setAuthId(area);
    return httpClient
        .createService(MobileAccountHttpService.class)
        .createAccount(mobileAccount)
        .map(new HttpRxJavaCallback());
  }

  /**
   * 获取初始化数据
   */
  public Observable<InitData> getInitData() {
    return httpClient
        .createService(MobileAccountHttpService.class)
        .getInitData()
        .map(new HttpRxJavaCallback());
  }

  /**
   * 用户体验计划
   */
  public Observable<Object> updateUserExperiencePlan(
      @NonNull UserExperienceBean updateRequestBean) {
    return httpClient
        .createService(MobileAccountHttpService.class)
        .updateJoinUserExperiencePlan(updateRequestBean)
        .map(new HttpRxJavaCallback());
  }

  /**
   * 设备在线提醒
   */
  public Observable<Object> online(NetOnline online) {
    return httpClient
        .createService(MobileAccountHttpService.class)
        .online(online)
        .map(new HttpRxJavaCallback());
  }

  /**
   * mobileId is placed into the /mobileaccount/id/{mobileId} path, and one NetMobileAccount is
   * emitted.
   */
  public Observable<NetMobileAccount> getByMobileId(String mobileId) {
    return httpClient.createService(MobileAccountHttpService.class)
        .getByMobileId(mobileId)
        .map(new HttpRxJavaCallback());
  }
}
