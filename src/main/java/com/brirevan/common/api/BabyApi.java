/*
 * Uploads the child head image for a WatchAccount and builds the Intent for an image-cropping
 * screen, both through IBabyService resolved via Router. A missing component is logged at error
 * level. The upload then does nothing and the Intent getter returns null.
 */
package com.brirevan.common.api;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.baby.IBabyService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * 儿童头像 BabyApi
 */
public class BabyApi {
    private static final String TAG = "BabyApi";

    /**
     * 上传儿童头像
     */
    public static void upLoadBabyHead(Context context, WatchAccount account) {
        try {
            Router.getService(IBabyService.class).upLoadBabyHead(context,account);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "upLoadBabyHead fail", e);
        }
    }

    /**
     * 获取“裁剪图片”页面Intent
     * @param context  the context
     * @return 裁剪图片Intent
     */
    public static Intent getCutImageActivityIntent(Context context) {
        // Stays null when the component is missing, so callers must check the Intent before
        // passing it to startActivity.
        Intent intent = null;
        try {
            intent = Router.getService(IBabyService.class).getCutImageActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getCutImageActivityIntent fail", e);
        }
        return intent;
    }
}
