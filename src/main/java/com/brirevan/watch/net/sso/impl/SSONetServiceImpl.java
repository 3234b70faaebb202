/*
 * Implements SSONetService on top of the SSO library's RequestBiz. Each method sends one request
 * with 10-second connect and read timeouts and service type 11, and passes an anonymous UICallBack
 * that turns the library's result into listener calls. Every callback first checks isSuccess on
 * the result; if it is false, the listener gets a CodeWapper built from code 1202 and the
 * library's return code. Otherwise the server code is converted through ErrorCode.SSOConvert, and
 * only a converted code of 1000 reaches onSuccess, while any other code goes to the failure
 * method. A null listener is accepted on every path, where it is either logged or skipped.
 */
package com.brirevan.watch.net.sso.impl;

import android.content.Context;

import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.response.CheckAccountResponse;
import com.evmerel.secureunisignon.common.response.CheckRandCodeResponse;
import com.evmerel.secureunisignon.common.response.GetAreaCodeListResponse;
import com.evmerel.secureunisignon.common.response.GetRandCodeResponse;
import com.evmerel.secureunisignon.common.response.LoginResponse;
import com.evmerel.secureunisignon.common.response.RegisterResponse;
import com.evmerel.secureunisignon.common.response.ResetPasswordResponse;
import com.evmerel.secureunisignon.common.response.ResetPwdForBindPhoneResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.evmerel.secureunisignon.common.response.VerifyWeakPasswordResponse;
import com.evmerel.secureunisignon.common.utils.CommonUtils;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.sso.SSONetService;
import com.brirevan.watch.net.sso.bean.SSOAreaCode;
import com.brirevan.watch.net.sso.bean.SSOLoginResult;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;

/**
 * 类描述：sso接口调用的具体实现
 */
public class SSONetServiceImpl extends BusinessService implements SSONetService {

    /**
     * Tag for the response and code logs; the null-listener and connection warnings are logged
     * without it.
     */
    private static final String TAG = "SSONetServiceImpl";
    /**
     * Built once from the context in the constructor and reused by every request method below;
     * nothing reassigns it.
     */
    private RequestBiz requestBiz;
    /**请求超时 10s  */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    /**读取超时 10s  */
    private static final int READ_TIMEOUT = 10 * 1000;
    /** SSO标识符*/
    public static final int SERVICE_TYPE = 11;

    /**
     * Besides building RequestBiz, the context goes to BusinessService; login and register read an
     * inherited context field to get the device id they send.
     */
    public SSONetServiceImpl(Context context) {
        super(context);
        requestBiz = new RequestBiz(context);
    }

    /**
     * Looks the service up through ServiceFactory by this class and returns it typed as the
     * SSONetService interface; the cast holds only if the factory returns an SSONetServiceImpl.
     */
    public static SSONetService getService(Context context) {
        return (SSONetService) ServiceFactory.getBusinessService(context,
                SSONetServiceImpl.class);
    }

    /**
     * Sends name, password and nickname together with this device's id, plus a fixed -1 argument.
     * Converted code 1000 gives onSuccess a parsed SSOLoginResult; any other server code gives
     * onFailed with the server's data and description attached; a result whose isSuccess is false
     * gives onFailed with code 1202.
     */
    @Override
    public void login(String name, String password, String nickName, final OnSSOLoginListener listener) {

        requestBiz.login(new UICallBack<LoginResponse>() {
            @Override
            public void callInMain(ResponseResult returnData) {
                // Only when isSuccess is true is the result cast to LoginResponse and its server
                // code read; the else branch never touches those fields.
                if (returnData.isSuccess()) {
                    LoginResponse mLoginResponse = (LoginResponse) returnData;
                    // Every later branch tests the converted CodeWapper code, not the raw server
                    // code, so 1000 here is the converted success value.
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(mLoginResponse.code);
                    // the response data carries the login ticket, so only the code is logged
                    LogUtil.d(TAG, "login response code: " + mLoginResponse.code);
                    if (codeWapper.code == 1000) {
                        // The data string is parsed as JSON into SSOLoginResult, and the same raw
                        // string is then stored as the ticket, so the ticket holds the whole
                        // payload rather than a single field.
                        SSOLoginResult sSOLoginResult = JSONUtil.fromJSON(mLoginResponse.data, SSOLoginResult.class);
                        sSOLoginResult.setTicket(mLoginResponse.data);
                        if (listener != null) {
                            listener.onSuccess(sSOLoginResult);
                        } else {
                            // With no listener the parsed result is dropped and only an error is
                            // logged.
                            LogUtil.e("null listener!");
                        }
                    } else {
                        if (listener != null) {
                            if (codeWapper.code == 1214) {
                                codeWapper.data = mLoginResponse.data;
                            }
                            // For every non-1000 code the server's data and description are
                            // written onto the converted wrapper, so onFailed carries the server's
                            // own payload and text.
                            codeWapper.data = mLoginResponse.data;
                            codeWapper.desc = mLoginResponse.desc;
                            listener.onFailed(codeWapper);
                        }
                    }
                } else {
                    if (listener != null) {
                        // The wrapper gets the fixed code 1202 and the library's numeric return
                        // code as text, for example a return code of 3 becomes "3"; the result is
                        // never cast or converted here.
                        CodeWapper codeWapper = new CodeWapper(1202, 2, returnData.returnCode + "");
                        listener.onFailed(codeWapper);
                    }
                    // Logged whether or not a listener exists, unlike the other methods, which
                    // only log when the listener is null.
                    LogUtil.w("connect server fail!");
                }
            }
        }, name, password, -1, CommonUtils.getDeviceId(context), CONNECT_TIMEOUT, READ_TIMEOUT, SERVICE_TYPE,nickName);

    }

