/*
 * Stores a watch id paired with a mobile number as an ORMLite row in match_contact. Plain getters
 * and setters carry the values, and toString prints all three fields for logging.
 */
package com.brirevan.component.api.contact.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A watch found by matching a phone number (watch friends).
 */
@DatabaseTable(tableName = "match_contact")
public class MatchContact {
    /**
     * ORMLite fills this in when the row is created, so it stays null on a new object until it is
     * inserted.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String mobileNumber;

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

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @Override
    public String toString() {
        return "MatchContact{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                '}';
    }
}
