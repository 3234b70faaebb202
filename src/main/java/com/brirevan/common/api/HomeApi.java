/*
 * Static wrappers that fetch the home service from the Router on each call and forward to it,
 * logging and swallowing ComponentNotFoundException when no home component is registered.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.home.IHomeService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * @description 启动Home
 */
public class HomeApi {
    private static final String TAG = "HomeApi";

    public static void startHomeActivity(Context context){
        try {
            // If the component is missing, nothing is started and only a warning is logged.
            Router.getService(IHomeService.class).startHome(context);
        }catch (ComponentNotFoundException e){
            LogUtil.w(TAG, "startHomeActivity fail", e);
        }
    }

    /**
     * @description 返回对应bottom menu是否消息界面
     * @return true: 是消息界面
     */
    public static boolean isMsgFragment(){
        // Preset to false, which is returned when the home service cannot be found.
        boolean result = false;
        try {
            result = Router.getService(IHomeService.class).isMsgFragment();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "isMsgFragment fail", e);
        }
        return result;
    }

}
