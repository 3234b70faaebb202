/*
 * Asks the server to move a talent account to another watch, then rebinds the app to that watch
 * before reporting the result. On server success it calls MobileService.initBindInfo with the
 * request's destination watch id. Only when that rebinding succeeds does it send
 * AccountEventManager.dealBindWatch and then call onChangeSuccess on the view. A server error and
 * a failed rebinding both reach the view through onChangeError with the CodeWapper.
 */
package com.brirevan.watch.view.account.talent.presenter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountChangeWatchRequestBean;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.event.AccountEventManager;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.view.account.talent.model.TalentAccountModel;
import com.brirevan.watch.view.account.talent.view.ITalentAccountChangeView;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 小天才号更换天才表界面 Presenter.
 */
public class TalentAccountChangePresenter {

    /**
     * Used only as the log tag.
     */
    private final String TAG = "TalentAccountChangePresenter";

    private final TalentAccountModel model;
    /**
     * May be null; both result paths check it before calling back.
     */
    private final ITalentAccountChangeView view;

    public TalentAccountChangePresenter(ITalentAccountChangeView view) {
        this.view = view;
        this.model = new TalentAccountModel();
    }

    /**
     * requestBean is read again inside the callback for its destination watch id, so its contents
     * at that later moment are what count.
     */
    public void changeTalentAccount(final Context context, final TalentAccountChangeWatchRequestBean requestBean) {
        model.changeTalentAccount(context, requestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The emitted item is not used; onNext only serves as the signal that the
                        // server change succeeded.
                        super.onNext(o);
                        LogUtil.e(TAG, "changeTalentAccount , onNext() 换表成功，现在去刷新本地数据");
                        // 初始化 BindInfo
                        MobileService service = MobileServiceImpl.getInstance(context);
                        // Read once so the event sent below uses the same id that was passed to
                        // initBindInfo.
                        final String destWatchId = requestBean.getDestWatchId();
                        service.initBindInfo(destWatchId, new IAccountInfoService.OnBindUpdateListener() {
                            @Override
                            public void onSuccess(@Nullable WatchAccount watchAccount) {
                                LogUtil.e(TAG, "changeTalentAccount ,initBindInfo , onSuccess() watchAccount =" + watchAccount);

                                // 绑定成功之后，需要发送 AccountEventManager.dealBindWatch 通知
                                AccountEventManager.dealBindWatch(context,destWatchId);

                                // The view is told only after dealBindWatch has been sent; a
                                // failed rebind sends no event at all.
                                if (null != view) {
                                    view.onChangeSuccess();
                                }
                            }

                            @Override
                            public void onFailed(CodeWapper codeWapper) {
                                // The server change has already succeeded at this point, yet the
                                // view still gets onChangeError.
                                LogUtil.e(TAG, "changeTalentAccount ,initBindInfo , onFailed() codeWapper =" + codeWapper);
                                if (null != view) {
                                    view.onChangeError(codeWapper);
                                }
                            }
                        });
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // Logs the stack trace as well as the code, then passes the same
                        // CodeWapper to the view.
                        LogUtil.e(TAG, "changeTalentAccount , onHttpError() codeWapper =" + codeWapper + " e = " + Log.getStackTraceString(e));

                        if (null != view) {
                            view.onChangeError(codeWapper);
                        }
                    }
                });
    }
}
