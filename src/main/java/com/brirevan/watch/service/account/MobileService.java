package com.brirevan.watch.service.account;

import android.support.annotation.IntDef;

import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.net.sso.bean.SSOAreaCode;
import com.brirevan.watch.net.watch.bean.account.InitData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import rx.Observable;

/**
 * 手机账户相关服务
 */
public interface MobileService {
    /**
     * Values for getRandCode's type parameter, restricted at source level by GetRandCodeTYPE.
     */
    int RAND_CODE_TYPE_REGISTER = 0;
    int RAND_CODE_TYPE_RESET = 1;
    int RAND_CODE_TYPE_BIND = 2;
    int RAND_CODE_TYPE_VERIFY = 3;

    /**
     * 获取初始化数据
     */
    Observable<InitData> getInitData();

    /**
     * 获取数据库已登陆用户信息
     */
    MobileAccount loadLogined();

    /**
     * 异步获取数据库已登陆用户信息
     */
    Observable<MobileAccount> loadLoginedAsync();

    /**
     * 更新MobileAccount
     */
    boolean createOrUpdate(List<MobileAccount> mobileAccounts);

    /**
     * 登录
     */
    void login(String mobileNumber, String rawPassword, String mobileAreaCode,
            OnLoginListener onLoginListener);

    /**
     * 将当前手机号的信息从服务器获取,同时初始化相关数据
     */
    void initLoginedData(OnLoginListener onLoginListener);

    /**
     * 注册
     *
     * @param mobileAreaCode 国家码
     * @param mobile 手机号
     * @param randCode 验证码
     * @param rawPassword 密码
     * @param appVersion 版本号
     * @param onLoginListener .
     */
    void register(String mobileAreaCode, String mobile, String randCode,
            String rawPassword, String appVersion,
            OnLoginListener onLoginListener);

    /**
     * 初始化绑定信息
     */
    void initBindInfo(String watchId, IAccountInfoService.OnBindUpdateListener listener);

    /**
     * 设置加入用户体验计划
     */
    Observable<Object> setJoinUserExperience(String mobileId, boolean isTrue);

    /**
     * 更新是否绑定过手表的标识
     */
    void updateHasBindWatch(boolean value);

    /**
     * 更新mobileAccount中的importPhonebookSwitch字段
     */
    void updateImportPhonebookSwitch(String mobileId, String importPhonebookSwitch);


    /**
     * 根据mobileId获取手机账户
     */
    Observable<MobileAccount> getMobileAccountByMobileId(String mobileId);

    /**
     * 重置该手机账户所对应IM账户状态为离线时，调用此接口
     */
    void loginOut();

    /**
     * 校验sso服务器账号是否存在
     *
     * @param mobileAreaCode 国家码
     * @param mobileNumber 手机号
     * @param getAccountInfoListener .
     */
    void checkAccount(String mobileNumber, String mobileAreaCode,
            final OnCheckAccountListener getAccountInfoListener);

    /**
     * 校验验证码
     *
     * @param mobileNumber 手机号
     * @param userToken .
     */
    void checkRandCode(String mobileNumber, String userToken,
            final OnCheckRandCodeListener getAccountInfoListener);

    /**
     * 重置密码
     * @param mobileAreaCode .
     * @param mobileNumber .
     * @param randCode .
     * @param rawPassword .
     * @param countryCode .
     * @param onLoginListener .
     */
    void resetFasswordForBindPhone(String mobileAreaCode, String mobileNumber, String randCode,
            String rawPassword, String userId, String countryCode,
            OnResetPasswordForBindPhoneListener onLoginListener);

    /**
     * 获取验证码
     *
     * @param mobileAreaCode 国家码
     * @param mobileNumber 手机号
     * @param countryCode .
     * @param type .
     * @param getAccountInfoListener .
     */
    void getRandCode(String mobileNumber, String mobileAreaCode,
            String countryCode, @GetRandCodeTYPE int type,
            final OnGetRandCodeListener getAccountInfoListener);

    /**
     * 获取国家码或地区码列表
     */
    void getAreaCodeList(OnSSOGetAreaCodeListListener listener);

    /**
     * 忘记密码
     *
     * @param mobileAreaCode 区号
     * @param token token
     * @param mobileNumber 手机号
     * @param randCode 验证码
     * @param rawPassword 密码
     * @param onLoginListener .
     */
    void forgetPassword(String mobileAreaCode, String mobileNumber,
            String randCode, String rawPassword, String token,
            OnResetPasswordListener onLoginListener);

