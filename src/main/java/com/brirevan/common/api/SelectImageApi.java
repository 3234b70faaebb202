/*
 * Sends image selection requests to SelectImageService through Router. One overload serves
 * BaseFragmentActivity hosts and one serves BaseActivity hosts; the ImgSelectBean and completion
 * handler go to the service unchanged.
 */
package com.brirevan.common.api;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.BaseFragmentActivity;
import com.brirevan.component.api.selectimage.SelectImageCompletionHandler;
import com.brirevan.component.api.selectimage.SelectImageService;
import com.brirevan.component.api.selectimage.bean.ImgSelectBean;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * 选择图像
 *
 */

public class SelectImageApi {

    private static final String TAG = "SelectImageApi";


    /**
     * 选择图像
     */
    public static void selectImage(BaseFragmentActivity activity,ImgSelectBean bean, SelectImageCompletionHandler listener) {

        try {
            // If the component is missing, only a warning is logged and the listener is never
            // called, so a caller waiting on it gets no result.
            Router.getService(SelectImageService.class).selectImage(activity,bean,listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "selectImage fail");
        }
    }

    /**
     * 选择图像
     */
    public static void selectImage(BaseActivity activity, ImgSelectBean bean, SelectImageCompletionHandler listener) {
        try {
            Router.getService(SelectImageService.class).selectImage(activity, bean, listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "selectImage fail");
        }
    }
}
