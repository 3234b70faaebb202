/*
 * Stores the fields of RealTimeForbidden (watchId, status, duration and startTime) as an ORMLite
 * row in real_time_forbidden, adding a generated id. Status, duration and startTime are
 * primitives, so unset values read as 0 and can never be null, unlike the boxed fields of the
 * other tables.
 */
package com.brirevan.component.api.realtimeforbidden.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The stored real-time disable state of a watch.
 */
@DatabaseTable(tableName = "real_time_forbidden")
public class DbRealTimeForbidden {
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * No unique constraint is set, so one watch can have several rows unless the caller replaces
     * the old one.
     */
    @DatabaseField
    private String watchId;
    @DatabaseField
    private int status;
    /**
     * This matches the duration field of RealTimeForbidden, whose comment gives it in minutes.
     */
    @DatabaseField
    private int duration;
    @DatabaseField
    private long startTime;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return "DbRealTimeForbidden{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", status=" + status +
                ", duration=" + duration +
                ", startTime=" + startTime +
                '}';
    }
}
