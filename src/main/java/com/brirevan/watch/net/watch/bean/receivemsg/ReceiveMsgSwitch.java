/*
 * Message collection switch as read from a reply: id, parent account, watch, switch and highest
 * sequence number. Both numbers are boxed, so check them for null before unboxing.
 */
package com.brirevan.watch.net.watch.bean.receivemsg;

/**
 * 短信代收开关（服务器格式）
 */
public class ReceiveMsgSwitch {

    private String id;
    private String mobileId;
    private String watchId;
    private Integer collectionNote;
    private Integer collectionNoteSN;

    public String getId() {
        return id;
    }

    public String getMobileId() {
        return mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public Integer getCollectionNote() {
        return collectionNote;
    }

    public Integer getCollectionNoteSN() {
        return collectionNoteSN;
    }
}
