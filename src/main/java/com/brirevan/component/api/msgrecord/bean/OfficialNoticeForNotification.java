/*
 * Mutable data holder that bundles a push id, a PushNotice and an integer message type, with plain
 * getters, setters and a debug string.
 */
package com.brirevan.component.api.msgrecord.bean;

public class OfficialNoticeForNotification {
    private String pushId;
    private PushNotice pushNotice;
    private int msgType;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public PushNotice getPushNotice() {
        return pushNotice;
    }

    public void setPushNotice(PushNotice pushNotice) {
        this.pushNotice = pushNotice;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, pushNotice prints through its own toString,
        // and null fields print as null.
        return "OfficialNoticeForNotification{" +
                "pushId='" + pushId + '\'' +
                ", pushNotice=" + pushNotice +
                ", msgType=" + msgType +
                '}';
    }
}
