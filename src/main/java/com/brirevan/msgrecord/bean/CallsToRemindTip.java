/*
 * Holds one call reminder tip: its text, the parent sn, the watch id and name, and a type code
 * that by its field comment picks the target, 1 for SOS and 2 for refused short message. Because
 * type is a primitive int, an unset type reads as 0, which is neither documented code.
 */
package com.brirevan.msgrecord.bean;

@SuppressWarnings("unused")
public class CallsToRemindTip {

    /** 内容 */
    private String content;

    /** 家长sn */
    private Long sn;

    /** 手表Id */
    private String watchId;

    /** 被叫者watchid，手表昵称 */
    private String watchName;

    /** 跳转ap类型.1:SOS,2:拒接短信 */
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * sn is a boxed Long and may be null; unboxing an unset value throws NullPointerException.
     */
    public Long getSn() {
        return sn;
    }

    public void setSn(Long sn) {
        this.sn = sn;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWatchName() {
        return watchName;
    }

    public void setWatchName(String watchName) {
        this.watchName = watchName;
    }

    @Override
    public String toString() {
        return "CallsToRemindTip{" +
                "content='" + content + '\'' +
                ", sn=" + sn +
                ", watchId='" + watchId + '\'' +
                ", watchName='" + watchName + '\'' +
                ", type=" + type +
                '}';
    }
}
