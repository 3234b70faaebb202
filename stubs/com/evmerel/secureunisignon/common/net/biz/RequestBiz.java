/*
 * Stand-in for the sign-in SDK com.evmerel.secureunisignon, a sign-in service that is not rebuilt
 * here: only the members the app calls.
 */
package com.evmerel.secureunisignon.common.net.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.request.RequestParams;
import com.evmerel.secureunisignon.common.request.RequestParamsFactory;
import com.evmerel.secureunisignon.common.response.ResponseResult;

/**
 * Sign-in requests. Each builds its signed parameters with RequestParamsFactory, is answered by the
 * in-memory SignInService, and the reply (of the callback's type) reaches the callback on the main
 * thread. The timeouts are kept for the calls' form; the service answers at once.
 */
public class RequestBiz {

    /**
     * MAC address sent with every request; RequestParamsFactory uses a fixed value when this is not a
     * valid address.
     */
    public static String macAddress;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    public RequestBiz(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private void send(final UICallBack<? extends ResponseResult> callBack, RequestParams request) {
        SignInService.Reply reply = SignInService.getInstance().handle(request);
        final ResponseResult result = callBack.newResponse();
        result.returnCode = 200;
        result.code = reply.code;
        result.desc = reply.desc;
        result.data = reply.data;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.callInMain(result);
            }
        });
    }

    public void login(UICallBack<? extends ResponseResult> callBack, String userName, String password, int days,
                      String deviceId, int connectTimeout, int readTimeout, int appId, String areaCode) {
        send(callBack, RequestParamsFactory.buildLoginParams(userName, password, days, deviceId, appId, areaCode));
    }

    public void checkAccount(UICallBack<? extends ResponseResult> callBack, String userName, String areaCode,
                             int connectTimeout, int readTimeout, int appId) {
        send(callBack, RequestParamsFactory.buildCheckAccountParams(userName, areaCode, appId));
    }

    /**
     * Texts a verification code to the number; the reply's data is the code's key.
     */
    public void getRandCode(UICallBack<? extends ResponseResult> callBack, String phoneNumber, String areaCode,
                            String language, int codeType, int connectTimeout, int readTimeout, int appId) {
        send(callBack, RequestParamsFactory.buildSendRandCodeParams(phoneNumber, areaCode, language, codeType, appId));
    }

    /**
     * Checks a texted code; the reply's data is a check code for the next step.
     */
    public void checkRandCode(UICallBack<? extends ResponseResult> callBack, String randCodeKey, String randCode,
                              int connectTimeout, int readTimeout, int appId) {
        send(callBack, RequestParamsFactory.buildCheckRandCodeParams(randCodeKey, randCode, appId));
    }

    public void regist(UICallBack<? extends ResponseResult> callBack, String userName, String areaCode,
                       String password, String randCodeKey, String randCode, String deviceId, int days,
                       int connectTimeout, int readTimeout, int appId) {
        send(callBack, RequestParamsFactory.buildRegistParams(userName, areaCode, password, randCodeKey, randCode,
                deviceId, days, appId));
    }

    public void resetPassword(UICallBack<? extends ResponseResult> callBack, String userName, String areaCode,
                              String password, String randCodeKey, String randCode, int connectTimeout,
                              int readTimeout, int appId) {
        send(callBack, RequestParamsFactory.buildResetPasswordParams(userName, areaCode, password, randCodeKey,
                randCode, appId));
    }

    /**
     * The code was texted to the receiving (family) number; the reply's data is the time the new
     * password takes effect.
     */
    public void resetPasswordForBindPhone(UICallBack<? extends ResponseResult> callBack, String getPasswordPhone,
                                          String receivePhone, String getPasswordAreaCode, String receiveAreaCode,
                                          String randCode, String newPassword, int connectTimeout, int readTimeout,
                                          int appId) {
        send(callBack, RequestParamsFactory.buildResetPasswordForBindPhoneParams(getPasswordPhone, receivePhone,
                getPasswordAreaCode, receiveAreaCode, randCode, newPassword, appId));
    }

    public void verifyWeakPassword(UICallBack<? extends ResponseResult> callBack, String password,
                                   int connectTimeout, int readTimeout, int appId) {
        send(callBack, RequestParamsFactory.buildVerifyWeakPasswordParams(password, appId));
    }

    /**
     * The reply's data is a JSON array of {"areaCode", "countryCode"}.
     */
    public void getAreaCodeList(UICallBack<? extends ResponseResult> callBack, int connectTimeout, int readTimeout,
                                int appId) {
        send(callBack, RequestParamsFactory.buildAreaCodeListParams(appId));
    }

    /**
     * Checks the account's password; the reply's data is a check code for the next step.
     */
    public void verifyUserPower(UICallBack<? extends ResponseResult> callBack, int appId, String userName,
                                String password, String areaCode, int connectTimeout, int readTimeout) {
        send(callBack, RequestParamsFactory.buildVerifyPasswordParams(appId, userName, password, areaCode));
    }

    public void modifyUserPhone(UICallBack<? extends ResponseResult> callBack, int appId, String userName,
                                String userNameOld, String password, String areaCodeOld, String areaCode,
                                String accountId, String checkCode, String ticket, int connectTimeout,
                                int readTimeout) {
        send(callBack, RequestParamsFactory.buildModifyUserPhoneParams(appId, userName, userNameOld, password,
                areaCodeOld, areaCode, accountId, checkCode, ticket));
    }
}
