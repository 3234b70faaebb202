/*
 * Sends one custom event per failed safety check, with the check type as text and the result under
 * fixed keys. It takes the application context from BuildConfigApi, so callers need no Context of
 * their own.
 */
package com.brirevan.settings.behavior;

import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

/**
 * 应用安全检测结果的行为上报
 */
public class AppSafeCheckBeh {

    private static final String MODULE_SAFE_CHECK = "app_safe_check";

    private static final String EVENT_SAFE_CHECK_RESULT = "app_safe_check_result";

    /**
     * 上报一项未通过的安全检测
     *
     * @param checkType 检测项：1 网络代理（抓包），2 签名，3 包名，4 调试
     * @param result    检测结果描述
     */
    public static void reportSafeCheckResult(int checkType, String result) {
        HashMap<String, String> map = new HashMap<>();
        map.put("checkType", String.valueOf(checkType));
        map.put("result", result);
        BehaviorUtil.customEvent(BuildConfigApi.getApplicationContext(), EVENT_SAFE_CHECK_RESULT,
                MODULE_SAFE_CHECK, null, map);
    }
}
