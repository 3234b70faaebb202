/*
 * Reads and writes the location screen's saved flags and timestamps through SharedTool, with one
 * key per setting. Getters return false or 0 for a key that was never saved, and the time savers
 * store the value of SystemDateUtil.getCurrentDate().getTime().
 */
package com.brirevan.location.view.controller;

import android.content.Context;

import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.SystemDateUtil;

public class LocationSharedController {

    private static final String TAG = "LocationSharedController";
    private Context context;
    private SharedTool sharedTool;

    public LocationSharedController(Context context) {
        this.context = context;
        sharedTool = SharedTool.getInstance(context);
    }

    public boolean isInnerMapOpen() {
        return sharedTool.getBoolean("is_inner_map_open", false);
    }

    public void setInnerMapOpen(boolean bDown) {
        sharedTool.saveBoolean("is_inner_map_open", bDown);
    }

    /**
     * Builds a short-lived controller so callers holding only a Context can read the flag.
     */
    public static boolean getIsInnerMapOpenFromSP(Context context) {
        return new LocationSharedController(context).isInnerMapOpen();
    }

    /**
     * 判断对话框是否不再提示
     */
    public boolean isDialogDoNotTipAgain() {
        return sharedTool.getBoolean("is_dialog_do_not_tip_again", false);
    }

    /**
     * 保存对话框是否不再提示
     *
     * @param doNotTipAgain true保存不提示，false保存再次提示
     */
    public boolean saveDialogDoNotTipAgain(boolean doNotTipAgain) {
        // Returns whatever saveBoolean reports rather than a fixed value.
        return sharedTool.saveBoolean("is_dialog_do_not_tip_again", doNotTipAgain);
    }

    /**
     * 判断气泡是否不再提示
     */
    public boolean isBubbleDoNotTipAgain() {
        return sharedTool.getBoolean("is_bubble_do_not_tip_again", false);
    }

    /**
     * 保存气泡是否不再提示
     *
     * @param doNotTipAgain true保存不提示，false保存再次提示
     */
    public boolean saveBubbleDoNotTipAgain(boolean doNotTipAgain) {
        return sharedTool.saveBoolean("is_bubble_do_not_tip_again", doNotTipAgain);
    }


    /**
     * 保存气泡关闭时间
     */
    public boolean saveBubbleCloseDate() {
        // getBubbleCloseDate later returns this stored value, or 0 if it was never saved.
        long dialogCloseDate = SystemDateUtil.getCurrentDate().getTime();
        return sharedTool.saveLong("bubble_close_date", dialogCloseDate);
    }

    /**
     * 获取气泡关闭时间
     */
    public long getBubbleCloseDate() {
        return sharedTool.getLong("bubble_close_date", 0);
    }

    /**
     * 保存对话框关闭时间
     */
    public boolean saveDialogCloseDate() {
        long dialogCloseDate = SystemDateUtil.getCurrentDate().getTime();
        return sharedTool.saveLong("dialog_close_date", dialogCloseDate);
    }

    /**
     * 获取对话框关闭时间
     */
    public long getDialogCloseDate() {
        // 0 means no dialog close time has been saved.
        return sharedTool.getLong("dialog_close_date", 0);
    }


    /**
     * 保存手表离线弹窗时间
     */
    public void saveWatchNotOnlineCmdTime() {
        // Unlike the other time savers, this one does not return the result of saveLong.
        long currentDate = SystemDateUtil.getCurrentDate().getTime();
        sharedTool.saveLong("watch_not_online_cmd_time", currentDate);
    }


    /**
     * 获取手表离线弹窗时间
     */
    public long getWatchNotOnlineCmdTime() {
        // Returns 0 until saveWatchNotOnlineCmdTime has run at least once.
        return sharedTool.getLong("watch_not_online_cmd_time", 0);
    }


}
