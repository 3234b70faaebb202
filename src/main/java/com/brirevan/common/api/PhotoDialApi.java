/*
 * Routes photo dial requests to IPhotoDialService through Router: opening the old or new custom
 * dial screen, and handling delete and download pushes. Each method looks up the service on every
 * call. When the component is missing, it logs a warning and returns with nothing done.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.photodial.IPhotoDialService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * 提供通过统一组件化的接口，调用photo_dial_component中的方法
 *
 */

public class PhotoDialApi {

    public static final String TAG = "PhotoDialApi";

    /**
     * 启动自定义表盘界面（photo dial）
     */
    public static void startPhotoDialActivity(Context context){
        try {
            Router.getService(IPhotoDialService.class).startPhotoDialActivity(context);
        }catch (ComponentNotFoundException e){
            LogUtil.w(TAG, "startPhotoDialActivity fail",e);
        }
    }

    public static void startPhotoDialNewActivity(Context context){
        try {
            Router.getService(IPhotoDialService.class).startPhotoDialNewActivity(context);
        }catch (ComponentNotFoundException e){
            LogUtil.w(TAG, "startPhotoDialActivity fail",e);
        }
    }

    /**
     * The push message string is passed on without any inspection here.
     */
    public static void dealPhotoDialDeletePush(Context context, String msg){
        try {
            Router.getService(IPhotoDialService.class).dealPhotoDialDeletePush(context,msg);
        }catch (ComponentNotFoundException e){
            LogUtil.w(TAG, "dealPhotoDialPush fail",e);
        }
    }
    /**
     * Download pushes go to the service's sync handler, dealPhotoDialSyncPush, with the context
     * and message unchanged.
     */
    public static void dealPhotoDialDownPush(Context context, String msg){
        try {
            Router.getService(IPhotoDialService.class).dealPhotoDialSyncPush(context,msg);
        }catch (ComponentNotFoundException e){
            LogUtil.w(TAG, "dealPhotoDialPush fail",e);
        }
    }
}
