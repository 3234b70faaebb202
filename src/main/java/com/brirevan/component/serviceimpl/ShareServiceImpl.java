/*
 * Sets up the share SDK and hands out share clients and stored share info. initShareConfig obtains
 * the UMShareAPI instance for the context and registers app credentials for three platforms.
 * getUmengShareInfo and saveUmengShareInfo each build a fresh UmengServiceImpl from the context
 * and return its result, keyed by share tag and inner model.
 */
package com.brirevan.component.serviceimpl;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.brirevan.component.api.share.IShareService;
import com.brirevan.component.api.share.ShareClient;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.share.service.impl.UmengServiceImpl;

public class ShareServiceImpl implements IShareService {

    @Override
    public void initShareConfig(Context context) {
        // Only the side effect matters here, because the returned API instance is not kept.
        UMShareAPI.get(context);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com/sina2/callback");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    @Override
    public ShareClient initShareClient(Activity activity) {
        // Every call returns a new client tied to this activity, and the caller is expected to
        // release it when done.
        return new ShareClientImpl(activity);
    }

    @Override
    public ShareInfo getUmengShareInfo(Context context, String shareTag, String innerModel) {
        return new UmengServiceImpl(context).getLocalShareInfo(shareTag, innerModel);
    }

    @Override
    public boolean saveUmengShareInfo(Context context, ShareInfo shareInfo, String shareTag,
                                      String innerModel) {
        return new UmengServiceImpl(context).saveShareInfo(shareInfo, shareTag, innerModel);
    }

}