    /**
     * Sends the phone number and area code. onSuccess carries no value, so callers learn the
     * outcome only from whether converted code 1000 came back, or from the CodeWapper handed to
     * onFail.
     */
    @Override
    public void checkAccount(String phoneNum, String areaCode, final OnSSOCheckAccountListener listener) {
        requestBiz.checkAccount(new UICallBack<CheckAccountResponse>() {
            @Override
            public void callInMain(ResponseResult returnData) {
                if (returnData.isSuccess()) {
                    CheckAccountResponse mCheckAccountResponse = (CheckAccountResponse) returnData;
                    LogUtil.d(TAG, mCheckAccountResponse.toString());
                    // The converted code decides the branch, and the same wrapper object is what
                    // onFail receives, unchanged.
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(mCheckAccountResponse.code);
                    if (codeWapper.code == 1000) {
                        if (listener != null) {
                            listener.onSuccess();
                        }else{
                            LogUtil.w("null listener");
                        }
                    } else {
                        if (listener != null){
                            listener.onFail(codeWapper);
                        }else{
                            LogUtil.w("null listener");
                        }
                    }
                } else {
                    if (listener != null) {
                        CodeWapper codeWapper = new CodeWapper(1202, 2, returnData.returnCode + "");
                        listener.onFail(codeWapper);
                    }else{
                        LogUtil.w("null listener");
                    }
                }
            }
        }, phoneNum, areaCode, CONNECT_TIMEOUT, READ_TIMEOUT, SERVICE_TYPE);

    }

    /**
     * actiontoken is an int here and goes to the library right after actionType. On converted code
     * 1000 the response data string itself is handed to onSuccess, without parsing.
     */
    @Override
    public void getRandCode(String phoneNum, String areaCode, String actionType, int actiontoken, final OnSSOGetRandCodeListener listener) {
        requestBiz.getRandCode(new UICallBack<GetRandCodeResponse>() {
            @Override
            public void callInMain(ResponseResult returnData) {
                if (returnData.isSuccess()) {
                    GetRandCodeResponse mGetRandCodeResponse = (GetRandCodeResponse) returnData;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(mGetRandCodeResponse.code);
                    LogUtil.d(TAG, mGetRandCodeResponse.toString());
                    if (codeWapper.code == 1000) {
                        if (listener != null){
                            listener.onSuccess(mGetRandCodeResponse.data);
                        }else{
                            LogUtil.w("null listener");
                        }
                    } else {
                        if (listener != null){
                            listener.onFail(codeWapper);
                        }else{
                            LogUtil.w("null listener");
                        }

                    }
                } else {
                    if (listener != null) {
                        CodeWapper codeWapper = new CodeWapper(1202, 2, returnData.returnCode + "");
                        listener.onFail(codeWapper);
                    }else{
                        LogUtil.w("null listener");
                    }
                }
            }
        }, phoneNum, areaCode, actionType, actiontoken, CONNECT_TIMEOUT, READ_TIMEOUT, SERVICE_TYPE);

    }

