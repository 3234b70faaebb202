/*
 * Declares image selection for two host types, BaseActivity and BaseFragmentActivity; each call
 * takes its options in an ImgSelectBean and returns results through the given
 * SelectImageCompletionHandler rather than as a return value.
 */
package com.brirevan.component.api.selectimage;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.BaseFragmentActivity;
import com.brirevan.component.api.selectimage.bean.ImgSelectBean;

/**
 * 选择图片
 */
public interface SelectImageService {

    /**
     * Java picks between the two overloads at compile time from the declared type of the activity
     * argument.
     */
    void selectImage(BaseActivity activity, ImgSelectBean imgSelectBean, SelectImageCompletionHandler completionHandler);
    void selectImage(BaseFragmentActivity activity, ImgSelectBean imgSelectBean, SelectImageCompletionHandler completionHandler);

}
