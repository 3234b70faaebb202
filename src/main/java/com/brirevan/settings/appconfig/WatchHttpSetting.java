/*
 * Distributes the per-service server domains carried by an AppDomain into the app's HTTP layers.
 * applyDomains reads each domain once and hands it to a private setter. The watch domain becomes
 * the base URL of both HttpComponent and HttpManager, and also DomainManager's server URL; every
 * other domain goes to one or two DomainManager setters. Each setter drops a null or empty value
 * after a warning, so an absent domain leaves whatever address was set before in effect. The
 * setters do not depend on one another, so their order is free.
 */
package com.brirevan.settings.appconfig;

import android.content.Context;
import android.text.TextUtils;

import com.evmerel.secureunisignon.common.net.HttpComponent;
import com.brirevan.common.net.DomainManager;
import com.brirevan.component.api.settings.bean.appconfig.AppDomain;
import com.brirevan.http.HttpManager;
import com.brirevan.log.LogUtil;

/**
 * 设置HttpManager的内容
 *
 */
public class WatchHttpSetting {
    /**
     * Tag for the setters' warning logs; the debug log in applyDomains is written without it.
     */
    private static final String TAG = "WatchHttpSetting";

    /**
     * 将从服务器获取到的Domain相关配置下发给组件
     *
     * @param appDomain 应用域名配置
     */
    public static void applyDomains(Context context, AppDomain appDomain) {
        // appDomain is dereferenced here and below without a check, so callers must pass a
        // non-null value.
        LogUtil.d("AppDomain -->>" + appDomain);
        // The watch domain is applied twice: here to the two HTTP base URLs, and on the next line
        // to DomainManager's server URL.
        setDefaultUrl(context, appDomain.getWatchDomain());
        setServerUrl(appDomain.getWatchDomain());
        setChatUrl(appDomain.getChatDomain());
        setLocationUrl(appDomain.getLocationDomain());
        setIntegral(appDomain.getPointsDomain());
        setActivityUrl(appDomain.getActivityDomain());
        setSportUrl(appDomain.getSportDomain());
        setH5Url(appDomain.getH5Domain());
        setStoreUrl(appDomain.getStoreDomain());
        setGameUrl(appDomain.getGameDomain());
        // The theme domain is stored as the photodial address, and on the next line the shop
        // domain is stored as the H5 shop mall address.
        setPhotodialUrl(appDomain.getThemeDomain());
        setShopMallUrl(appDomain.getShopDomain());
    }

    /**
     * 设置HttpComponent和HttpManager中的服务器地址
     *
     * @param url 默认服务器地址
     */
    private static void setDefaultUrl(Context context, String url) {
        // TextUtils.isEmpty is true for both null and "", so either case returns early and no
        // component is touched.
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setDefaultUrl服务器地址失败:url为empty!");
            return;
        }
        HttpComponent.setBaseUrl(url);
        // HttpManager needs a Context to get its instance; after both calls HttpComponent and
        // HttpManager hold the same base URL.
        HttpManager.getInstance(context).setBaseUrl(url);
    }

    /**
     * 设置位置和校园守护的服务器地址
     *
     * @param url 位置服务器地址
     */
    private static void setLocationUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setLocationUrl服务器地址失败:url为empty!");
            return;
        }
        // The same location domain is written to both the location and the school guard addresses.
        DomainManager.setLocationAddr(url);
        DomainManager.setSchoolGuardAddr(url);
    }

    /**
     * 设置Chat组件中的服务器地址
     *
     * @param url 聊天组件的服务器地址
     */
    private static void setChatUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setChatUrl服务器地址失败:url为empty!");
            return;
        }
        DomainManager.setChatAddr(url);
    }

    /**
     * 设置积分组件中的服务器地址
     *
     * @param url 积分组件的服务器地址
     */
    private static void setIntegral(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setIntegral服务器地址失败:url为empty!");
            return;
        }
        DomainManager.setIntegralAddr(url);
    }

    /**
     * 设置运动组件中的服务器地址
     *
     * @param url 运动组件的服务器地址
     */
    private static void setSportUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setSportUrl服务器地址失败:url为empty!");
            return;
        }
        DomainManager.setSportAddr(url);
    }

    /**
     * 设置h5中的服务器地址
     *
     * @param url h5的服务器地址
     */
    private static void setH5Url(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setH5Url服务器地址失败:url为empty!");
            return;
        }
        DomainManager.setH5Url(url);
    }

    /**
     * 设置应用商店的服务器地址
     *
     * @param url 应用商店的服务器地址
     */
    private static void setStoreUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setStoreUrl服务器地址失败:url为empty!");
            return;
        }
        DomainManager.setStoreAddr(url);
    }

    /**
     * 设置活动组件中的服务器地址
     *
     * @param url 活动组件的服务器地址
     */
    private static void setActivityUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setActivity服务器地址失败:url为empty!");
            return;
        }
        DomainManager.setActivityAddr(url);
    }

    /**
     * 设置接口域名
     *
     * @param url 服务器地址
     */
    private static void setServerUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setDomainServer服务器地址失败:url为empty!");
            return;
        }
        DomainManager.setServerUrl(url);
    }

    /**
     * 设置游戏服务器的域名
     *
     * @param url 游戏域名
     */
    private static void setGameUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setGameUrl服务器地址失败：URL为empty!");
            return;
        }
        DomainManager.setGameAddr(url);
    }

    /**
     * 设置主题服务器地址
     *
     * @param url 主题服务器地址
     */
    private static void setPhotodialUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setPhotodialUrl 服务器地址失败 url为空");
            return;
        }
        DomainManager.setPhotodialAddr(url);
    }

    /**
     * 设置商城h5服务器地址
     *
     * @param url 商城h5服务器地址
     */
    private static void setShopMallUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "setH5ShopMallUrl服务器地址失败 url为空");
            return;
        }
        DomainManager.setH5ShopMallAddr(url);
    }

}
