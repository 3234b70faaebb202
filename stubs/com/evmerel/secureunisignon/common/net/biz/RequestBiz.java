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

import java.util.HashMap;

/**
 * Sign-in requests. Each goes to its url in RequestParamsFactory (which follows setServerIp) with
 * the parameters RequestParamsFactory names, is answered by the in-memory SignInService, and the
 * reply (of the callback's type) reaches the callback on the main thread. The requests are not
 * signed: the signature is made by the native library convert_str, which a JVM does not have, and
 * the in-memory service does not check it. The timeouts are kept for the calls' form; the service
 * answers at once.
 */
public class RequestBiz {

    /**
     * MAC address RequestParamsFactory puts in signed requests; it uses a fixed value when this is
     * not a valid address.
     */
    public static String macAddress;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public RequestBiz(Context context) {
    }

    /**
     * A request to the url with the parameters given as name, value pairs; null values are left out.
     */
    private static RequestParams request(String url, String... nameValues) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = url;
        requestParams.params = new HashMap<>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            if (nameValues[i + 1] != null) {
                requestParams.params.put(nameValues[i], nameValues[i + 1]);
            }
        }
        return requestParams;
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
        send(callBack, request(RequestParamsFactory.loginUrl, "userName", userName, "password", password,
                "days", String.valueOf(days), "deviceId", deviceId, "appId", String.valueOf(appId), "areaCode", areaCode));
    }

    public void checkAccount(UICallBack<? extends ResponseResult> callBack, String userName, String areaCode,
                             int connectTimeout, int readTimeout, int appId) {
        send(callBack, request(RequestParamsFactory.checkAccountUrl, "accountName", userName, "areaCode", areaCode,
                "appId", String.valueOf(appId)));
    }

    /**
     * Texts a verification code to the number; the reply's data is the code's key.
     */
    public void getRandCode(UICallBack<? extends ResponseResult> callBack, String phoneNumber, String areaCode,
                            String language, int codeType, int connectTimeout, int readTimeout, int appId) {
        send(callBack, request(RequestParamsFactory.sendRandCodeUrl, "appId", String.valueOf(appId), "areaCode", areaCode,
                "userName", phoneNumber, "codeType", String.valueOf(codeType), "language", language));
    }

    /**
     * Checks a texted code; the reply's data is a check code for the next step.
     */
    public void checkRandCode(UICallBack<? extends ResponseResult> callBack, String randCodeKey, String randCode,
                              int connectTimeout, int readTimeout, int appId) {
        send(callBack, request(RequestParamsFactory.checkRandCodeUrl, "randcodeKey", randCodeKey, "randcode", randCode,
                "appId", String.valueOf(appId)));
    }

    public void regist(UICallBack<? extends ResponseResult> callBack, String userName, String areaCode,
                       String password, String randCodeKey, String randCode, String deviceId, int days,
                       int connectTimeout, int readTimeout, int appId) {
        send(callBack, request(RequestParamsFactory.registUrl, "userName", userName, "areaCode", areaCode,
                "password", password, "randcodeKey", randCodeKey, "randcode", randCode, "deviceId", deviceId,
                "days", String.valueOf(days), "appId", String.valueOf(appId)));
    }

    /**
     * Sets a new password with a texted code and its key. Without a code, the key's place holds the
     * account's old password (the app's "old password, null when not needed"): a change of password,
     * sent to modifyPasswordUrl.
     */
    public void resetPassword(UICallBack<? extends ResponseResult> callBack, String userName, String areaCode,
                              String password, String randCodeKey, String randCode, int connectTimeout,
                              int readTimeout, int appId) {
        if (randCode == null) {
            send(callBack, request(RequestParamsFactory.modifyPasswordUrl, "userName", userName, "areaCode", areaCode,
                    "oldPassword", randCodeKey, "newPassword", password, "appId", String.valueOf(appId)));
            return;
        }
        send(callBack, request(RequestParamsFactory.resetPasswordUrl, "userName", userName, "areaCode", areaCode,
                "password", password, "randcodeKey", randCodeKey, "randcode", randCode, "appId", String.valueOf(appId)));
    }

    /**
     * The code was texted to the receiving (family) number; the reply's data is the time the new
     * password takes effect (milliseconds since 1970).
     */
    public void resetPasswordForBindPhone(UICallBack<? extends ResponseResult> callBack, String getPasswordPhone,
                                          String receivePhone, String getPasswordAreaCode, String receiveAreaCode,
                                          String randCode, String newPassword, int connectTimeout, int readTimeout,
                                          int appId) {
        send(callBack, request(RequestParamsFactory.resetPasswordForBindPhoneUrl, "getPassPhone", getPasswordPhone,
                "receivePhone", receivePhone, "getPassAreaCode", getPasswordAreaCode, "receiveAreaCode", receiveAreaCode,
                "randcode", randCode, "password", newPassword, "appId", String.valueOf(appId)));
    }

    public void verifyWeakPassword(UICallBack<? extends ResponseResult> callBack, String password,
                                   int connectTimeout, int readTimeout, int appId) {
        send(callBack, request(RequestParamsFactory.verifyWeakPasswordUrl, "password", password,
                "appId", String.valueOf(appId)));
    }

    /**
     * The reply's data is a JSON array of {"areaCode", "countryCode"}.
     */
    public void getAreaCodeList(UICallBack<? extends ResponseResult> callBack, int connectTimeout, int readTimeout,
                                int appId) {
        send(callBack, request(RequestParamsFactory.areaCodeListUrl, "appId", String.valueOf(appId)));
    }

    /**
     * Checks the account's password; the reply's data is a check code for the next step.
     */
    public void verifyUserPower(UICallBack<? extends ResponseResult> callBack, int appId, String userName,
                                String password, String areaCode, int connectTimeout, int readTimeout) {
        send(callBack, request(RequestParamsFactory.verifyPasswordUrl, "appId", String.valueOf(appId),
                "userName", userName, "password", password, "areaCode", areaCode));
    }

    public void modifyUserPhone(UICallBack<? extends ResponseResult> callBack, int appId, String userName,
                                String userNameOld, String password, String areaCodeOld, String areaCode,
                                String accountId, String checkCode, String ticket, int connectTimeout,
                                int readTimeout) {
        send(callBack, request(RequestParamsFactory.modifyUserPhoneUrl, "appId", String.valueOf(appId),
                "userName", userName, "userNameOld", userNameOld, "password", password, "areaCodeOld", areaCodeOld,
                "areaCode", areaCode, "accountId", accountId, "checkcode", checkCode, "ticket", ticket));
    }
}
