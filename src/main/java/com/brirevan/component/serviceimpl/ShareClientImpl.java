/*
 * Wraps one UmengSocialUtil built for an activity and forwards share data, the listener and
 * share-board calls to it. Instances come from ShareServiceImpl.initShareClient because the
 * constructor is package-private. The expected order is: set the data and the listener, show a
 * board or start a share, then release. Release sets the field to null, so any later call on the
 * same instance throws NullPointerException.
 */
package com.brirevan.component.serviceimpl;

import android.app.Activity;

import com.umeng.socialize.UMShareAPI;
import com.brirevan.component.api.share.ShareClient;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.component.api.share.callback.OnShareResultListener;
import com.brirevan.share.UmengSocialUtil;

public class ShareClientImpl implements ShareClient {

    private UmengSocialUtil umengSocialUtil;

    ShareClientImpl(Activity activity) {
        umengSocialUtil = new UmengSocialUtil(activity);
    }

    @Override
    public void release(Activity activity) {
        // Releases the UMShareAPI for the activity passed here, which need not be the one given to
        // the constructor.
        UMShareAPI.get(activity).release();
        umengSocialUtil = null;
    }

    @Override
    public void initDefaultShareData(String shareTag, String innerModel) {
        umengSocialUtil.initDefaultShareData(shareTag, innerModel);
    }

    @Override
    public void setShareData(ShareInfo shareInfo) {
        umengSocialUtil.setShareInfo(shareInfo);
    }

    @Override
    public void setH5ShareData(ShareInfo shareInfo) {
        // H5 data goes through updateShareInfo, while setShareData uses setShareInfo.
        umengSocialUtil.updateShareInfo(shareInfo);
    }

    @Override
    public void setShareListener(OnShareResultListener shareResultListener) {
        umengSocialUtil.setShareResultListener(shareResultListener);
    }

    @Override
    public void setBigDataFunctionName(String functionName) {
        umengSocialUtil.setBigDataFunctionName(functionName);
    }

    @Override
    public void showDefaultShareBoard() {
        umengSocialUtil.showDefaultShareBoard();
    }

    @Override
    public void showImageSocialSharePane(byte[] bytes) {
        umengSocialUtil.showImageSocialSharePane(bytes);
    }

    @Override
    public void startShareMedia(ShareInfo shareInfo, int platform) {
        // The info is set before the platform share runs, so this call replaces any data set
        // earlier through setShareData.
        umengSocialUtil.setShareInfo(shareInfo);
        umengSocialUtil.shareImageToPlatform(platform);
    }

}
