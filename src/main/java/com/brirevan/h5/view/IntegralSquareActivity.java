/*
 * Opens the points square page. It logs which screen opened it, picks the page address through
 * H5Api from two fixed addresses, starts fetching a sign for the phone's mobile id and loads the
 * page right away.
 */
package com.brirevan.h5.view;

import android.os.Bundle;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.IntegralApi;
import com.brirevan.log.LogUtil;

/**
 * The action square page (points tasks of the watch); "from" names the screen that opened it.
 */
public class IntegralSquareActivity extends AbstractDsBridgeH5Activity {

    public static final String TAG = "IntegralSquareActivity";

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "from:" + getIntent().getStringExtra("from"));
        url = H5Api.getH5Url(getApplicationContext(), 84,
                "https://static.vendor.example/watch/square_v4/index.html",
                "https://static.vendor.example/watch/grey/square_v4/index.html");
        LogUtil.d(TAG, "url:" + url);
        // Runs asynchronously; the page is loaded without waiting for it to finish.
        IntegralApi.getH5SignAsync(this, AccountInfoApi.getMobileId(this));
        loadUrl(url);
    }
}
