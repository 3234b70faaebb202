/*
 * Gets an Alipay authorization result for the current account, preferring a fresh one and falling
 * back to a copy cached for that account. A sign is fetched from the Alipay service and mapped
 * through whenGetSignSuccess, which runs the SDK authorization with it and caches the result when
 * it succeeds. The subscriber then hands that bean to the listener, or the cached bean when the
 * fresh one has no auth code. On an HTTP error only the cache is used. The cache key is
 * ALIPAY_AUTH_INFO joined with the current mobile number, built the same way by saveAliPayAuthInfo
 * and getLocalAlipayAuthBean.
 */
package com.brirevan.watch.view.h5;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.watch.ICommonServiceListener;
import com.brirevan.component.api.watch.bean.AliAuthBean;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.service.alipay.AlipayServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.h5.bean.AuthResult;

import rx.functions.Func1;

public class AlipayAuthUtil {
    public static final  String TAG               = "AlipayAuthUtil";
    /**
     * Key prefix in SharedTool storage; the mobile number is appended so each account keeps its
     * own entry, e.g. mobile "123" gives "Alipay_Auth_Info123".
     */
    private static final String ALIPAY_AUTH_INFO  = "Alipay_Auth_Info";

    /**
     * The listener gets onError("null") only on an HTTP error with nothing cached; otherwise it
     * gets onNext, which may carry null when the fresh bean has no auth code and no cached bean
     * exists.
     */
    public static void getNetOrLocalAliAuthBean(final Activity activity, final ICommonServiceListener listener) {
        AlipayServiceImpl.getAlipayService(XtcApplication.getContext())
                .getMobileSign().map(new Func1<Object, Object>() {
            @Override
            public Object call(Object sign) {
                // The sign is passed on as its string form, so a null sign would fail here before
                // the authorization runs.
                return whenGetSignSuccess(sign.toString(), activity);
            }
        })
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        LogUtil.i(TAG, "获取完成");
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.i(TAG, "获取失败:" + codeWapper.code + "描述：" + codeWapper.desc);
                        // On an HTTP error no authorization runs, so the last cached good result
                        // is the only source.
                        AliAuthBean aliAuthBean = getLocalAlipayAuthBean();
                        if (aliAuthBean == null) {
                            listener.onError("null");

                        } else {
                            listener.onNext(aliAuthBean);
                        }
                    }

                    @Override
                    public void onNext(Object sign) {
                        super.onNext(sign);
                        LogUtil.i(TAG, "sign:" + sign);
                        AliAuthBean aliAuthBean = (AliAuthBean) sign;
                        LogUtil.i(TAG, "onNext aliAuthBean:" + aliAuthBean);
                        // The fresh bean's auth code is empty whenever the status check in
                        // whenGetSignSuccess failed, so that case falls back to the cache.
                        if (aliAuthBean == null || TextUtils.isEmpty(aliAuthBean.getAuthCode())) {
                            aliAuthBean = getLocalAlipayAuthBean();

                        }
                        listener.onNext(aliAuthBean);
                    }
                });
    }

    /**
     * Runs AuthTask.authV2 with the sign and parses the raw result through AuthResult. It always
     * returns a non-null bean whose fields stay empty on failure, so callers test the auth code
     * rather than null.
     */
    private static AliAuthBean whenGetSignSuccess(String sign, Activity activity) {
        AliAuthBean aliauthBean = new AliAuthBean();
        LogUtil.i(TAG, "从服务器获取支付宝sign成功:" + sign);
        AuthResult result = new AuthResult(new AuthTask(activity).authV2(sign, true), true);
        String resultStatus = result.getResultStatus();
        String resultCode = result.getResultCode();
        String authResult = result.getResult();
        LogUtil.i(TAG, "resultCode: " + resultCode + ",resultStatus: " + resultStatus + ",result: " + authResult);

        // Both values must match; if either differs the attempt counts as failed, the bean stays
        // empty and the cache is left untouched.
        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {
            aliauthBean.setAuthCode(result.getAuthCode());
            aliauthBean.setResult(authResult);

            // Only successful results overwrite the cache, so a failed attempt keeps the previous
            // good one.
            saveAliPayAuthInfo(aliauthBean);
        } else {
            LogUtil.d(TAG, "aliauthBean is null");
        }
        return aliauthBean;
    }

    private static void saveAliPayAuthInfo(AliAuthBean aliauthBean) {
        // The key must match the one read in getLocalAlipayAuthBean; if the current mobile number
        // differs between save and read, the saved entry is not found.
        String mobileNumber = AccountUtil.getCurrentMobileNumber();
        SharedTool.getInstance(XtcApplication.getContext())
                .saveString(ALIPAY_AUTH_INFO + mobileNumber,
                JSONUtil.toJSON(aliauthBean));
    }

    private static AliAuthBean getLocalAlipayAuthBean() {
        String mobileNumber = AccountUtil.getCurrentMobileNumber();
        String aliAuthInfo = SharedTool.getInstance(XtcApplication.getContext()).
                getString(ALIPAY_AUTH_INFO + mobileNumber);
        // A missing or empty stored string returns null without parsing.
        if (!TextUtils.isEmpty(aliAuthInfo)) {
            AliAuthBean alicAuthBean  = JSONUtil.fromJSON(aliAuthInfo, AliAuthBean.class);
            LogUtil.i(TAG, "getAlipayAuthBean aliauthBean：" + alicAuthBean);
            return alicAuthBean;
        }
        return null;
    }

}
