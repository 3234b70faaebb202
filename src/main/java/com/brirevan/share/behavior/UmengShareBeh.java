/*
 * Reports a successful share as a custom analytics event. reportShareEvent puts the originating
 * page under "shareId" and the channel under "way". It then hands that map, with the "share"
 * module name, to BehaviorUtil under the caller's event name.
 */
package com.brirevan.share.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

/**
 * 应用内分享成功的行为上报
 */
public class UmengShareBeh {

    private static final String MODULE_SHARE = "share";

    /**
     * @param functionName        发起分享的页面
     * @param shareWay            分享渠道，见 {@link com.brirevan.share.SharePlatform}
     * @param bigDataFunctionName 上报的事件名
     */
    public static void reportShareEvent(Context context, String functionName, String shareWay, String bigDataFunctionName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("shareId", functionName);
        map.put("way", shareWay);
        BehaviorUtil.customEvent(context, bigDataFunctionName, MODULE_SHARE, null, map);
    }
}
