/*
 * The watch found by a number search. MatchContactActivity parses it from the response after
 * serialising that response again, and passes the JSON on to SendApplyActivity. There, a null
 * result or an empty watchId counts as not found, and watchId is the only field the search screen
 * checks.
 */
package com.brirevan.contact.remoteadd.bean;

/**
 * 搜索到的手表
 * type "1": 已经发过申请，等待对方同意
 */
public class SearchResult {

    private String watchId;
    private String name;
    /**
     * Kept apart from bindNumber; the search screen also passes its own typed number as a separate
     * extra instead of relying on either field.
     */
    private String number;
    private String bindNumber;
    private String icon;
    private String adminName;
    /**
     * A String, so the waiting state is the text "1" and is compared as text; when it is null,
     * that state does not apply.
     */
    private String type;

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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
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

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SearchResult{" +
                "watchId='" + watchId + '\'' +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", bindNumber='" + bindNumber + '\'' +
                ", icon='" + icon + '\'' +
                ", adminName='" + adminName + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
