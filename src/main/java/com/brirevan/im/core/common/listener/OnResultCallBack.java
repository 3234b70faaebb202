package com.brirevan.im.core.common.listener;

/**
 * Function: 请求方回调接口
 */

public interface OnResultCallBack<T> {
    /**
     * 请求返回成功
     */
    void onSuccess(T result);

    /**
     * 本地操作或者请求返回失败
     *
     * @param errCode 错误码
     */
    void onFailed(int errCode);
}