    /**
     * Passes phoneNum ahead of randCode to checkRandCode, the reverse of this method's parameter
     * order.
     */
    @Override
    public void verifyRandCode(String randCode, String phoneNum, final OnSSOVerifyRandCodeListener listener) {
        requestBiz.checkRandCode(new UICallBack<CheckRandCodeResponse>() {
            @Override
            public void callInMain(ResponseResult returnData) {
                if (returnData.isSuccess()) {
                    CheckRandCodeResponse mCheckRandCodeResponse = (CheckRandCodeResponse) returnData;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(mCheckRandCodeResponse.code);
                    LogUtil.d(TAG, mCheckRandCodeResponse.toString());
                    if (codeWapper.code == 1000) {
                        if (listener != null) {
                            // onSuccess is only ever given true; any non-1000 code arrives through
                            // onFail, so listeners never receive false from this class.
                            listener.onSuccess(true);
                        } else {
                            LogUtil.w("null listener");
                        }
                    } else {
                        if (listener != null){
                            listener.onFail(codeWapper);
                        }else{
                            LogUtil.w("null listener");
                        }
                    }
                } else {
                    if (listener != null) {
                        CodeWapper codeWapper = new CodeWapper(1202, 2, returnData.returnCode + "");
                        listener.onFail(codeWapper);
                    }else{
                        LogUtil.w("null listener");
                    }
                }
            }
        }, phoneNum, randCode, CONNECT_TIMEOUT, READ_TIMEOUT, SERVICE_TYPE);

    }

    /**
     * Works like login: the device id and -1 go with the request, and code 1000 yields an
     * SSOLoginResult whose ticket is the raw data string. Unlike login, a non-1000 result passes
     * the converted wrapper without the server's data or description attached.
     */
    @Override
    public void register(String name, String password, String phonenum, String authcode, String nickName, final OnSSORegisterListener listener) {

        // nickName is handed to regist before authcode, which is the reverse of this method's
        // parameter order.
        requestBiz.regist(new UICallBack<RegisterResponse>() {
            @Override
            public void callInMain(ResponseResult returnData) {
                if (returnData.isSuccess()) {
                    RegisterResponse mRegisterResponse = (RegisterResponse) returnData;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(mRegisterResponse.code);
                    // the response data carries the login ticket, so only the code is logged
                    LogUtil.d(TAG, "register response code: " + mRegisterResponse.code);
                    if (codeWapper.code == 1000) {
                        SSOLoginResult sSOLoginResult = JSONUtil.fromJSON(mRegisterResponse.data, SSOLoginResult.class);
                        sSOLoginResult.setTicket(mRegisterResponse.data);
                        if (listener != null){
                            listener.onSuccess(sSOLoginResult);
                        }else{
                            LogUtil.e("null listener!");
                        }
                    } else {
                        // On this path a missing listener is skipped without logging.
                        if (listener != null){
                            listener.onFail(codeWapper);
                        }
                    }
                } else {
                    if (listener != null) {
                        CodeWapper codeWapper = new CodeWapper(1202, 2, returnData.returnCode + "");
                        listener.onFail(codeWapper);
                    }else{
                        LogUtil.w("null listener");
                    }
                }
            }
        }, name, password, phonenum, nickName, authcode, CommonUtils.getDeviceId(context), -1, CONNECT_TIMEOUT, READ_TIMEOUT, SERVICE_TYPE);
    }

    /**
     * oldPassword goes to the library ahead of password, and a null oldPassword is forwarded
     * unchanged. Converted code 1000 calls onSuccess with no value; other codes pass the converted
     * wrapper to onFail.
     */
    @Override
    public void resetPassword(String authcode, String phoneNum, String userName, String password, String oldPassword, final OnSSOResetPasswordListener listener) {

        requestBiz.resetPassword(new UICallBack<ResetPasswordResponse>() {

            @Override
            public void callInMain(ResponseResult returnData) {
                if (returnData.isSuccess()) {

                    ResetPasswordResponse mResetPasswordResponse = (ResetPasswordResponse) returnData;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(mResetPasswordResponse.code);
                    LogUtil.d(TAG, mResetPasswordResponse.toString());
                    if (codeWapper.code == 1000) {
                        if (listener != null){
                            listener.onSuccess();
                        }else{
                            LogUtil.e("null listener!");
                        }
                    } else {
                        // As in register, a null listener on a non-1000 code is skipped silently.
                        if (listener != null){
                            listener.onFail(codeWapper);
                        }
                    }
                } else {
                    if (listener != null) {
                        CodeWapper codeWapper = new CodeWapper(1202, 2, returnData.returnCode + "");
                        listener.onFail(codeWapper);
                    }else{
                        LogUtil.w("null listener");
                    }
                }
            }
        }, authcode, phoneNum, userName, oldPassword, password, CONNECT_TIMEOUT, READ_TIMEOUT, SERVICE_TYPE);
    }

