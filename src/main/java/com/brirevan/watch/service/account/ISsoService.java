package com.brirevan.watch.service.account;

import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.net.sso.SSONetService;
import com.brirevan.watch.net.sso.bean.SSOAreaCode;

import java.util.List;

/**
 * 访问sso服务器
 */
public interface ISsoService {
    /**
     * sso服务器注册/登录
     *
     * @param mobileAREACode 国家码
     * @param mobile 电话号码
     * @param randCode 验证码
     * @param password 密码
     * @param appVersion 版本号
     * @param onSSOLoginListener .
     */
    void register(String mobileAREACode, String mobile, String randCode, String password,
            String appVersion, SSONetService.OnSSORegisterListener onSSOLoginListener);

    /**
     * 登陆
     *
     * @param mobileAREACode 国家码
     * @param mobile 手机号
     * @param password 密码
     * @param onSSOLoginListener .
     */
    void login(String mobileAREACode, String mobile, String password,
            SSONetService.OnSSOLoginListener onSSOLoginListener);

    /**
     * 校验sso服务器账号是否存在
     */
    void checkAccount(String mobileAREACode, String mobile,
            final OnCheckAccountListener listener);

    /**
     * 向sso服务器获取验证码
     */
    void getRandCode(String mobileAREACode, String mobile, String userToken, int style,
            final OnGetRandCodeListener listener);

    /**
     * 通过验证码重置密码
     *
     * @param mobileAreaCode 手机区号
     * @param mobileNumber .
     * @param mobileCode .
     * @param password .
     * @param userToken .
     * @param listener .
     */
    void forgetPassword(String mobileAreaCode, String mobileNumber,
            String mobileCode, String password, String userToken,
            OnResetPasswordListener listener);

    /**
     * 用于账号的重置/绑定
     *
     * @param mobileAreaCode .
     * @param mobileNumber .
     * @param randCode .
     * @param rawPassword .
     * @param countryCode .
     * @param listener .
     */
    void resetPasswordForBindPhone(String mobileAreaCode, String mobileNumber, String randCode,
            String rawPassword, String userId, String countryCode,
            OnResetPasswordForBindPhoneListener listener);

    /**
     * 校验手机验证码
     */
    void checkRandCode(String mobile, String code, final OnCheckRandCodeListener listener);

    /**
     * 验证弱密码
     * @param pwd .
     * @param listener .
     */
    void verifyWeakPassword(String pwd, OnSSOVerifyWeakPasswordListener listener);

    /**
     * 获取国家码/区号列表
     */
    void getAreaCodeList(final OnSSOGetAreaCodeListListener listener);

    public interface OnSSOGetAreaCodeListListener {
        void onSuccess(List<SSOAreaCode> list);

        void onFail(CodeWapper baseResult);
    }

    public interface OnCheckAccountListener {
        void onSuccess();

        void onFail(CodeWapper CodeWapper);
    }

    public interface OnGetRandCodeListener {
        void onSuccess(String jsonStr);

        void onFail(CodeWapper baseResult);
    }

    public interface OnCheckRandCodeListener {
        void onSuccess(boolean b);

        void onFail(CodeWapper baseResult);
    }

    public interface OnResetPasswordListener {
        void onSuccess();

        void onFail(CodeWapper baseResult);
    }

    public interface OnSSOVerifyWeakPasswordListener {
        void onSuccess();

        void onFail(CodeWapper baseResult);
    }

    public interface OnResetPasswordForBindPhoneListener {
        void onSuccess(String json);

        void onFail(CodeWapper baseResult);
    }
}
