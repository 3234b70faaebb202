/*
 * Stores and reads a per-watch Wi-Fi switch flag through the watch module's SharedTool. The key is
 * CURRENT_WIFI_SWITCH followed by the watch id.
 */
package com.brirevan.watch.view.watchsetting.controller;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.watchsetting.bean.WatchSettingFinalParams;

/**
 * @description 手表设置部分的shared工具类
 */
public class WatchSettingSharedController {

    private static final String TAG = "WatchSettingSharedContr";

    private Context context;

    private SharedTool sharedTool;

    public WatchSettingSharedController(Context context){
        this.context = context;
        sharedTool = SharedTool.getInstance(context);
    }

    /**
     * 保存wifi开关状态
     */
    public void saveWifiSwitch(String watchId,boolean on){
        // With no watch id nothing is saved, so the flag never lands under the bare prefix key.
        if(TextUtils.isEmpty(watchId)){
            return;
        }
        sharedTool.saveBoolean(WatchSettingFinalParams.STRING_KEY.CURRENT_WIFI_SWITCH + watchId, on);

    }

    /**
     * 获取当前wifi开关状态 true 打开
     */
    public boolean isWifiSwitchOn(String watchId){
        if (TextUtils.isEmpty(watchId)){
            return false;
        }
        // An unsaved flag reads as on (true), while an empty id reads as off.
        return sharedTool.getBoolean(WatchSettingFinalParams.STRING_KEY.CURRENT_WIFI_SWITCH + watchId,true);
    }
}
