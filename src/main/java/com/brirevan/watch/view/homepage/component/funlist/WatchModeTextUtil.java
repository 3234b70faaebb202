/*
 * Builds a watch's display label from its account: the short model when non-empty, otherwise the
 * full model, joined to the firmware as "model-firmware" when both are non-empty, or the firmware
 * alone when there is no model.
 */
package com.brirevan.watch.view.homepage.component.funlist;

import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * description：手表型号解析工具类
 */
public class WatchModeTextUtil {
    /**
     * 获取手表型号文本，优先取短型号
     */
    public static String getModeText(WatchAccount account) {
        String modeText = "";
        if (account != null) {
            modeText = account.getModel();
            String shortModel = account.getShortModel();
            String firmware = account.getFirmware();
            if (shortModel != null && !shortModel.isEmpty()) {
                modeText = shortModel;
            }

			// 如果型号跟固件都存在，拼接为: 型号-固件
            if (modeText != null && !modeText.isEmpty() && firmware != null && !firmware.isEmpty()) {
                // Example: short model "S1" and firmware "2.0" give "S1-2.0"; an empty short model
                // falls back to the full model before this join.
                modeText=modeText+"-"+firmware;
            } else if (modeText == null || modeText.isEmpty()) { // 如果型号不存在，使用固件
                if (firmware != null && !firmware.isEmpty()) {
                    modeText = firmware;
                }else {
                    // With neither model nor firmware the result is "", as it is for a null
                    // account, so callers never get null from this branch.
                    modeText="";
                }
            }
        }
        return modeText;
    }
}
