/*
 * Holds one marked place of a watch as an ORMLite row in common_address: an id, the watch, its
 * area as JSON text in zone, kind and shape codes, names, Wi-Fi info and two Date timestamps. All
 * fields are object types, so any value the source lacks stays null. Nothing here parses zone or
 * wifiInfo or checks them against each other.
 */
package com.brirevan.component.api.location.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.Date;

/**
 * A place marked for a watch (home, school or a place of the parent's own).
 */
@DatabaseTable(tableName = "common_address")
public class CommonAddress {
    /**
     * A local key generated on insert, separate from addressId.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * This is separate from the generated id, and no unique constraint is set on it, so two rows
     * can share an addressId unless the caller prevents it.
     */
    @DatabaseField
    private Long addressId;
    /**
     * Links the place to its watch; the value is not checked against any account here.
     */
    @DatabaseField
    private String watchId;
    /**
     * The area (AreaCircle) as JSON text.
     */
    @DatabaseField
    private String zone;
    /**
     * Type and shape are bare Integer codes whose meanings are not defined in this class.
     */
    @DatabaseField
    private Integer type;
    @DatabaseField
    private Integer shape;
    @DatabaseField
    private String siteName;
    @DatabaseField
    private String describe;
    @DatabaseField
    private String extra;
    /**
     * Stored as a Date through ORMLite's date mapping, unlike the Long times in location_state and
     * msg_record.
     */
    @DatabaseField
    private Date createTime;
    @DatabaseField
    private Date updateTime;
    /**
     * Held as plain text; its format is not defined here.
     */
    @DatabaseField
    private String wifiInfo;
    @DatabaseField
    private String address;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getShape() {
        return shape;
    }

    public void setShape(Integer shape) {
        this.shape = shape;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getWifiInfo() {
        return wifiInfo;
    }

    public void setWifiInfo(String wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Prints every stored field, including the JSON text of zone, so a row logs in full.
     */
    @Override
    public String toString() {
        return "CommonAddress{" +
                "id=" + id +
                ", addressId='" + addressId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", zone='" + zone + '\'' +
                ", type=" + type +
                ", shape=" + shape +
                ", siteName='" + siteName + '\'' +
                ", describe='" + describe + '\'' +
                ", extra='" + extra + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", wifiInfo='" + wifiInfo + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
