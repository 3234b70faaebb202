/*
 * A watch matched to a contact number: its id, name, bind number, icon and its relationship to the
 * current watch.
 */
package com.brirevan.contact.remoteadd.bean;

/**
 * 匹配到的手表
 * relationship: 0 可添加, 1 已是好友, 2 待自己同意, 3 已申请待对方验证
 */
public class MatchWatch {

    private String watchId;
    private String name;
    private String bindNumber;
    private String icon;
    /**
     * A primitive int, so a watch whose relationship was never set reads 0, the same value as the
     * can-add state.
     */
    private int relationship;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    /**
     * Prints the String fields quoted and relationship unquoted, e.g. relationship=3.
     */
    @Override
    public String toString() {
        return "MatchWatch{" +
                "watchId='" + watchId + '\'' +
                ", name='" + name + '\'' +
                ", bindNumber='" + bindNumber + '\'' +
                ", icon='" + icon + '\'' +
                ", relationship=" + relationship +
                '}';
    }
}
