/*
 * One watch inside a dialog-list entry, read from the dialog's watch-id JSON: its watch id, an IM
 * account id, and whether its contact data has synced.
 */
package com.brirevan.watch.view.weichat.bean;

/**
 * 会话列表中一个会话所包含的手表，及其联系人数据是否已同步
 */
public class ChatDialogListWatchInfo {

    private Long imAccountId;
    private String watchId;
    private boolean hadSync;

    public void setImAccountId(Long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public boolean isHadSync() {
        return hadSync;
    }

    public void setHadSync(boolean hadSync) {
        this.hadSync = hadSync;
    }

}
