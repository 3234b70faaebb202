/*
 * Static facade over IShareService, reached through Router. It initializes share configuration,
 * creates a ShareClient for an Activity, and reads and saves ShareInfo keyed by a share tag and an
 * inner model. UmengShareTag holds the string tags naming screens whose share data is stored.
 * Routed methods log a warning on a missing component and return null for objects or false for the
 * save.
 */
package com.brirevan.common.api;

import android.app.Activity;
import android.content.Context;

import com.brirevan.component.api.share.IShareService;
import com.brirevan.component.api.share.ShareClient;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * @desc : 友盟分享调用
 */
public class ShareApi {

    private static final String TAG = "ShareApi";

    /**
     * 存储保存分享的界面测标志于数据库中。
     */
    public interface UmengShareTag {
        /**
         * 公用分享界面标志
         */
        static final String COMMON_SHARE_FALG = "common_share";
        /**
         * 通讯录匹配 完成界面标志
         */
        static final String MATCH_CONTACT = "match_contact";
        /**
         * 关于页面标志
         */
        static final String ABOUT_ACTIVITY = "about_activity";
        /**
         * i6每日锻炼界面
         */
        static final String I6_DAILY_EXERCISE = "i6_daily_exercise";
        /**
         * 联系我们 页面
         */
        static final String CONTACT_US = "contact_us";
        /**
         * 加入家庭界面
         */
        static final String ADD_TO_JION_FAMILY = "add_to_jion_family";
        /**
         * 积分活动界面
         */
        static final String INTEGRAL_ACTIVITY = "integral_activity";

        /**
         * 官方通知界面
         */
        static final String OFFICE_NOTICE_ACTIVITY = "office_notice_activity";
    }

    /**
     * 初始化分享数据
     * @param shareTag  调用活动页面
     * @param innerModel  分享界面
     */
    public static void initDefaultShareData(String shareTag, String innerModel){
    }

    /**
     * Returns nothing, so callers cannot tell whether the configuration was applied.
     */
    public static void initShareConfig(Context context) {
        try {
            Router.getService(IShareService.class).initShareConfig(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "initShareConfig fail", e);
        }

    }

    public static ShareClient initShareClient(Activity activity) {
        // Starts as null so that null is returned when the lookup throws; otherwise it holds the
        // service's client.
        ShareClient shareClient = null;
        try {
            shareClient = Router.getService(IShareService.class).initShareClient(activity);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "initShareClient fail", e);
        }
        return shareClient;

    }
    public static ShareInfo getUmengShareInfo(Context context, String shareTag, String innerModel){
        ShareInfo shareInfo = null;
        try {
            // shareTag and innerModel together select which stored ShareInfo to read;
            // saveUmengShareInfo takes the same pair.
            shareInfo = Router.getService(IShareService.class).getUmengShareInfo( context,  shareTag,  innerModel);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getUmengShareInfo fail", e);
        }
        return shareInfo;
    }
    /**
     * 保存数据到数据库中
     * @param context
     * @param shareInfo
     * @param shareTag
     * @param innerModel
     * @return
     */
    public static boolean saveUmengShareInfo(Context context, ShareInfo shareInfo, String shareTag, String innerModel){
        // The false default covers the missing-component case; a true result can only come from
        // the service.
        boolean flag = false;
        try {
            flag = Router.getService(IShareService.class).saveUmengShareInfo( context,  shareInfo,  shareTag, innerModel);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "saveUmengShareInfo fail", e);
        }
        return flag;
    }

}
