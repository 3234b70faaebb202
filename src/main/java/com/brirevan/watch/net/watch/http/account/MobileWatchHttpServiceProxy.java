/*
 * Forwards each MobileWatchHttpService call through the inherited httpClient, passing arguments
 * through unchanged. The HttpResponse is unwrapped with HttpRxJavaCallback, so callers receive the
 * payload type. Only update switches delivery to the Android main thread with observeOn. The other
 * methods leave scheduling to the caller.
 */
package com.brirevan.watch.net.watch.http.account;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.component.api.account.bean.ChangeAdmin;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * MobileWatchHttpService 的代理
 */
public class MobileWatchHttpServiceProxy extends HttpServiceProxy {

  public MobileWatchHttpServiceProxy(Context context) {
    super(context);
  }

  /**
   * Two families of lookups differ in what they emit. getWatchsByMobileId and getMobilesByWatchId
   * give account objects, while the getMobileWatchsBy methods give NetMobileWatch link records.
   */
  public Observable<List<NetWatchAccount>> getWatchsByMobileId(String mobileId) {
    return httpClient
        .createService(MobileWatchHttpService.class)
        .getWatchsByMobileId(mobileId)
        .map(new HttpRxJavaCallback());
  }

  public Observable<List<NetMobileAccount>> getMobilesByWatchId(String watchId) {
    return httpClient
        .createService(MobileWatchHttpService.class)
        .getMobilesByWatchId(watchId)
        .map(new HttpRxJavaCallback());
  }

  public Observable<NetMobileWatch> create(NetMobileWatch mobileWatch) {
    return httpClient
        .createService(MobileWatchHttpService.class)
        .create(mobileWatch)
        .map(new HttpRxJavaCallback());
  }

  /**
   * observeOn comes after map, so unwrapping runs on the upstream thread. Only the result and any
   * error reach subscribers on the main thread.
   */
  public Observable<Object> update(NetMobileWatch mobileWatch) {
    return httpClient
        .createService(MobileWatchHttpService.class)
        .update(mobileWatch)
        .map(new HttpRxJavaCallback())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public Observable<List<NetMobileWatch>> getMobileWatchsByMobileId(String mobileId) {
    return httpClient
        .createService(MobileWatchHttpService.class)
        .getMobileWatchsByMobileId(mobileId)
        .map(new HttpRxJavaCallback());
  }

  public Observable<List<NetMobileWatch>> getMobileWatchsByWatchId(String watchId) {
    return httpClient
        .createService(MobileWatchHttpService.class)
        .getMobileWatchsByWatchId(watchId)
        .map(new HttpRxJavaCallback());
  }

  /**
   * changeAdmin and changeAdminAndDeleteSelf send the same ChangeAdmin body to different PUT
   * paths.
   */
  public Observable<Object> changeAdmin(ChangeAdmin changeAdmin) {
    return httpClient
        .createService(MobileWatchHttpService.class)
        .changeAdmin(changeAdmin)
        .map(new HttpRxJavaCallback());
  }

  public Observable<Object> changeAdminAndDeleteSelf(ChangeAdmin changeAdmin) {
    return httpClient
        .createService(MobileWatchHttpService.class)
        .changeAdminAndDeleteSelf(changeAdmin)
        .map(new HttpRxJavaCallback());
  }

  /**
   * id goes into the DELETE /mobilewatch/{id} path, while deleteFamily below keys on a watchId
   * instead.
   */
  public Observable<Object> unBind(String id) {
    return httpClient
        .createService(MobileWatchHttpService.class)
        .unBind(id)
        .map(new HttpRxJavaCallback());
  }

  /**
   * 删除家人关系
   */
  public Observable<Object> deleteFamily(String watchId) {
    return httpClient
        .createService(MobileWatchHttpService.class)
        .deleteFamily(watchId)
        .map(new HttpRxJavaCallback());
  }
}
