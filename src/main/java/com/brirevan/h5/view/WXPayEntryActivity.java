/*
 * Shows an H5 page through the bridge base activity and is also the screen WeChat Pay delivers its
 * answer to. On every start, onCreate first offers the intent to the WeChat API; only when the
 * intent is not a WeChat response does it load the page URL from the "H5_COMMON_URL" extra. An
 * instance that is already running receives later answers through onNewIntent. Pay answers reach
 * onResp, which passes them to PaymentPresenter and closes the screen if it never loaded a page.
 */
package com.brirevan.h5.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The payment page (H5_COMMON_URL) with the bridge; WeChat Pay answers here too, and the result
 * goes to the page that asked for the payment.
 */
public class WXPayEntryActivity extends AbstractDsBridgeH5Activity implements IWXAPIEventHandler {

    public static final String TAG = "WXPayEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns true only when the intent carries a WeChat response, so a callback
        // launch never loads a page.
        if (!handlePayResult(getIntent())) {
            String url = getIntent().getStringExtra("H5_COMMON_URL");
            if (!TextUtils.isEmpty(url)) {
                loadUrl(url);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest one and not the
        // launch intent.
        setIntent(intent);
        handlePayResult(intent);
    }

    private boolean handlePayResult(Intent intent) {
        // A fresh API object is built per call with a null app id; handleIntent dispatches the
        // parsed request or response to onReq or onResp on this activity.
        return WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d(TAG, "onResp type:" + resp.getType() + " errCode:" + resp.errCode);
        // Only pay responses are forwarded; other response types are only logged.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PaymentPresenter.onWXPayResult(resp.errCode, resp.errStr);
        }
        // When currentLoadUrl is empty, the screen was opened only to take the callback, so it
        // finishes instead of staying blank.
        if (TextUtils.isEmpty(currentLoadUrl)) {
            finish();
        }
    }
}
