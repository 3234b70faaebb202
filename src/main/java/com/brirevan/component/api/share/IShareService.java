/*
 * Declares share setup from a Context, creation of a ShareClient bound to an Activity, and reading
 * or saving ShareInfo keyed by share tag and inner model.
 */
package com.brirevan.component.api.share;

import android.app.Activity;
import android.content.Context;

import com.brirevan.component.api.share.bean.ShareInfo;

public interface IShareService {

    // 设置友盟各个平台相关参数
    void initShareConfig(Context context);

    ShareClient initShareClient(Activity activity);

    ShareInfo getUmengShareInfo(Context context, String shareTag, String innerModel);

    boolean saveUmengShareInfo(Context context, ShareInfo shareInfo, String shareTag, String innerModel);

}
