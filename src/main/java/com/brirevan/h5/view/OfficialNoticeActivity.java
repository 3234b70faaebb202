/*
 * Shows one official notice page and, at the same time, tells the server through MsgRecordApi that
 * the notice was read, only logging the answer. The title falls back to a string resource when the
 * extra is empty, and the notice address is built only when no url extra is given.
 */
package com.brirevan.h5.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.component.api.msgrecord.bean.OfficialNotice;
import com.brirevan.component.api.msgrecord.callback.getOfficialNoticeUrlListener;
import com.brirevan.h5.R;
import com.brirevan.log.LogUtil;

/**
 * An official notice (an activity the server announced): its page, with the notice marked read
 * for this phone. Extras: title, mobileId, activityId and url (a page of its own, else the notice
 * page of the activity).
 */
public class OfficialNoticeActivity extends AbstractDsBridgeH5Activity {

    public static final String TAG = "OfficialNoticeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        String mobileId = getIntent().getStringExtra("mobileId");
        String activityId = getIntent().getStringExtra("activityId");
        String url = getIntent().getStringExtra("url");
        setTitleText(TextUtils.isEmpty(title) ? getString(R.string.official_notice_title) : title);
        if (TextUtils.isEmpty(url)) {
            url = H5Api.getH5Url(getApplicationContext(), 87,
                    "http://static.vendor.example/watch/notice_v4/index.html",
                    "http://static.vendor.example/watch/grey/notice_v4/index.html");
            // Appends activityId with & when the address already has a query, and with ?
            // otherwise. Example: index.html?v=1 with activityId 42 becomes
            // index.html?v=1&activityId=42, and index.html becomes index.html?activityId=42.
            url = (url != null && url.contains("?") ? url + "&" : url + "?") + "activityId=" + activityId;
        }
        LogUtil.d(TAG, "url:" + url);
        loadUrl(url);
        // Sent after the load starts and not awaited; its result never changes what the screen
        // shows.
        MsgRecordApi.getOfficialNoticeUrlAsync(this, mobileId, activityId, new getOfficialNoticeUrlListener() {
            @Override
            public void onNext(OfficialNotice officialNotice) {
                LogUtil.d(TAG, "notice read:" + officialNotice);
            }

            @Override
            public void onHttpError(String errorMessage) {
                LogUtil.w(TAG, "notice read failed:" + errorMessage);
            }
        });
    }
}
