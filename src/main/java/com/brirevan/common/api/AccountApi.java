/*
 * Forwards account, login and binding actions to services that Router looks up again on every
 * call, so callers never hold a service reference. Each method catches only
 * ComponentNotFoundException, logs a warning and returns false, null or nothing. Any other
 * exception from the lookup or from the service reaches the caller. No state is kept here, so any
 * required order of calls is up to the services behind it.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watch.IAccountSettingService;
import com.brirevan.component.api.watch.IActivityStartService;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

public class AccountApi {

    /**
     * Tag for the LogUtil.w calls that pass one. Several methods below log only a message, with no
     * tag and no exception.
     */
    private static final String TAG = "AccountApi";

    /**
     * A false result means either the service returned false or no IAccountSettingService was
     * found. The caller cannot tell these two cases apart.
     */
    public static boolean loginOut(Context context){
        try {
            return Router.getService(IAccountSettingService.class).loginOut(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "loginOut fail",e);
        }
        return false;
    }

    public static void startLoginActivity(Context context) {
        try {
            Router.getService(IAccountSettingService.class).startLoginActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("startLoginActivity fail");
        }
    }


    public static void startModifyPassword(Context context) {
        try {
            Router.getService(IAccountSettingService.class).startModifyPassword(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("startModifyPassword fail");
        }
    }

    /**
     * Returns null when the service is missing, so callers must check for null before using the
     * area code.
     */
    public static String getAreaCodeByContryCode(Context context,String contryCode) {
        try {
            return Router.getService(IAccountSettingService.class).getAreaCodeByContryCode(context,contryCode);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getAreaCode fail",e);
        }
        return null;
    }

    /**
     * @param context activity
     * @param model 手表id
     */
    public static void bindSuccessGuideLoginBigData(Context context,String model) {
        // model is passed through unchanged. No null or empty check is made here.
        try {
            Router.getService(IAccountSettingService.class).bindSuccessGuideLoginBigData(context,model);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("loginBigData fail");
        }
    }

    /**
     * This is the only method here that looks up IActivityStartService rather than
     * IAccountSettingService.
     */
    public static void startTalentAccountAvailableListActivity(Context context) {
        try {
            Router.getService(IActivityStartService.class).startTalentAccountAvailableListActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("startTalentAccountAvailableListActivity fail");
        }
    }

    /**
     * The listener is handed straight to the service. If the lookup fails, nothing calls it, so a
     * caller waiting on it gets no callback at all.
     */
    public static void updateBabyInfo(Context context,WatchAccount watchAccount,int type,OnUpdateBabyInfoListener listener) {
        try {
            Router.getService(IAccountSettingService.class).updateBabyInfo(context,watchAccount,type,listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getH5ShopMallUrlFromServer fail",e);
        }
    }

    /**
     * Delegates to the service method startSelectApplyRelaForResult, whose name differs from this
     * one.
     */
    public static void startSelectApplyRelationActivity(Context context) {
        try {
            Router.getService(IAccountSettingService.class).startSelectApplyRelaForResult(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("startSelectApplyRelationActivity fail");
        }
    }

    /**
     * watchId is passed on unchanged. On failure this only logs, so the caller gets no signal that
     * nothing happened.
     */
    public static void dealUnBindWatch(Context context, String watchId) {
        try {
            Router.getService(IAccountSettingService.class).dealUnBindWatch(context,watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("dealUnBindWatch fail");
        }
    }

    /**
     * Mirrors dealUnBindWatch with the same arguments and the same silent failure.
     */
    public static void dealBindWatch(Context context, String watchId) {
        try {
            Router.getService(IAccountSettingService.class).dealBindWatch(context,watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("dealBindWatch fail");
        }
    }

}
