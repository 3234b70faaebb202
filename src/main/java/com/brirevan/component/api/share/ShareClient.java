/*
 * Share session returned by IShareService.initShareClient. Its setters supply the share data
 * (defaults by tag and model, a ShareInfo, or H5 data) and an OnShareResultListener. Its action
 * methods show a board, share to one platform or share raw image bytes, and release takes an
 * Activity.
 */
package com.brirevan.component.api.share;

import android.app.Activity;

import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.component.api.share.callback.OnShareResultListener;

public interface ShareClient {

    /**
     * 设置分享相关功能点
     * @param bigDataFunctionName 功能点全名，如：WATCH:SETTING:HEALTH:PEDOMETER
     */
    void setBigDataFunctionName(String bigDataFunctionName);

    /**
     * 设置默认分享数据
     */
    void initDefaultShareData(String shareTag, String innerModel);

    void setShareData(ShareInfo shareInfo);

    /**
     * 调用原生页面分享平台选择dialog
     */
    void showDefaultShareBoard();

    /**
     * 直接指定分享平台进行分享
     * @param platformType  SHARE_MEDIA
     */
    void startShareMedia(ShareInfo shareInfo, int platformType);

    void setH5ShareData(ShareInfo shareInfo);

    void setShareListener(OnShareResultListener listener);

    void showImageSocialSharePane(byte[] content);

    void release(Activity activity);

}
