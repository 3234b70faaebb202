/*
 * Plain holder with no ORMLite annotations, so nothing in it maps to a table. Every field is a
 * reference type, so each one can be null when unset. It differs from MobileWatch in its field
 * types: id is a String, and the dialog data is an ImAccountInfo object rather than JSON text.
 */
package com.brirevan.component.api.account.bean;

public class NetMobileWatch {

    private String id;
    private String mobileId;
    private String watchId;
    private String salutation;
    /**
     * Nullable Integer here, while MobileWatch.setSystemMode takes an int, so passing a null value
     * across unboxes and throws NullPointerException.
     */
    private Integer systemMode;
    private Integer type;
    private Long watchSyncKey;
    /**
     * Held as a parsed object; to fill MobileWatch.imDialogIds it has to be turned back into a
     * JSON string.
     */
    private ImAccountInfo imAccountInfo;
    private Integer role;
    private String mobileNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getWatchSyncKey() {
        return watchSyncKey;
    }

    public void setWatchSyncKey(Long watchSyncKey) {
        this.watchSyncKey = watchSyncKey;
    }

    public ImAccountInfo getImAccountInfo() {
        return imAccountInfo;
    }

    public void setImAccountInfo(ImAccountInfo imAccountInfo) {
        this.imAccountInfo = imAccountInfo;
    }

    public Integer getSystemMode() {
        return systemMode;
    }

    public void setSystemMode(Integer systemMode) {
        this.systemMode = systemMode;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @Override
    public String toString() {
        // imAccountInfo is printed through its own toString, or as null when absent.
        return "NetMobileWatch{" +
                "id='" + id + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", salutation='" + salutation + '\'' +
                ", systemMode=" + systemMode +
                ", type=" + type +
                ", watchSyncKey=" + watchSyncKey +
                ", imAccountInfo=" + imAccountInfo +
                ", role=" + role +
                ", mobileNumber='" + mobileNumber + '\'' +
                '}';
    }
}
