/*
 * Records one state code of a watch with its creation time as an ORMLite row in location_state.
 * The fields are boxed, so any missing value stays null.
 */
package com.brirevan.component.api.location.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A motion state of a watch as pushed by it.
 */
@DatabaseTable(tableName = "location_state")
public class DBLocationState {
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    /**
     * A bare Integer code whose meanings are not defined in this class.
     */
    @DatabaseField
    private Integer state;
    /**
     * A Long number rather than a Date as in common_address, so readers must use the unit it was
     * written in.
     */
    @DatabaseField
    private Long createTime;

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

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "DBLocationState{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", state=" + state +
                ", createTime=" + createTime +
                '}';
    }
}
