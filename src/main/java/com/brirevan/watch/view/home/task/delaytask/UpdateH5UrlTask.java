/*
 * Requests all H5 URLs from the server and then the shop mall H5 URL, both through H5Api with the
 * application context, passing null as the second argument of the second call.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.common.api.H5Api;
import com.brirevan.log.LogUtil;

/**
 * 更新h5网站资源
 *
 */
public class UpdateH5UrlTask extends LauncherTask {

    private static final String TAG = "UpdateH5UrlTask";

    public UpdateH5UrlTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doWork() {
        LogUtil.d(TAG, "getAllH5UrlFromServer");
        //请求h5的url
        H5Api.getAllH5UrlFromServer(context);
        //一次性url
        H5Api.getH5ShopMallUrlFromServer(context, null);
    }
}
