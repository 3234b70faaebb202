/*
 * Shows an H5 page whose URL arrives in the intent extra H5_COMMON_URL, with an optional watch id
 * that is passed to loadPage. The H5_SHOPPING_MALL flag sets the visibility of the title bar
 * content. A bind or scan URL hides the title bar and lets the right button close the activity. If
 * the base class already holds a different currentLoadUrl, that page is loaded instead of the
 * intent URL.
 */
package com.brirevan.h5.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.h5.R;
import com.brirevan.h5.util.H5Util;
import com.brirevan.log.LogUtil;

/**
 * 通用的WebView,通过intent传入url
 */

public class CommonH5Activity extends AbstractDsBridgeH5Activity {

    public static final String TAG = "CommonH5Activity";

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isFromShoppingMall = getIntent().getBooleanExtra("H5_SHOPPING_MALL", false);
        LogUtil.d(TAG,"isFromShoppingMall:" + isFromShoppingMall);
        if(isFromShoppingMall){
            titleBar.setTitleBarViewContentVisibleOrInvisible(true);
        }else{
            titleBar.setTitleBarViewContentVisibleOrInvisible(false);
        }
        loadUrlFromIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one just after onCreate.
        onResumeRefresh();
    }

    private void loadUrlFromIntent() {
        url = getIntent().getStringExtra("H5_COMMON_URL");
        String assignWatchId = getIntent().getStringExtra("H5_ASSIGN_WATCHID");
        LogUtil.i(TAG, "url:" + url + ",assignWatchId:" + assignWatchId);
        if (TextUtils.isEmpty(url)) {
            // A missing URL becomes the literal "error", so both isBindOrScanUrl and loadPage
            // always receive a non-null string.
            url = "error";
        }
        if (H5Util.isBindOrScanUrl(url)) {
            setTitleBarVisible(false);
        }
        LogUtil.d(TAG, "CommonH5Activity onResume currentLoadUrl:" + currentLoadUrl);
        LogUtil.d(TAG, "CommonH5Activity onResume url:" + url);
        // For example, if currentLoadUrl is "a" and the intent URL is "b", "a" is loaded. When
        // currentLoadUrl is empty or equal to the intent URL, the intent URL is loaded.
        if (!TextUtils.isEmpty(currentLoadUrl) && !currentLoadUrl.equals(url)) {
            loadPage(currentLoadUrl, assignWatchId);
        } else {
            loadPage(url, assignWatchId);
        }
    }

    @Override
    public void onClick(View view) {
        LogUtil.d(TAG, "onClick:" + view.getId());
        int id = view.getId();
        if (id == R.id.iv_titleBarView_left || id == R.id.tv_titleBarView_left) {
            // The left title action runs the base hook first and then steps back in the web
            // history.
            onTitleLeftClick();
            goBack();
        } else if (id == R.id.iv_titleBarView_right || id == R.id.tv_titleBarView_right) {
            onTitleRightClick();
            // The right button closes the activity only on bind or scan pages. Elsewhere only the
            // hook runs.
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
}
