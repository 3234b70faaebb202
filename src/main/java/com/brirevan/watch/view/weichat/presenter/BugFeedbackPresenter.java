/*
 * Validates and submits a bug-feedback form held by the view. judgeSubmitParam checks for a
 * network, a non-empty description and, when logs are to be sent, a Wi-Fi connection, and either
 * tells the view which check failed or calls submitBugInfo. submitBugInfo shows a loading dialog,
 * starts an optional log upload on the io scheduler without waiting for it, then builds a
 * ClosedFeedbackReq from account, watch and form data and sends it, reporting back on the main
 * thread. Entry points and callbacks return early when view is null.
 */
package com.brirevan.watch.view.weichat.presenter;

import android.net.ConnectivityManager;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.LogUploadApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.watch.bean.weichat.ClosedFeedbackReq;
import com.brirevan.watch.service.weichat.impl.ClosedFeedbackServeImpl;
import com.brirevan.watch.view.weichat.iview.IBugFeedbackView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BugFeedbackPresenter extends BasePresenter<IBugFeedbackView> {

    private static final String TAG = BugFeedbackPresenter.class.getSimpleName();

    private final ClosedFeedbackServeImpl closedFeedbackServe;

    public BugFeedbackPresenter(IBugFeedbackView iBugFeedbackView) {
        super(iBugFeedbackView);
        closedFeedbackServe = new ClosedFeedbackServeImpl(mApplicationContext);
    }

    public void judgeSubmitParam() {
        LogUtil.d(TAG, "judgeSubmitParam");
        if (null == view) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(mApplicationContext)) {//当前没有网络
            view.onContentLengthShort();
            return;
        }
        //描述内容不能为空
        if (view.getDescContentLength() <= 0) {
            view.onContentLengthEmpty();
            return;
        }
        // The connection type matters only when log files are sent; any type other than Wi-Fi
        // makes the view show a hint dialog instead of submitting. submitBugInfo runs none of
        // these checks itself, so calling it directly submits without them.
        if (view.isSendLogFile()) {
            int connectType = NetworkUtil.getConnectedType(mApplicationContext);
            if (connectType != ConnectivityManager.TYPE_WIFI) {
                //当前不是WiFi网络，需要弹出对话框提示
                LogUtil.d(TAG, "not wifi,connectType:" + connectType);
                view.showNetworkHintDialog();
                return;
            }
        }
        submitBugInfo();
    }

    public void submitBugInfo() {
        if (null == view) {
            return;
        }
        view.showLoadingDialog();
        if (view.isSendLogFile()) {
            LogUtil.d(TAG, "start upload log");
            // The upload runs on an io thread and its outcome does not hold back the feedback
            // request below, which is sent at once; the size limit 100 * 1024 is 102400 bytes.
            Observable.create(new Observable.OnSubscribe<Object>() {

                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    //上传文件最大限制为100KB
                    LogUploadApi.startUploadLog(mApplicationContext, 3, 100 * 1024, 1);
                }
            }).subscribeOn(Schedulers.io())
                    .subscribe();
        }

        ClosedFeedbackReq closedFeedbackReq = new ClosedFeedbackReq();
        closedFeedbackReq.setMobileId(AccountInfoApi.getMobileId(mApplicationContext));
        closedFeedbackReq.setMobileNumber(AccountInfoApi.getCurrentMobileNum(mApplicationContext));

        // Firmware and inner model come from the current watch account as read at submission time.
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(mApplicationContext);
        closedFeedbackReq.setWatchVersion(watchAccount.getFirmware());
        closedFeedbackReq.setwModel(watchAccount.getInnerModel());

        //组装closedFeedbackReq里面的version字段,将错误类型以及版本号一并传入,如电话本BUG：7.18.36
        closedFeedbackReq.setVersion(view.getClosedFeedbackPrefix() + VersionUtil.getFormatVersionName());
        closedFeedbackReq.setContent(view.getDescContent());
        LogUtil.d(TAG, "start submit bug info.closedFeedbackReq:" + closedFeedbackReq);
        // Results arrive on the main thread: onNext reports success, onHttpError reports failure
        // and closes the loading dialog, and onCompleted closes it after a successful response.
        closedFeedbackServe.submitFeedback(closedFeedbackReq)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.e(TAG, "submitFeedback failed:" + codeWapper);
                        if (null == view) {
                            return;
                        }
                        view.onFailure();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        if (null == view) {
                            return;
                        }
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(String response) {
                        LogUtil.d(TAG, "submit success:" + response);
                        if (null == view) {
                            return;
                        }
                        view.onSuccess();
                    }
                });
    }
}
