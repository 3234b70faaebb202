/*
 * ORMLite row for one selectable country or region with its area code and country code, and the
 * database generates the id on insert.
 */
package com.brirevan.watch.dao.account.areacode;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 可选的国家或地区及其区号
 */
@DatabaseTable(tableName = "country_or_region")
public class CountryOrRegion {

    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Stored as text, so codes with leading zeros or a plus sign are kept as written.
     */
    @DatabaseField
    private String areaCode;
    @DatabaseField
    private String countryCode;
    @DatabaseField
    private String name;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * name has no setter here, so it is filled only when ORMLite reads the row.
     */
    public String getName() {
        return name;
    }
}
