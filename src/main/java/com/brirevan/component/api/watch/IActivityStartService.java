/*
 * Declares one method per screen the watch component can open for callers; each takes the Context
 * to start from, and some add arguments such as an image list with a start position.
 */
package com.brirevan.component.api.watch;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import java.util.ArrayList;

public interface IActivityStartService {
    void startChooseCountryOrRegionActivity(Context context, int fromChangePhoneNumber);

    /**
     * 应用管理界面
     *
     * @param context
     */
    void startAppMoreActivity(Context context);

    /**
     * 浏览本地图片
     * @param context
     * @param selectPaths
     * @param position
     */
    void startBrowseImageActivity(Context context, ArrayList<String> selectPaths, int position);

    void startContactActivity(Context context);

    void startTalentAccountAvailableListActivity(Context context);

    void startWatchVersionActivity(Context context);

    void startVerifyErrorActivity(Context context, boolean applyNumberUnbinding);
    /**
     * The intent is marked Nullable, so implementations must handle a call without one.
     */
    void startDailyExerciseOpenActivity(Context context, @Nullable Intent intent);

    void startWeiChatFragment(Context context);
}
