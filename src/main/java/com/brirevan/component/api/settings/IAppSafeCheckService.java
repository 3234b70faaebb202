package com.brirevan.component.api.settings;

import android.content.Context;

/**
 * APP安全检测
 */
public interface IAppSafeCheckService {
    /**
     * 客户端签名检测
     */
    void appSafeCheck(Context context);

}
