/*
 * Loads the H5 page of type 85 and, at creation, starts two IntegralApi requests keyed by the
 * mobile id, one of which also uses the current watch id. The URL is resolved once in onCreate but
 * loaded in every onResume, so coming back to this activity reloads the page. The right title
 * button calls the page's rightClick() JavaScript function.
 */
package com.brirevan.h5.view;

import android.os.Bundle;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.IntegralApi;
import com.brirevan.h5.R;
import com.brirevan.log.LogUtil;

public class IntegralLevelActivity extends AbstractDsBridgeH5Activity {

    public static final String TAG = "IntegralLevelActivity";

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL is only stored here. Loading waits for onResume, which always follows onCreate.
        url = H5Api.getH5Url(getApplicationContext(), 85,
                "http://static.vendor.example/watch/grade_v4/index.html",
                "http://static.vendor.example/watch/grey/grade_v4/index.html");
        LogUtil.d(TAG, "url:" + url);
        loadIntegralData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, TAG + " onResume");
        // Runs on every resume, so the page restarts whenever the activity becomes visible again.
        loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
            if (webView != null) {
                // Invokes the page's global rightClick() through a javascript: URL, only while the
                // web view still exists.
                webView.loadUrl("javascript:rightClick()");
            }
        } else if (id == R.id.tv_watch_bridge_click) {
            LogUtil.d(TAG, "tv_watch_bridge_click:" + view.getId());
        } else if (id == R.id.rl_watch_bridge_base_h5_web) {
            onWebClick();
        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }

    private void loadIntegralData() {
        IntegralApi.getH5SignAsync(this, AccountInfoApi.getMobileId(this));
        IntegralApi.getIntegralExpInstructionFromNetAsync(this,
                AccountInfoApi.getMobileId(this), AccountInfoApi.getCurrentWatchId(this));
    }

}