    /**
     * 验证弱密码
     */
    void verifyWeakPassword(String rawPassword,
            OnSSOVerifyWeakPasswordListener verifyWeakPasswordListener);

    /**
     * 获取所有的网络属性例如:account等
     * 获取到的NetMobileAccount只有mobileId，token等数据
     */
    Observable<List<NetMobileAccount>> getNetMobileAccountsByWatchId(String watchId);

    /**
     * 获取所有账号的详细属性例如手机号
     */
    Observable<List<MobileAccount>> getMobileAccountsByWatchId(String watchId);

    /**
     * 获取所有账号的关系属性例如亲情号关系
     */
    Observable<List<NetMobileWatch>> getNetMobileWatchsByWatchId(String watchId);

    /**
     * 获取最后一个有效的登陆号码
     */
    String getLastLoginNumber();

    /**
     * 保存上次登陆的号码
     */
    boolean setLastLoginNumber(String lastLoginNumber);

    /**
     * 保存上次登陆的区号
     */
    boolean setLastLoginAreaCode(String lastLoginAreaCode);

    /**
     * 根据手机ID和手表ID更新手机手表关系
     */
    boolean updateByMobileIdAndWatchId(MobileWatch mobileWatch);

    /**
     * 用于登陆的接口回调
     *
     * @see #register(String, String, String, String, String, OnLoginListener)
     */
    interface OnLoginListener {
        /**
         * loadMessageCount is the number of messages loaded during login.
         */
        void onSuccess(int loadMessageCount);

        void onFailed(CodeWapper CodeWapper);
    }

    /**
     * 用于账号校验的接口回调
     *
     * @see #checkAccount(String, String, OnCheckAccountListener)
     */
    interface OnCheckAccountListener {
        void onSuccess();

        void onFail(CodeWapper CodeWapper);
    }

    /**
     * 用于重置/绑定手机号的接口回调
     *
     * @see #resetFasswordForBindPhone(String, String, String, String, String, String,
     * OnResetPasswordForBindPhoneListener)
     */
    public interface OnResetPasswordForBindPhoneListener {
        void onSuccess(String json);

        void onFail(CodeWapper CodeWapper);
    }

    /**
     * 用于获取验证码的接口回调
     *
     * @see #getRandCode(String, String, String, int, OnGetRandCodeListener)
     */
    public interface OnGetRandCodeListener {
        void onSuccess(String json);

        void onFail(CodeWapper CodeWapper);
    }

    /**
     * 用于验证码校验的接口回调
     *
     * @see #checkRandCode(String, String, OnCheckRandCodeListener)
     */
    public interface OnCheckRandCodeListener {
        void onSuccess(boolean isExist);

        void onFail(CodeWapper CodeWapper);
    }

    /**
     * 用于获取国家码的接口回调
     *
     * @see #getAreaCodeList(OnSSOGetAreaCodeListListener)
     */
    public interface OnSSOGetAreaCodeListListener {
        void onSuccess(List<SSOAreaCode> areaCodes);

        void onFail(CodeWapper CodeWapper);
    }

    /**
     * 用于重置的接口回调
     *
     * @see #forgetPassword(String, String, String, String, String, OnResetPasswordListener)
     */
    public interface OnResetPasswordListener {
        void onSuccess();

        void onFail(CodeWapper CodeWapper);
    }

    /**
     * 用于验证弱密码的接口回调
     *
     * @see #verifyWeakPassword(String, OnSSOVerifyWeakPasswordListener)
     */
    interface OnSSOVerifyWeakPasswordListener {
        void onSuccess();

        void onFail(CodeWapper CodeWapper);
    }


    /**
     * 通过mobileid获取账号
     */
    interface OnGetMobileAccountByMobileIdListener {

        void onSuccess(MobileAccount account);

        void onFail(CodeWapper baseResult);
    }

    /**
     * Lint-only restriction on int type parameters. Any int still compiles and passes at runtime.
     */
    @IntDef({
            RAND_CODE_TYPE_REGISTER,
            RAND_CODE_TYPE_RESET,
            RAND_CODE_TYPE_BIND,
            RAND_CODE_TYPE_VERIFY
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface GetRandCodeTYPE {
    }
}
