/*
 * Hosts the app-mall H5 page and keeps the native back key, the right title button and usage
 * reporting in step with it. onCreate runs init first, which records the start time, reads the
 * current watch id and hides the title bar. It then runs the Wi-Fi check and the installed-app
 * request, both of which need watchId, and finally loads the page. getOperationType decides
 * whether back and right-button presses close the activity, open the more-apps screen, or are
 * forwarded to the page. On destroy, the seconds since init are reported as usage duration.
 */
package com.brirevan.h5.view;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ActivityStartApi;
import com.brirevan.common.api.AppMallApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.WatchWiFiApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.watch.bean.AppMallBean;
import com.brirevan.h5.R;
import com.brirevan.h5.bean.H5Entity;
import com.brirevan.h5.behavior.AppMallBeh;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class AppMallMainActivity extends AbstractDsBridgeH5Activity {

    public static final String TAG = "AppMallMainActivity";

    /**
     * Static, so every instance shares it: each init overwrites the start time, and each onDestroy
     * measures from the latest one.
     */
    private static long startTime;
    private static long endTime;

    public static final String UNINSTALL_ACTION = "uninstall";

    private String watchId;

    /**
     * Holds the value of the most recent getOperationType call. Every handler refreshes it before
     * branching.
     */
    private int operationType;

    /**
     * Reports whole seconds, truncated. For example, start 1000 ms and end 4500 ms give "3" plus
     * the seconds suffix. A start equal to or later than the end gives "0" rather than a negative
     * value.
     */
    public static String formatUsageDuration(Context context, long startTime, long endTime) {
        return (startTime >= endTime) ? "0" + context.getResources().getString(R.string.cumulative_length_second)
                : ((endTime - startTime) / 1000) + context.getResources().getString(R.string.cumulative_length_second);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first, because checkWifiStatus and loadInstalledApps both read watchId,
        // which init sets.
        init();
        checkWifiStatus();
        loadInstalledApps();
        loadAppMallUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtil.setCurrentActivityTag(TAG);
        LogUtil.d(TAG, TAG + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityUtil.setCurrentActivityTag(null);
        // The end time is taken after super.onDestroy and is paired with the static start time to
        // build the usage-duration report.
        endTime = SystemDateUtil.getCurrentDate().getTime();
        AppMallBeh.reportBehavior(this, AppMallBeh.TYPE_USAGE_DURATION, formatUsageDuration(this, startTime, endTime));
    }

    /**
     * 初始化相关数据
     */
    private void init() {
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        startTime = SystemDateUtil.getCurrentDate().getTime();
        AppMallBeh.reportBehavior(this, AppMallBeh.TYPE_OPEN, "");
        watchId = AccountInfoApi.getCurrentWatchId(this);
        setTitleText(getResources().getString(R.string.app_mall_more));
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOperationClick();
            }
        });
        setTitleBarBackgroundColor(getResources().getColor(R.color.white));
        setTitleBarVisible(false);
    }

    /**
     * 加载APPMall的WebView
     */
    private void loadAppMallUrl() {
        // Synchronous lookup of the URL of type 78 with release and grey defaults. The result is
        // loaded as returned, with no empty-string fallback.
        String url = H5Api.getH5Url(getApplicationContext(), 78,
                "https://static.vendor.example/watch/appmall_v4/index.html",
                "https://static.vendor.example/watch/grey/appmall_v4/index.html");
        LogUtil.d(TAG, TAG + " url : " + url);
        loadUrl(url);
    }

    /**
     * 点击右侧按钮
     */
    private void onOperationClick() {
        // Type 0 reports the "more" behaviour and opens the more-apps screen. Type 2 does nothing.
        // Any other value asks the page to run its uninstall handler.
        operationType = getOperationType();
        LogUtil.d(TAG, "operationType:" + operationType);
        if (operationType == 0) {
            LogUtil.d(TAG, "AppMallUtil.TYPE_JUMP");
            AppMallBeh.reportBehavior(this, AppMallBeh.TYPE_MORE, "");
            ActivityStartApi.startAppMoreActivity(this);
        } else if (operationType == 2) {
            LogUtil.d(TAG, "AppMallUtil need to install,do nothing.");
        } else {
            LogUtil.d(TAG, "AppMallUtil." + UNINSTALL_ACTION);
            callWebFunction(UNINSTALL_ACTION);
        }
    }

    /**
     * 调用web的相关函数
     */
    public void callWebFunction(String action) {
        JSONObject data = new JSONObject();
        LogUtil.i("返回键由H5控制，触发调用H5的 右侧按钮方法");
        // Sends an empty JSON object to the page handler named by action. Unlike the other bridge
        // calls in this class, webView is not null-checked here.
        webView.callHandler(action, data);
    }

    @Override
    public void onWebViewBack() {
        operationType = getOperationType();
        LogUtil.d(TAG, TAG + " webViewBackAndSetTitleText operationType:" + operationType);
        // When the page is back at operation type 0, the installed-app data for the watch is
        // requested again.
        if (operationType == 0) {
            loadInstalledApps();
        }
    }

    @Override
    public void onClick(View view) {
        LogUtil.d(TAG, "onClick:" + view.getId());
        int id = view.getId();
        if (id == R.id.iv_titleBarView_left) {
            onBackOperation();
        } else if (id == R.id.tv_watch_bridge_click) {
            LogUtil.d(TAG, "tv_watch_bridge_click:" + view.getId());
        } else if (id == R.id.rl_watch_bridge_base_h5_web) {
            onWebClick();
        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the default finish never runs; onBackOperation
        // decides between closing and web history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackOperation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击返回键或者返回按钮
     */
    private void onBackOperation() {
        operationType = getOperationType();
        LogUtil.d(TAG, "operationBack:" + operationType);
        // Type 0 closes the activity. Any other type steps back in the web view's history instead.
        if (operationType == 0) {
            finish();
        } else {
            goBack();
        }
    }

    /**
     * 检查是否有wifi
     */
    private void checkWifiStatus() {
        LogUtil.d(TAG, "-curWatchId-" + watchId);
        WatchWiFiApi.hasSuccessWiFi(AppMallMainActivity.this, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        LogUtil.d(TAG, "hasSuccessWiFi:" + aBoolean);
                        String wifiValue = "0";
                        // The page gets "1" only for a non-null true result. False or null both
                        // give "0".
                        if (aBoolean != null && aBoolean) {
                            wifiValue = "1";
                        }
                        sendWifiState(wifiValue);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException error, CodeWapper codeWapper) {
                        super.onHttpError(error, codeWapper);
                        LogUtil.e("getWatchWifiList onHttpError:" + codeWapper);
                    }
                });
    }

    /**
     * Serialises an H5Entity holding the Wi-Fi flag and the watch id, then passes it as JSON to
     * the page's getWiFi handler. A JSON conversion failure is logged and nothing is sent.
     */
    public void sendWifiState(String value) {
        LogUtil.d(TAG, "updateAppData wifiValue:" + value);
        H5Entity h5Entity = new H5Entity();
        h5Entity.setIsSetWifi(value);
        h5Entity.setWatchId(watchId);
        JSONObject data = null;
        try {
            data = new JSONObject(JSONUtil.toJSON(h5Entity));
            if (webView != null) {
                webView.callHandler("getWiFi", data);
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }

    private void loadInstalledApps() {
        AppMallBean bean = new AppMallBean();
        bean.setWatchId(watchId);
        LogUtil.d("getAppMallInstallData appMallBean = " + bean);
        // subscribe() with no callbacks only triggers the request. Its result is not handled in
        // this class.
        AppMallApi.getInstallAppData(AppMallMainActivity.this, bean).subscribe();
    }
}
