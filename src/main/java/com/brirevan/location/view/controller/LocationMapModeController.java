/*
 * Static helpers that pass straight through to FunSupportUtil to ask whether the watch supports
 * motion state, and motion state with position.
 */
package com.brirevan.location.view.controller;

import android.content.Context;

import com.brirevan.common.funsupport.FunSupportUtil;

/**
 * description：定位地图模式控制器
 *
 */

public class LocationMapModeController {

    /**
     * 判断手表是否支持带位置的运动状态
     *
     * @return true：是（支持），false：否（不支持）
     */
    public static boolean isMotionStateWithPosition(Context context) {
        return FunSupportUtil.isMotionStateWithPosition(context);
    }

    /**
     * 判断手表是否支持运动状态
     *
     * @return true：是（支持），false：否（不支持）
     */
    public static boolean isWatchHaveMotionState(Context context){
        return FunSupportUtil.isWatchHaveMotionState(context);
    }


}
