/*
 * Holds a watch id, the corrected address text and a creation time as an ORMLite row in
 * rectify_record. A separate in-memory flag supports selection in a list.
 */
package com.brirevan.component.api.location.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A position correction the parent has sent; checked marks it for deletion in the list.
 */
@DatabaseTable(tableName = "rectify_record")
public class DBRectifyRecordBean {
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String newAddress;
    /**
     * Kept as a Long number rather than a Date.
     */
    @DatabaseField
    private Long createTime;
    private boolean checked;

    public String getNewAddress() {
        return newAddress;
    }

    public void setNewAddress(String newAddress) {
        this.newAddress = newAddress;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Leaves out newAddress and createTime, so a logged record shows only its ids and the flag.
     */
    @Override
    public String toString() {
        return "DBRectifyRecordBean{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", checked=" + checked +
                '}';
    }
}
