package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.changephone.IChangePhoneService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * 功能描述：启动改号界面
 */
public class ChangePhoneApi {

    /**
     * changePhoneType is passed through unchanged; its accepted values are defined by the service.
     */
    public static void startChangePhoneActivity(Context context, int changePhoneType) {
        try {
            Router.getService(IChangePhoneService.class).startChangePhoneActivity(context, changePhoneType);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("ChangePhoneApi", "startChangePhoneActivity fail", e);
        }
    }

    /**
     * The no-argument overload; the overload below also passes the area code and number.
     */
    public static void startConfirmOldPhoneActivity(Context context) {
        try {
            Router.getService(IChangePhoneService.class).startConfirmOldPhoneActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("ChangePhoneApi", "startChangePhoneActivity fail", e);
        }
    }

    /**
     * newCountryAreaCode and newCountryAreaName are forwarded separately as strings, with no
     * formatting or checks here.
     */
    public static void startSetNewPhoneNumberActivity(Context context, String newCountryAreaCode, String newCountryAreaName) {
        try {
            Router.getService(IChangePhoneService.class).startSetNewPhoneNumberActivity(context, newCountryAreaCode, newCountryAreaName);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("ChangePhoneApi", "startSetNewPhoneNumberActivity fail", e);
        }
    }

    /**
     * Same method name as the Context-only overload, but this one also passes newCountryAreaCode and
     * newCountryAreaName.
     */
    public static void startConfirmOldPhoneActivity(Context context, String newCountryAreaCode, String newCountryAreaName) {
        try {
            Router.getService(IChangePhoneService.class).startConfirmOldPhoneActivity(context, newCountryAreaCode, newCountryAreaName);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("ChangePhoneApi", "startConfirmOldPhoneActivity fail", e);
        }
    }



}
