/*
 * Runs the two payments a bridged page can ask for and answers the page through its
 * CompletionHandler with a JsResponse: code 000001 on success, and 000004 or a given code on
 * failure. Alipay's PayTask blocks, so it runs on an RxJava io thread and the answer comes back on
 * the main thread. WeChat Pay answers in a separate screen, so its handler waits in a static field
 * until WXPayEntryActivity calls onWXPayResult, which uses it once.
 */
package com.brirevan.h5.view;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.brirevan.h5.dsbridge.CompletionHandler;
import com.brirevan.h5.js.JsResponse;
import com.brirevan.log.LogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Payments a page asks for: Alipay with the order string it gives ({@code orderInfo}), WeChat Pay
 * with the signed order fields. The result goes back to the page: Alipay's result map, or WeChat's
 * through {@link WXPayEntryActivity}.
 */
public class PaymentPresenter {

    private static final String TAG = "PaymentPresenter";

    /**
     * Only one WeChat payment is tracked at a time: a new request overwrites the handler left by
     * the one before.
     */
    private static CompletionHandler wxPayHandler;

    public static void requestAliPay(final Activity activity, JSONObject params, final CompletionHandler handler) {
        // optString returns an empty string, never null, for a missing key, so the isEmpty check
        // also covers an absent orderInfo.
        final String orderInfo = params.optString("orderInfo");
        if (orderInfo.isEmpty()) {
            Map<String, String> maps = new HashMap<>();
            maps.put("errorDesc", "orderInfo is empty");
            // Answers at once with code A400000, without calling Alipay.
            completeWithError(handler, maps, "A400000");
            return;
        }
        // payV2 blocks until the user finishes in Alipay, which is why the call is moved off the
        // main thread.
        Observable.fromCallable(() -> new PayTask(activity).payV2(orderInfo, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "alipay failed", e);
                        Map<String, String> maps = new HashMap<>();
                        maps.put("errorDesc", String.valueOf(e.getMessage()));
                        // An error thrown by the pay task is reported with the default failure
                        // code.
                        completeWithError(handler, maps, null);
                    }

                    @Override
                    public void onNext(Map<String, String> result) {
                        // Any status other than 9000, or a missing map, is answered as failure;
                        // the map itself is still sent as data, so the page can see the status
                        // Alipay gave.
                        JsResponse<Map<String, String>> response = new JsResponse<>();
                        // 9000: paid
                        if (result != null && "9000".equals(result.get("resultStatus"))) {
                            response.setCode("000001");
                            response.setDesc("success");
                        } else {
                            response.setCode("000004");
                            response.setDesc("failure");
                        }
                        response.setData(result);
                        handler.complete(response.toJSON());
                    }
                });
    }

    public static void requestWXPay(Activity activity, JSONObject params, CompletionHandler handler) {
        String appId = params.optString("appid");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        // Checked before registerApp, so nothing is registered when WeChat is missing; the page
        // then gets code A000003.
        if (!checkWXInstalled(activity, api)) {
            Map<String, String> maps = new HashMap<>();
            maps.put("errorDesc", "WeChat App is not Installed");
            completeWithError(handler, maps, "A000003");
            return;
        }
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = params.optString("partnerid");
        req.prepayId = params.optString("prepayid");
        req.packageValue = params.optString("package");
        req.nonceStr = params.optString("noncestr");
        req.timeStamp = params.optString("timestamp");
        req.sign = params.optString("sign");
        // Stored before sendReq, because WeChat's answer arrives later through WXPayEntryActivity.
        // It is cleared again if the request is not sent, so no later result reaches this handler.
        wxPayHandler = handler;
        if (!api.sendReq(req)) {
            wxPayHandler = null;
            Map<String, String> maps = new HashMap<>();
            maps.put("errorDesc", "WeChat refused the request");
            completeWithError(handler, maps, null);
        }
    }

    /**
     * Hands WeChat's pay result (0 paid) to the page that asked; once.
     */
    static void onWXPayResult(int errCode, String errStr) {
        // Read and cleared before answering, so a second result for the same payment finds null
        // and is dropped.
        CompletionHandler handler = wxPayHandler;
        wxPayHandler = null;
        if (handler == null) {
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("errCode", String.valueOf(errCode));
        // Example: errCode 0 gives code 000001 with data {errCode:"0"}; errCode -2 gives 000004
        // with errCode "-2" and the errorDesc.
        if (errCode == 0) {
            JsResponse<Map<String, String>> response = new JsResponse<>();
            response.setCode("000001");
            response.setDesc("success");
            response.setData(maps);
            handler.complete(response.toJSON());
        } else {
            maps.put("errorDesc", String.valueOf(errStr));
            completeWithError(handler, maps, null);
        }
    }

    public static boolean checkWXInstalled(Activity activity, IWXAPI api) {
        return api != null && api.isWXAppInstalled();
    }

    /**
     * Answers the page with a failure (code "000004" unless another is given) and the details.
     */
    public static void completeWithError(CompletionHandler handler, Map<String, String> maps, String code) {
        JsResponse<Map<String, String>> response = new JsResponse<>();
        // A null code falls back to the generic failure code, and the description is always
        // failure.
        response.setCode(code == null ? "000004" : code);
        response.setDesc("failure");
        response.setData(maps);
        handler.complete(response.toJSON());
    }
}
