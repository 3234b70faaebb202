package com.brirevan.component.api.photodial;

import android.content.Context;

/**
 * Entry points for the photo dial screens and for photo dial sync and delete pushes.
 */
public interface IPhotoDialService {



    /**
     *启动相片表盘页面
     * @param context
     */
    void startPhotoDialActivity(Context context);
    /**
     * 启动相片表盘新页面
     * @param context
     */
    void startPhotoDialNewActivity(Context context);

    /**
     * 同步
     * @param context
     * @param pushData
     */
    void dealPhotoDialSyncPush(Context context, String pushData);

    /**
     * 删除
     * @param context
     * @param pushData
     */
    void dealPhotoDialDeletePush(Context context, String pushData);




}
