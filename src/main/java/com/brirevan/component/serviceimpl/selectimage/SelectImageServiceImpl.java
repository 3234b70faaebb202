/*
 * Runs image selection for either a BaseFragmentActivity or a BaseActivity with identical steps. A
 * SelectImageManager is given a quality derived from the request. One callback is registered on
 * the host for request codes 100, 101 and 102, and the selection options are then shown with 100
 * and 101. Results reach the host's registered callback, which hands them to handleActivityResult
 * together with the completion handler. Registration is done first so the callback is in place
 * before any selection can return.
 */
package com.brirevan.component.serviceimpl.selectimage;

import android.content.Intent;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.BaseFragmentActivity;
import com.brirevan.component.api.selectimage.SelectImageCompletionHandler;
import com.brirevan.component.api.selectimage.SelectImageService;
import com.brirevan.component.api.selectimage.bean.ImgSelectBean;
import com.brirevan.watch.view.widget.selectimage.SelectImageManager;

/**
 * Des：选择头图
 */
public class SelectImageServiceImpl implements SelectImageService{

    /**
     * imgSelectBean must not be null, because getQuality is called on it immediately.
     */
    @Override
    public void selectImage(final BaseFragmentActivity baseFragmentActivity, ImgSelectBean imgSelectBean, final SelectImageCompletionHandler selectImageCompletionHandler) {
        final SelectImageManager selectImageManager = new SelectImageManager(baseFragmentActivity);
        // The quality is scaled by 100 and truncated toward zero; for example, 0.75 gives 75 and
        // 0.755 also gives 75.
        int quality = (int) (imgSelectBean.getQuality() * 100.0);
        selectImageManager.setQuality(quality);
        BaseFragmentActivity.ActivityCallBack activityCallBack = new BaseFragmentActivity.ActivityCallBack() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                selectImageManager.handleActivityResult(requestCode, resultCode, data, selectImageCompletionHandler);
            }
        };
        // All three codes route to the same handleActivityResult, although only 100 and 101 are
        // passed to showSelectOptions.
        baseFragmentActivity.registerActivityResult(100, activityCallBack);
        baseFragmentActivity.registerActivityResult(101, activityCallBack);
        baseFragmentActivity.registerActivityResult(102, activityCallBack);
        selectImageManager.showSelectOptions(100, 101);
    }


    /**
     * This overload follows the same sequence as the BaseFragmentActivity one, using
     * BaseActivity's own ActivityCallBack type.
     */
    @Override
    public void selectImage(final BaseActivity baseActivity, ImgSelectBean imgSelectBean, final SelectImageCompletionHandler selectImageCompletionHandler) {
        final SelectImageManager selectImageManager = new SelectImageManager(baseActivity);
        int quality = (int) (imgSelectBean.getQuality() * 100.0);
        selectImageManager.setQuality(quality);
        BaseActivity.ActivityCallBack activityCallBack = new BaseActivity.ActivityCallBack() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                selectImageManager.handleActivityResult(requestCode, resultCode, data, selectImageCompletionHandler);
            }
        };
        baseActivity.registerActivityResult(100, activityCallBack);
        baseActivity.registerActivityResult(101, activityCallBack);
        baseActivity.registerActivityResult(102, activityCallBack);
        selectImageManager.showSelectOptions(100, 101);
    }
}
