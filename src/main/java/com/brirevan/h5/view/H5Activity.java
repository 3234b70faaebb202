/*
 * Shows an H5 page given by the H5_COMMON_URL intent extra, with the title bar content visible and
 * the web view on a hardware layer. The left title action steps back in the page's history. The
 * right action runs the base hook and closes bind or scan pages. releaseWebView detaches the web
 * view from its parent, destroys it and clears the field.
 */
package com.brirevan.h5.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.brirevan.h5.R;
import com.brirevan.h5.util.H5Util;
import com.brirevan.log.LogUtil;

/**
 * 通用的WebView,通过intent传入url
 */
public class H5Activity extends AbstractDsBridgeH5Activity {

    public static final String TAG = "H5Activity";

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitleBarViewContentVisibleOrInvisible(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        loadUrlFromIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, TAG + " onResume");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it. The page is not reloaded here,
        // because loadUrlFromIntent runs only from onCreate.
        setIntent(intent);
        LogUtil.d(TAG, TAG + " onNewIntent");
    }

    private void loadUrlFromIntent() {
        url = getIntent().getStringExtra("H5_COMMON_URL");
        LogUtil.i(TAG, "url = " + url);
        if (TextUtils.isEmpty(url)) {
            // A missing URL becomes "error", so isBindOrScanUrl is never given null.
            url = "error";
        }
        // The page starts loading before the title bar is hidden for bind or scan URLs.
        loadUrl(url);
        if (H5Util.isBindOrScanUrl(url)) {
            setTitleBarVisible(false);
        }
    }

    @Override
    public void onClick(View view) {
        LogUtil.d(TAG, "onClick:" + view.getId());
        int id = view.getId();
        if (id == R.id.iv_titleBarView_left || id == R.id.tv_titleBarView_left) {
            onTitleLeftClick();
            goBack();
        } else if (id == R.id.iv_titleBarView_right || id == R.id.tv_titleBarView_right) {
            onTitleRightClick();
            if (H5Util.isBindOrScanUrl(url)) {
                finish();
            }
        } else if (id == R.id.tv_watch_bridge_click) {
            LogUtil.d(TAG, "tv_watch_bridge_click:" + view.getId());
        } else if (id == R.id.rl_watch_bridge_base_h5_web) {
            onWebClick();
        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }

    @Override
    public void releaseWebView() {
        if (webView != null) {
            LogUtil.i("释放webview资源");
            // The view is removed from its parent before destroy, because Android expects a
            // WebView to be detached from the hierarchy before it is destroyed.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(webView);
                }
            }

            webView.removeAllViews();
            webView.destroy();
            // Clearing the field makes a second release a no-op, because of the null check above.
            webView = null;

        }
    }
}
