/*
 * Builds a WeChat mini program launch request from the page's H5MiniProgram fields and sends it
 * through an API object made for that object's app id. The outcome arrives later through
 * WXEntryActivity.
 */
package com.brirevan.h5.view;

import android.app.Activity;

import com.brirevan.h5.bean.H5MiniProgram;
import com.brirevan.log.LogUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens a WeChat mini program a page names; WeChat answers through {@link WXEntryActivity}.
 */
public class MiniProgram {

    private static final String TAG = "MiniProgram";

    public static void launch(Activity activity, H5MiniProgram miniProgram) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, miniProgram.getAppId());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgram.getUserName();
        req.path = miniProgram.getPath();
        req.miniprogramType = miniProgram.getMiniProgramType();
        // false means WeChat did not take the request; the caller is not told, and only the log
        // records it.
        boolean sent = api.sendReq(req);
        LogUtil.d(TAG, "launch " + miniProgram + " sent:" + sent);
    }
}
