/*
 * Single-method generic callback that hands over a fetched value of type T.
 */
package com.brirevan.im.core.common.listener;

public interface OnGetCallBack<T> {
    /**
     * 获取到请求结果
     */
    void onGet(T val);
}
