/*
 * Callback for a 4G version or authorization sync, reporting success or an error type.
 */
package com.brirevan.watch.view.baby.listener;

/**
 * 向服务器同步4G手表版本或授权状态的结果
 */
public interface SyncWatch4GOneVersionListener {

    void onSuccess();

    /**
     * @param errorType 0 参数缺失，1 网络请求失败
     */
    void onFail(int errorType);
}
