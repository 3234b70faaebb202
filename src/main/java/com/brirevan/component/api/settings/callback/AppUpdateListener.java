package com.brirevan.component.api.settings.callback;

/**
 * Callback for the result of an update check.
 */
public interface AppUpdateListener {

    /**
     * 检查更新结果回调
     *
     * @param haveNewApp 是否存在新版本
     */
    void checkUpdateResult(boolean haveNewApp);

}
