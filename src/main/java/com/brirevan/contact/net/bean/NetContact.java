/*
 * Plain server contact bean with getters, setters and a toString; ContactFix reads it to build
 * DbContact rows. It overrides neither equals nor hashCode, so the used set in ContactFix tells
 * instances apart by identity. Two separate objects with the same id therefore count as different
 * contacts.
 */
package com.brirevan.contact.net.bean;

/**
 * 联系人（服务器的联系人数据，/contact 的请求体与返回）
 */
public class NetContact {

    /**
     * Copied to DbContact's contactId; ContactFix also matches it against a watch friend's id to
     * merge the two.
     */
    private String id;
    private String watchId;
    /**
     * Matched exactly against a binding's number in ContactFix and copied to the long number.
     */
    private String mobileNumber;
    /**
     * May be null here; fromNetContact stores an empty string instead.
     */
    private String shortNumber;
    /**
     * Both hide flags are copied unchanged to the long and short number flags of DbContact.
     */
    private Integer mobileNumberIsHide;
    private Integer shortNumberIsHide;
    private String salutation;
    private String numberId;
    /**
     * Becomes DbContact's contact type. ContactFix keeps it unless the binding makes the row
     * admin, or the row is turned back to normal.
     */
    private Integer type;
    private String shortNumberId;
    private String customIcon;
    /**
     * A String, unlike the Integer flags beside it. It is copied as is, and it is also put on a
     * friend's entry when this contact is merged with a watch friend.
     */
    private String isFrequent;
    /**
     * Together with isFrequent and status, the only values that a matched watch friend entry takes
     * from this contact.
     */
    private Integer autoCall;
    private Integer status;
    /**
     * Replaced by a binding's role when the binding has one.
     */
    private Integer role;
    /**
     * Becomes DbContact's sortSn; the sort dialog sends positions numbered from 1.
     */
    private Integer sn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public Integer getMobileNumberIsHide() {
        return mobileNumberIsHide;
    }

    public void setMobileNumberIsHide(Integer mobileNumberIsHide) {
        this.mobileNumberIsHide = mobileNumberIsHide;
    }

    public Integer getShortNumberIsHide() {
        return shortNumberIsHide;
    }

    public void setShortNumberIsHide(Integer shortNumberIsHide) {
        this.shortNumberIsHide = shortNumberIsHide;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getNumberId() {
        return numberId;
    }

    public void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getShortNumberId() {
        return shortNumberId;
    }

    public void setShortNumberId(String shortNumberId) {
        this.shortNumberId = shortNumberId;
    }

    public String getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }

    public String getIsFrequent() {
        return isFrequent;
    }

    public void setIsFrequent(String isFrequent) {
        this.isFrequent = isFrequent;
    }

    public Integer getAutoCall() {
        return autoCall;
    }

    public void setAutoCall(Integer autoCall) {
        this.autoCall = autoCall;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public Integer getSn() {
        return sn;
    }

    public void setSn(Integer sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        return "NetContact{" +
                "id='" + id + '\'' +
                ", watchId='" + watchId + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", shortNumber='" + shortNumber + '\'' +
                ", mobileNumberIsHide=" + mobileNumberIsHide +
                ", shortNumberIsHide=" + shortNumberIsHide +
                ", salutation='" + salutation + '\'' +
                ", numberId='" + numberId + '\'' +
                ", type=" + type +
                ", shortNumberId='" + shortNumberId + '\'' +
                ", customIcon='" + customIcon + '\'' +
                ", isFrequent='" + isFrequent + '\'' +
                ", autoCall=" + autoCall +
                ", status=" + status +
                ", role=" + role +
                ", sn=" + sn +
                '}';
    }
}
