/*
 * Carries three flags for one update run: whether to install as soon as the download finishes,
 * whether to allow downloading over mobile data, and whether to show a progress notification.
 * Being Serializable, it can be put into an Intent or a Bundle.
 */
package com.brirevan.settings.update;

import java.io.Serializable;

/**
 * 升级配置参数
 */
public class UpdateParam implements Serializable {
    /** 下载完成是否直接安装 */
    boolean isNeedDirectInstall;
    /** 是否允许接受流量更新 */
    boolean isAcceptTraffic;
    /** 是否显示通知栏 */
    boolean isShowLoadingNotification;

    public UpdateParam(boolean isNeedDirectInstall, boolean isAcceptTraffic, boolean isShowLoadingNotification) {
        this.isNeedDirectInstall = isNeedDirectInstall;
        this.isAcceptTraffic = isAcceptTraffic;
        this.isShowLoadingNotification = isShowLoadingNotification;
    }

    /**
     * Leaves all three flags false until they are set through the setters.
     */
    public UpdateParam() {

    }

    public boolean isNeedDirectInstall() {
        return isNeedDirectInstall;
    }

    public void setNeedDirectInstall(boolean needDirectInstall) {
        isNeedDirectInstall = needDirectInstall;
    }

    public boolean isAcceptTraffic() {
        return isAcceptTraffic;
    }

    public void setAcceptTraffic(boolean acceptTraffic) {
        isAcceptTraffic = acceptTraffic;
    }

    public boolean isShowLoadingNotification() {
        return isShowLoadingNotification;
    }

    public void setShowLoadingNotification(boolean showLoadingNotification) {
        isShowLoadingNotification = showLoadingNotification;
    }

    @Override
    public String toString() {
        // Lists all three flags by name, for use in log output.
        return "UpdateParam{" +
                "isNeedDirectInstall=" + isNeedDirectInstall +
                ", isAcceptTraffic=" + isAcceptTraffic +
                ", isShowLoadingNotification=" + isShowLoadingNotification +
                '}';
    }
}
