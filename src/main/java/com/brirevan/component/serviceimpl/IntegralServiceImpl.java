/*
 * Bridges IIntegralService to the paradise IntegralService singleton, which each method obtains
 * through getInstance(context). The methods fill request beans from the current account's mobile
 * id, watch id and relationship, then subscribe to the returned RxJava observables. Most
 * subscriptions observe on the Android main thread, but addIntegralAsync adds no observeOn. Most
 * results only reach the log; the exceptions are share success, which shows a toast and triggers a
 * network refresh of the watch integral, and the official URL, which is copied into the API bean
 * and handed to the caller's handler. The watch-integral methods call straight through.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.watch.IIntegralService;
import com.brirevan.component.api.watch.IntegralServiceCompletionHandler;
import com.brirevan.component.api.watch.bean.WatchIntegral;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.paradise.IntegralOfficialBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralPerformParam;
import com.brirevan.watch.net.watch.bean.paradise.PaperDoneAddIntegralBean;
import com.brirevan.watch.net.watch.bean.paradise.TotalIntegralBean;
import com.brirevan.watch.service.paradise.IntegralService;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class IntegralServiceImpl implements IIntegralService {
    private static final String TAG = "IntegralServiceImpl";

    /**
     * Task code placed in the IntegralPerformParam that integralShareSucceed sends.
     */
    private static final int INTEGRAL_SHARE_TASK = 102008;

    @Override
    public void integralShareSucceed(final Context context) {
        LogUtil.i(TAG, "fenxiang succeed,通知服务器！");
        final IntegralService integralService =
                com.brirevan.watch.service.paradise.impl.IntegralServiceImpl.getInstance(context);
        IntegralPerformParam param = new IntegralPerformParam();
        param.setTaskCode(INTEGRAL_SHARE_TASK);
        param.setOperatorId(AccountUtil.getMobileId(context));
        // Callbacks are moved to the main thread because onNext shows a toast.
        integralService.getIntegralShareSucceedAsync(param)
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new HttpSubscriber<Object>() {
                          @Override
                          public void onNext(Object object) {
                              LogUtil.i(TAG, "fenxiang 服务器 分享成功 刷新积分！object = " + object);
                              ToastUtil.toastNormal(context.getString(R.string.daily_exercise_share_success),
                                      80, ToastUtil.LENGTH_LONG);
                              // After a successful share, the current watch's integral is
                              // refreshed from the network using the same mobile id as the
                              // request.
                              integralService.getWatchIntegralFromNetAsync(AccountUtil.getCurrentWatchId(context),
                                      AccountUtil.getMobileId(context));
                          }

                          @Override
                          public void onCompleted() {
                              super.onCompleted();
                              LogUtil.i(TAG, "onCompleted");
                          }

                          @Override
                          public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                              // A failed share is only logged: no toast appears and no refresh
                              // happens.
                              LogUtil.w(TAG, " , codeWapper = " + codeWapper, exception);
                          }
                      });
    }

    @Override
    public void addIntegralAsync(final Context context, String addIntegral) {
        int addInt = 0;
        // Null or empty text sends 0; non-numeric text makes parseInt throw NumberFormatException
        // before any bean is built or request sent.
        if (!TextUtils.isEmpty(addIntegral)) {
            addInt = Integer.parseInt(addIntegral);
        }
        PaperDoneAddIntegralBean addIntegralBean = new PaperDoneAddIntegralBean();
        addIntegralBean.setRuleCode(801);
        // The account is the mobile id, the operated account is the current watch, and the
        // salutation is the current relationship, all read from AccountInfoApi.
        addIntegralBean.setAccountId(AccountInfoApi.getMobileId(context));
        addIntegralBean.setIntegral(addInt);
        addIntegralBean.setOperatedAccountId(AccountInfoApi.getCurrentWatchId(context));
        addIntegralBean.setSalutation(AccountInfoApi.getCurrentRelationShip(context));

        IntegralService integralService =
                com.brirevan.watch.service.paradise.impl.IntegralServiceImpl.getInstance(context);
        // No observeOn here, so the callbacks run on whatever scheduler the observable delivers
        // on; they only log.
        integralService.addIntegralAsync(addIntegralBean)
                .subscribe(new Subscriber<TotalIntegralBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i(TAG, "requestAddIntegral fail：" + e);
                    }

                    @Override
                    public void onNext(TotalIntegralBean totalIntegralBean) {
                        // A null total is skipped silently; otherwise the new total integral is
                        // logged.
                        if (totalIntegralBean != null) {
                            LogUtil.i(TAG, "返回的总积分是：" + totalIntegralBean.getTotalIntegral());
                        }
                    }
                });
    }

    @Override
    public void getH5SignAsync(final Context context, String h5SignParam) {
        IntegralService integralService =
                com.brirevan.watch.service.paradise.impl.IntegralServiceImpl.getInstance(context);
        integralService.getH5SignAsync(h5SignParam)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        // HttpSubscriber's default error handling runs first, and then the failure
                        // is logged.
                        super.onHttpError(exception, codeWapper);
                        LogUtil.d(TAG, "获取到的 h5sign 失败");
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                    }
                });
    }

    @Override
    public void getIntegralExpInstructionFromNetAsync(Context context, String mobileId, String watchId) {
        final IntegralService integralService =
                com.brirevan.watch.service.paradise.impl.IntegralServiceImpl.getInstance(context);
        integralService.getIntegralExpInstructionFromNetAsync(mobileId, watchId)
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new HttpSubscriber<String>() {
                          @Override
                          public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                              super.onHttpError(exception, codeWapper);
                              LogUtil.w(TAG, "getIntegralExpInstructionFromNet fail codeWapper = " + codeWapper);
                          }

                          @Override
                          public void onNext(String instruction) {
                              super.onNext(instruction);
                              // An empty or null instruction only triggers a warning; in either
                              // case nothing is stored or returned to the caller.
                              if (TextUtils.isEmpty(instruction)) {
                                  LogUtil.w(TAG,
                                          "getIntegralExpInstructionFromNet success instruction 为 null or 空字符");
                                  return;
                              }
                              LogUtil.i(TAG, "getIntegralExpInstructionFromNet success instruction = " + instruction);
                          }
                      });
    }

    @Override
    public void getOfficialUrlFromNetAsync(Context context, final IntegralServiceCompletionHandler handler) {
        IntegralService integralService =
                com.brirevan.watch.service.paradise.impl.IntegralServiceImpl.getInstance(context);
        // The request is built from the current watch's inner model and id, the mobile id and the
        // current mobile number.
        integralService.getOfficialUrlFromNetAsync(AccountUtil.getCurrentWatchInnerModel(context),
                AccountUtil.getCurrentWatchId(context),
                AccountUtil.getMobileId(context), AccountUtil.getCurrentMobileNumber())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<IntegralOfficialBean>() {
                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        super.onHttpError(exception, codeWapper);
                        LogUtil.i(TAG, "getOfficialUrlFromNetAsync faile codeWapper：" + codeWapper);
                        // The handler receives the exception's text, not the code wrapper, and
                        // runs on the main thread.
                        handler.onHttpError(exception.toString());
                    }

                    @Override
                    public void onNext(IntegralOfficialBean integralOfficialBean) {
                        super.onNext(integralOfficialBean);
                        // A null response is forwarded to the handler as null instead of as an
                        // empty bean.
                        if (integralOfficialBean == null) {
                            handler.onNext(null);
                        } else {
                            // The network bean is copied field by field into the API module's bean
                            // of the same name; only these six fields are carried over.
                            com.brirevan.component.api.watch.bean.IntegralOfficialBean bean =
                                    new com.brirevan.component.api.watch.bean.IntegralOfficialBean();
                            bean.setActivityUrl(integralOfficialBean.getActivityUrl());
                            bean.setExpireTime(integralOfficialBean.getExpireTime());
                            bean.setPrizeUrl(integralOfficialBean.getPrizeUrl());
                            bean.setShareInfo(integralOfficialBean.getShareInfo());
                            bean.setStatus(integralOfficialBean.getStatus());
                            bean.setToken(integralOfficialBean.getToken());
                            handler.onNext(bean);
                        }
                    }
                });
    }

    @Override
    public void getWatchIntegralFromNetAsync(Context context) {
        IntegralService integralService =
                com.brirevan.watch.service.paradise.impl.IntegralServiceImpl.getInstance(context);
        // The call uses the current watch and mobile ids from AccountUtil and does not expose any
        // result to the caller.
        integralService.getWatchIntegralFromNetAsync(AccountUtil.getCurrentWatchId(context),
                AccountUtil.getMobileId(context));
    }

    @Override
    public WatchIntegral getWatchIntegralFromDB(Context context, String watchId, String mobileId) {
        IntegralService integralService =
                com.brirevan.watch.service.paradise.impl.IntegralServiceImpl.getInstance(context);
        // The stored value is returned directly for the given ids, and a null result is logged and
        // passed back unchanged.
        WatchIntegral watchIntegral = integralService.getWatchIntegralFromDB(watchId, mobileId);
        LogUtil.i(TAG, "getWatchIntegralFromDB watchIntegral：" + watchIntegral);
        return watchIntegral;
    }
}
