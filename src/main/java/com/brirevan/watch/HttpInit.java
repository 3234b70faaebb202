/*
 * Prepares and updates what the HTTP layer needs: base configuration, account credentials, grey
 * codes, and the encryption switch with its RSA key. initHttp builds an HttpConfig from the server
 * URL, version header, brand and language, and initializes the HttpManager singleton with it. It
 * then pushes the account through updateAccountInfo. The grey-code and encryption methods write
 * straight into the HttpDataTool singleton for the given context.
 */
package com.brirevan.watch;

import android.content.Context;

import com.brirevan.common.api.ImPhoneApi;
import com.brirevan.common.net.DomainManager;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.HttpManager;
import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.HttpConfig;
import com.brirevan.http.business.AccountInfoListener;
import com.brirevan.log.LogUtil;

/**
 * description HTTP 初始化类
 * <p/>
 * 初始化请求网络组件需要的准备数据
 */
public class HttpInit {
    private static final String TAG = "HttpInit";

    /**
     * 更新账号信息
     *
     * @param context
     * @param mobileAccount
     */
    public static void updateAccountInfo(Context context, MobileAccount mobileAccount) {
        // A null account, or one without a token, returns before HttpManager is touched, so any
        // account info set earlier stays in place.
        if (mobileAccount == null) {
            return;
        }
        if (mobileAccount.getToken() == null) {
            LogUtil.w("mobileAccount token is null");
            return;
        }
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setToken(mobileAccount.getToken());
        accountInfo.setAuthId(mobileAccount.getAuthId());
        accountInfo.setMobileId(mobileAccount.getMobileId());
        // The registration id comes from the IM phone API rather than the account, so it is
        // whatever that module holds at call time.
        accountInfo.setRegisterId(ImPhoneApi.getRegistId());
        LogUtil.d(TAG, "accountInfo:" + accountInfo);
        HttpManager.getInstance(context).updateAccountInfo(accountInfo);
    }

    public static void initHttp(Context context, MobileAccount mobileAccount, String appBrand
            , String appLanguage) {
        HttpConfig config = new HttpConfig();
        // Debug is fixed off here, whatever the build type.
        config.setDebug(false);
        config.setBaseUrl(DomainManager.getServerUrl()); // 设置服务器根目录
        config.setAppVersion(VersionUtil.getVersionForHttpHeader());
        config.setAppBrand(appBrand);
        config.setAppLanguage(appLanguage);
        // The listener returns null, so account details reach the manager only through the
        // explicit updateAccountInfo call below.
        HttpManager.getInstance(context).init(config, new AccountInfoListener() {
            @Override
            public AccountInfo getAccountInfo() {
                return null;
            }
        });

        // This runs after init, so the manager already has its config when account info is
        // applied; a null or tokenless account leaves it with none from this call.
        updateAccountInfo(context, mobileAccount);
    }

    /**
     * 更新灰度号和服务器的灰度号
     * @param context
     * @param greyCode 灰度号
     * @param serverGreyCode 服务器的灰度号
     * @param defaultServerGreyCode 服务器的灰度号的默认值
     */
    public static void updateGrayCode(Context context, Integer greyCode, Integer serverGreyCode
            , Integer defaultServerGreyCode) {
        HttpDataTool httpDataTool = HttpDataTool.getInstance(context);
        // Both the server grey code and the default server grey code are stored against the same
        // greyCode, through two separate calls.
        httpDataTool.updateGreyCode(greyCode, serverGreyCode);
        httpDataTool.updateDefaultGreyCode(greyCode, defaultServerGreyCode);
        LogUtil.i("updateGrayCode: greyCode=" + greyCode + ",serverGreyCode=" + serverGreyCode);
    }

    /**
     * 更新加密开关与RSA加密
     * @param context
     * @param encSwitch 加密开关
     * @param rsaPublicKey 加密秘钥
     */
    public static void updateEncSwitchAndRsaPublicKey(Context context, Integer encSwitch
            , String rsaPublicKey) {
        HttpDataTool httpDataTool = HttpDataTool.getInstance(context);
        httpDataTool.setEncSwitch(encSwitch);
        httpDataTool.setRsaPublicKey(rsaPublicKey);
        LogUtil.i("updateEncSwitchAndRsaPublicKey: encSwitch=" + encSwitch + ",rsaPublicKey=" + rsaPublicKey);
    }

    /**
     * 清除加密开关与RSA加密
     *
     * @param context
     */
    public static void clearEncSwitchAndRsaPublicKey(Context context) {
        HttpDataTool httpDataTool = HttpDataTool.getInstance(context);
        // Both values are cleared together, matching updateEncSwitchAndRsaPublicKey, which always
        // sets them as a pair.
        httpDataTool.clearEncSwitch();
        httpDataTool.clearRsaPublicKey();
        LogUtil.i("clearEncSwitchAndRsaPublicKey");
    }
}
