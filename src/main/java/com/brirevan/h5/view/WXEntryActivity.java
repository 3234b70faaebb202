/*
 * Receives WeChat's callbacks. Each intent, whether it starts the screen or reaches it again, is
 * passed to the WeChat API, which then calls onReq or onResp. A page that launches a mini program
 * stores its CompletionHandler with setCompletionHandler first. onResp answers it once with
 * errCode, plus extMsg for a mini program response, and the screen closes after every request or
 * response and whenever WeChat does not take the intent.
 */
package com.brirevan.h5.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brirevan.h5.dsbridge.CompletionHandler;
import com.brirevan.h5.js.JsResponse;
import com.brirevan.log.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat's answer screen: hands the result of a mini program launch back to the page that asked
 * and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    /**
     * Static so that it survives from the request made in another screen to the answer in this
     * one; only one pending handler is kept.
     */
    private static CompletionHandler completionHandler;

    public static void setCompletionHandler(CompletionHandler handler) {
        completionHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent that is being handled.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        // An intent WeChat does not take closes the screen at once, since no callback will follow.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d(TAG, "onResp type:" + resp.getType() + " errCode:" + resp.errCode);
        CompletionHandler handler = completionHandler;
        // Cleared before answering, so a repeated response cannot answer the same page twice.
        completionHandler = null;
        if (handler != null) {
            Map<String, String> data = new HashMap<>();
            data.put("errCode", String.valueOf(resp.errCode));
            if (resp instanceof WXLaunchMiniProgram.Resp) {
                data.put("extMsg", ((WXLaunchMiniProgram.Resp) resp).extMsg);
            }
            JsResponse<Map<String, String>> response = new JsResponse<>();
            // ERR_OK maps to 000001 and success; any other code maps to 000004 and failure, with
            // the raw errCode in the data.
            response.setCode(resp.errCode == BaseResp.ErrCode.ERR_OK ? "000001" : "000004");
            response.setDesc(resp.errCode == BaseResp.ErrCode.ERR_OK ? "success" : "failure");
            response.setData(data);
            handler.complete(response.toJSON());
        }
        finish();
    }
}
