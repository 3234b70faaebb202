/*
 * Holds the update service's state: whether the download notification is shown, and one of the
 * UpdateService STATUS_ codes. UpdateService keeps one shared instance, changes it in place and
 * posts it on EventBus.
 */
package com.brirevan.settings.update;

public class UpdateStatus {

    // 是否通知栏显示
    private boolean showNotification;

    // 更新服务状态
    private int status;

    public UpdateStatus(boolean showNotification, int status) {
        this.showNotification = showNotification;
        this.status = status;
    }

    /**
     * Leaves showNotification false and status 0, which equals UpdateService.STATUS_IDLE.
     */
    public UpdateStatus() {
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "UpdateStatus{" +
                "isShowNotification=" + showNotification +
                ", status=" + status +
                '}';
    }
}
