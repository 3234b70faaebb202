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
    @DatabaseField
    private String watchId;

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

    @Override
    public String toString() {
        return "DbRealTimeForbidden{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                '}';
    }
}
