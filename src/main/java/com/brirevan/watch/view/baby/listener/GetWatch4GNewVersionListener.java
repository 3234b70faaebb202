/*
 * Callback for a 4G new-version check: onSuccess receives the version bean, onFail an error type
 * code.
 */
package com.brirevan.watch.view.baby.listener;

import com.brirevan.watch.view.baby.bean.Watch4GVersionBean;

/**
 * 检测4G手表新版本的结果
 */
public interface GetWatch4GNewVersionListener {

    void onSuccess(Watch4GVersionBean watch4GVersionBean);

    /**
     * @param errorType 0 参数缺失，1 网络请求失败
     */
    void onFail(int errorType);
}
