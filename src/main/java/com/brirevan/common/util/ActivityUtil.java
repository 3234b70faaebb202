/*
 * Keeps one process-wide tag string for the current screen, set and compared through static
 * methods, and checks whether an Activity can still be used for UI work. The tag starts empty and
 * changes only through setCurrentActivityTag, and nothing synchronizes access to it.
 */
package com.brirevan.common.util;

import android.app.Activity;
import android.os.Build;

import com.brirevan.log.LogUtil;

/**
 * Description 当前activity工具类
 */

public class ActivityUtil {

    /**
     * 保存当前activity
     * */
    private static String currentActivityTag = "";

    /**
     * 放入当前activity
     * */
    public static void setCurrentActivityTag(String tag){
        LogUtil.d("currentActivityTag: " + tag);
        currentActivityTag = tag;
    }

    /**
     * 获取当前activity
     * */
    public static String getCurrentActivityTag(){
        return currentActivityTag;
    }

    /**
     * 判断当前activity是否指定activity
     * */
    public static boolean isSpecifyActivity(String tag){
        // Null on either side gives false. The field starts as "", so a null current tag appears
        // only after setCurrentActivityTag(null).
        if(tag == null || currentActivityTag == null){
            return false;
        }
        return tag.equals(currentActivityTag);
    }

    /**
     * 检查Activity是否已过期（用于更新UI等）
     *
     * @param mActivity activity
     *
     * @return 过期返回false，否则返回true
     */
    public static boolean isUseAble(Activity mActivity) {
        if (null == mActivity || mActivity.isFinishing() || mActivity.isRestricted()) {
            LogUtil.w("isUseAble() (null == mActivity) || mActivity.isFinishing() || mActivity.isRestricted()");
            return false;
        }
        // isDestroyed exists only from API 17, so on older devices this check is skipped and the
        // method falls through to true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            try {
                if (mActivity.isDestroyed()) {
                    LogUtil.w("isUseAble() mActivity.isDestroyed()");
                    return false;
                }
            } catch (Exception e) {
                LogUtil.e(e);
            } catch (Error e) {
                LogUtil.e(e);
            }
        }
        return true;
    }
}
