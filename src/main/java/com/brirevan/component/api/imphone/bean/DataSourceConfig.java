/*
 * Carries one dialog's sync settings, all four set once in the constructor. With no setters, only
 * dialogId and pageSize can be read back out.
 */
package com.brirevan.component.api.imphone.bean;

/**
 * How one IM dialog is synchronised: the dialog, the sync key distance kept as safe, the local
 * period and how many messages one fetch takes from the server (pageSize: 20 for chats, 1 for
 * notice dialogs).
 */
public class DataSourceConfig {
    private long dialogId;
    private long safeDistance;
    private int localPeriod;
    private int pageSize;

    public DataSourceConfig(long dialogId, long safeDistance, int localPeriod, int pageSize) {
        this.dialogId = dialogId;
        this.safeDistance = safeDistance;
        this.localPeriod = localPeriod;
        this.pageSize = pageSize;
    }

    public long getDialogId() {
        return dialogId;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * This is the only place safeDistance and localPeriod are exposed: they show up in logs, but
     * no getter returns them.
     */
    @Override
    public String toString() {
        return "DataSourceConfig{" +
                "dialogId=" + dialogId +
                ", safeDistance=" + safeDistance +
                ", localPeriod=" + localPeriod +
                ", pageSize=" + pageSize +
                '}';
    }
}
