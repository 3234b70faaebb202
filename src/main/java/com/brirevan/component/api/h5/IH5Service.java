/*
 * Contract for the H5 web feature. It fetches H5 address lists from a server, opens the various
 * web-page screens, resolves local H5 content, versions and cache paths, and reports page
 * performance and stay time. Every method except h5CircleFragment takes an Android Context.
 */
package com.brirevan.component.api.h5;

import android.content.Context;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.h5.callback.OnH5EventListener;

public interface IH5Service {

    /**
     *获取所有要展示的H5地址
     * @param context
     */
    void getH5ShopMallUrlFromServer(Context context,OnH5EventListener onH5EventListener);
    /**
     * Unlike getH5ShopMallUrlFromServer, the two fetch methods below take no listener, so their
     * results are not returned to the caller.
     */
    void getAllH5UrlFromServer(Context context);
    void getIncrH5Url(Context context);
    HomeBaseFragment h5CircleFragment();
    void startUserExperienceActivity(Context context);
    void startOfficialNoticeActivity(Context context, String title, String mobileId, String activityId, String url);
    void startIntegralSquareActivity(Context context, String from);
    void startIntegralLevelActivity(Context context);
    /**
     * 支付宝跳转外部浏览器
     * @param context
     */
    void startAlipay(Context context);
    /**
     * This works like startCommonH5Activity but also passes the watchId to use for the page.
     */
    void startCommonH5AssignWatchId(Context context, String h5Url, String watchId);
    void startCommonH5Activity(Context context, String h5Url);
    void startAppMall(Context context);
    String getH5Content(Context context, int type);
    /**
     * h5本地地址 包括h5cache 和 assets
     * @param context
     * @param type
     */
    String getH5Url(Context context, int type, String key1, String key2);
    String getH5Version(Context context, int type);
    String getH5CachePath(Context context);
    /**
     * keyValuePair is a single string rather than a map.
     */
    String getH5UrlWithParam(Context context, String keyValuePair);
    void uploadPerformanceData(Context context, String json);
    /**
     * startTime and endTime are longs that bound how long the page identified by pageId was shown.
     */
    void uploadWebViewKeepTime(Context context, long startTime, long endTime, String pageId);
    void handleH5ImMessage(Context context, ImMessageData messageData);
}
