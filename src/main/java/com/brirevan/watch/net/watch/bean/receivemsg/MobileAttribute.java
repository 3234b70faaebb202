/*
 * Entry linking a parent account to one watch, with the message collection switch and the highest
 * sequence number received. Both numbers are boxed. An entry that carries only watchId, mobileId
 * and collectionNoteSN leaves the switch null rather than 0. The class only has setters.
 */
package com.brirevan.watch.net.watch.bean.receivemsg;

/**
 * 家长账户对某块手表的属性：短信代收开关及已收到的最大序号
 */
public class MobileAttribute {

    private String watchId;
    private String mobileId;
    private Integer collectionNote;
    private Integer collectionNoteSN;

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setCollectionNote(Integer collectionNote) {
        this.collectionNote = collectionNote;
    }

    public void setCollectionNoteSN(Integer collectionNoteSN) {
        this.collectionNoteSN = collectionNoteSN;
    }
}
