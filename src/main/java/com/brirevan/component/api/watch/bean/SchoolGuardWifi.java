/*
 * ORMLite-mapped row of the school_guard_wifi table that links a network, by mac and name, to a
 * watch id; the database generates the id on create.
 */
package com.brirevan.component.api.watch.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A Wi-Fi that marks a school guard place.
 */
@DatabaseTable(tableName = "school_guard_wifi")
public class SchoolGuardWifi {
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    /**
     * mac and name are stored as given; the mapping has no format check and no unique constraint,
     * so the same network can be saved twice for one watch.
     */
    @DatabaseField
    private String mac;
    @DatabaseField
    private String name;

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

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "SchoolGuardWifi{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
