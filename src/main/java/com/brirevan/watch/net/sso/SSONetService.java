package com.brirevan.watch.net.sso;

import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.net.sso.bean.SSOAreaCode;
import com.brirevan.watch.net.sso.bean.SSOLoginResult;

import java.util.List;

/**
 * 类描述：与远程SSO服务交互
 */
public interface SSONetService {


    /**
     * sso账号登录
     *
     * @param name     手机号或银河账号
     * @param password 密码传密文
     * @param nickName 昵称
     * @param listener 监听器
     */
    void login(String name, String password, String nickName, OnSSOLoginListener listener);

    /**
     * 检查账号是否注册过
     *
     * @param phoneNum      手机号
     * @param areaCode      手机区号
     * @param checkAccountCallBack 监听器
     */
    void checkAccount(String phoneNum, String areaCode, OnSSOCheckAccountListener checkAccountCallBack);

    /**
     * 获取验证码
     *
     * @param phoneNum      手机号
     * @param areaCode      手机区号
     * @param actionType    验证码类型
     * @param actiontoken   后台返回的actionToken值
     * @param getCodeCallBack 监听器
     */
    void getRandCode(String phoneNum, String areaCode, String actionType, int actiontoken,
                     OnSSOGetRandCodeListener getCodeCallBack);
    /**
     *
     * 服务端校验随机码是否正确
     *
     * @param randCode       随机码
     * @param phoneNum         手机号
     * @param verifyRandCodeCallBack 监听器
     */
    void verifyRandCode(String randCode, String phoneNum,
                        OnSSOVerifyRandCodeListener verifyRandCodeCallBack);

    /**
     * 注册
     *
     * @param name                  银河账号
     * @param password              密码传密文
     * @param phonenum              手机号
     * @param authcode              验证码
     * @param nickName              昵称
     * @param registerRequestCallBack 监听器
     */
    void register(String name, String password, String phonenum, String authcode,
                  String nickName, OnSSORegisterListener registerRequestCallBack);

    /**
     * 重置密码
     *
     * @param authcode        验证码
     * @param phoneNum          手机号
     * @param userName         用户名
     * @param password           密码传密文
     * @param oldPassword 旧密码密文 不需要传null
     */
    void resetPassword(String authcode, String phoneNum, String userName, String password,
                       String oldPassword, OnSSOResetPasswordListener resetPasswordCallBack);

    /**
     * 判断是否是弱密码
     *
     * @param password                            密码传密文
     * @param verifyWeakPasswordCallBack 是否是弱密码回调
     */
    void verifyWeakPassword(String password,
                            OnSSOVerifyWeakPasswordListener verifyWeakPasswordCallBack);

    /**
     * 获取手机区号列表
     *
     * @param getAreaCodeListCallBack 手机区号列表回调
     */
    void getAreaCodeList(OnSSOGetAreaCodeListListener getAreaCodeListCallBack);

    /**
     * 重置密码
     *
     * @param authCode                   验证码
     * @param phoneNum                   手机号
     * @param userName                   用户名
     * @param password                   密码传密文
     * @param areaCode                   地区编码
     * @param actionToken                手机号token
     * @param resetPasswordCallBack 重置密码回调
     */
    void resetPasswordForBindPhone(String authCode, String phoneNum, String userName,
                                   String password, String areaCode, String actionToken,
                                   OnSSOResetPasswordForBindPhoneListener resetPasswordCallBack);
    /**
     * sso登录监听
     */
    interface OnSSOLoginListener{
        /**
         * Receives the parsed result, with the ticket set to the whole raw response data.
         */
        void onSuccess(SSOLoginResult loginResponse);
        /**
         * Named onFailed, unlike onFail on the other listeners, so implementations must use this
         * exact name.
         */
        void onFailed(CodeWapper codeWapper);
    }

    /**
     * sso注册监听
     */
    interface OnSSORegisterListener {
        /**
         * Receives the same result shape as login, so a successful registration yields a ticket as
         * well.
         */
        void onSuccess(SSOLoginResult loginResponse);
        /**
         * Called both for error codes from the service and for connection failures, which use code
         * 1202.
         */
        void onFail(CodeWapper codeWapper);
    }

    /**
     * sso重置密码监听
     */
    interface OnSSOResetPasswordListener {
        /**
         * Takes no arguments; success is signalled only by the call itself.
         */
        void onSuccess();
        void onFail(CodeWapper codeWapper);
    }

    /**
     * sso检查账号是否注册监听
     */
    interface OnSSOCheckAccountListener {
        /**
         * Called when the service answers with code 1000 for the queried number.
         */
        void onSuccess();
        void onFail(CodeWapper codeWapper);
    }

    /**
     * sso获取验证码监听
     */
    interface OnSSOGetRandCodeListener {
        /**
         * Receives the data field of the response as the code string.
         */
        void onSuccess(String authCode);
        void onFail(CodeWapper codeWapper);
    }

    /**
     * sso校验验证码监听
     */
    interface OnSSOVerifyRandCodeListener {
        /**
         * The implementation passes only true here; a rejected code arrives through onFail.
         */
        void onSuccess(boolean isOk);
        void onFail(CodeWapper codeWapper);
    }

    /**
     * sso校验是否弱密码监听
     */
    interface OnSSOVerifyWeakPasswordListener {
        /**
         * Called when the service returns code 1000 for the given password.
         */
        void onSuccess();
        void onFail(CodeWapper codeWapper);
    }

    /**
     * 获取手机区号列表回调
     */
    interface OnSSOGetAreaCodeListListener {
        /**
         * 成功
         * @param ssoAreaCodes 手机区号列表
         */
        void onSuccess(List<SSOAreaCode> ssoAreaCodes);

        /**
         * 失败
         * @param codeWapper 错误码
         */
        void onFail(CodeWapper codeWapper);
    }

    /**
     * sso绑定手机号重置密码监听
     */
    interface OnSSOResetPasswordForBindPhoneListener {
        /**
         * Receives the response data, which is passed on as the new action token.
         */
        void onSuccess(String actionToken);
        /**
         * Also called with code 1202 when the server cannot be reached.
         */
        void onFail(CodeWapper codeWapper);
    }
}
