/*
 * Shows the user-experience page as soon as the screen opens and refreshes the kept copy in the
 * background. Download results are only logged, so a new copy is first used the next time the
 * screen opens.
 */
package com.brirevan.h5.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.h5.R;
import com.brirevan.h5.util.UserExperienceUtil;
import com.brirevan.log.LogUtil;

/**
 * The user-experience programme page: shown at once from the kept copy (the app's own copy the
 * first time) at the page's address, and the kept copy is refreshed from the server.
 */
public class UserExperienceNewActivity extends AbstractDsBridgeH5Activity {

    public static final String TAG = "UserExperienceNewActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.user_experience_title);
        showPage();
        UserExperienceUtil.downloadUserExperienceHtml(getApplicationContext(), false, new OnDownLoadListener() {
            @Override
            public void onFinish(byte[] bytes) {
                LogUtil.d(TAG, "page kept");
            }

            @Override
            public void onProgress(long current, long max) {
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.w(TAG, "page not kept:" + code + " " + message);
            }
        });
    }

    private void showPage() {
        String url = UserExperienceUtil.getFeedbackUrl(getApplicationContext());
        String content = UserExperienceUtil.getLocalData(getApplicationContext());
        // With no kept content, the page is loaded from its address over the network; otherwise
        // the kept HTML is shown with that address as its base.
        if (TextUtils.isEmpty(content)) {
            loadUrl(url);
        } else {
            loadBaseUrl(url, content);
        }
    }
}