    /**
     * Only the password is sent. Converted code 1000 calls onSuccess and any other code calls
     * onFail with the converted wrapper; the class attaches no further meaning to either outcome.
     */
    @Override
    public void verifyWeakPassword(String password, final OnSSOVerifyWeakPasswordListener listener) {

        requestBiz.verifyWeakPassword(new UICallBack<VerifyWeakPasswordResponse>() {
            @Override
            public void callInMain(ResponseResult result) {
                if (result.isSuccess()) {

                    VerifyWeakPasswordResponse verifyWeakPasswordResponse = (VerifyWeakPasswordResponse) result;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(verifyWeakPasswordResponse.code);
                    LogUtil.d(TAG, verifyWeakPasswordResponse.toString());
                    if (codeWapper.code == 1000) {
                        if (listener != null){
                            listener.onSuccess();
                        }else{
                            LogUtil.e("null listener!");
                        }
                    } else {
                        if (listener != null){
                            listener.onFail(codeWapper);
                        }
                    }
                } else {
                    if (listener != null) {
                        CodeWapper codeWapper = new CodeWapper(1202, 2, result.returnCode + "");
                        listener.onFail(codeWapper);
                    }else{
                        LogUtil.w("null listener");
                    }
                }
            }
        }, password, CONNECT_TIMEOUT, READ_TIMEOUT, SERVICE_TYPE);
    }

    /**
     * Needs no input besides the shared timeouts and service type; the list comes back only in the
     * response data.
     */
    @Override
    public void getAreaCodeList(final OnSSOGetAreaCodeListListener listener) {
        requestBiz.getAreaCodeList(new UICallBack<GetAreaCodeListResponse>() {
            @Override
            public void callInMain(ResponseResult returnData) {
                if (returnData.isSuccess()) {

                    GetAreaCodeListResponse getAreaCodeListResponse = (GetAreaCodeListResponse) returnData;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(getAreaCodeListResponse.code);
                    LogUtil.d(TAG, getAreaCodeListResponse.toString());
                    if (codeWapper.code == 1000) {
                        // JSONUtil.toCollection parses the data string into a List of SSOAreaCode;
                        // the unchecked cast relies on it building a List of the element class it
                        // is given.
                        List<SSOAreaCode> areaCodeResult = (List<SSOAreaCode>) JSONUtil.toCollection(getAreaCodeListResponse.data, List.class, SSOAreaCode.class);
                        if (listener != null){
                            listener.onSuccess(areaCodeResult);
                        }else{
                            LogUtil.e("null listener!");
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }
                } else {
                    if (listener != null) {
                        CodeWapper codeWapper = new CodeWapper(1202, 2, returnData.returnCode + "");
                        listener.onFail(codeWapper);
                    }else{
                        LogUtil.w("null listener");
                    }
                }
            }
        }, CONNECT_TIMEOUT, READ_TIMEOUT, SERVICE_TYPE);
    }

    /**
     * Sends all six values in the order they were received, and on converted code 1000 hands the
     * response data to onSuccess as a plain string.
     */
    @Override
    public void resetPasswordForBindPhone(String authCode, String phoneNum, String userName, String password, String areaCode, String actionToken, final OnSSOResetPasswordForBindPhoneListener listener) {
        requestBiz.resetPasswordForBindPhone(new UICallBack<ResetPwdForBindPhoneResponse>() {

            @Override
            public void callInMain(ResponseResult returnData) {
                if (returnData.isSuccess()) {

                    ResetPwdForBindPhoneResponse mResetPasswordForBindPhoneResponse = (ResetPwdForBindPhoneResponse) returnData;
                    LogUtil.d(TAG, mResetPasswordForBindPhoneResponse.toString());
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(mResetPasswordForBindPhoneResponse.code);
                    // Read before the code check, so it is fetched on both paths but only used
                    // when the converted code is 1000.
                    String data = mResetPasswordForBindPhoneResponse.getData();
                    if (codeWapper.code == 1000) {
                        if (listener != null){
                            listener.onSuccess(data);
                        }else{
                            LogUtil.e("null listener!");
                        }
                    } else {
                        if (listener != null){
                            listener.onFail(codeWapper);
                        }
                    }
                } else {
                    if (listener != null) {
                        // Same transport-failure wrapper as the other methods: code 1202 with the
                        // library's return code as text.
                        CodeWapper codeWapper = new CodeWapper(1202, 2, returnData.returnCode + "");
                        listener.onFail(codeWapper);
                    }else{
                        LogUtil.w("null listener");
                    }
                }
            }
        }, authCode, phoneNum, userName, password, areaCode, actionToken, CONNECT_TIMEOUT, READ_TIMEOUT, SERVICE_TYPE);
    }
}
