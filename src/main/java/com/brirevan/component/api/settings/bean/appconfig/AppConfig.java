/*
 * ORMLite-mapped row of the app_config table, keyed by a generated integer id, with the domain id
 * as its only other column.
 */
package com.brirevan.component.api.settings.bean.appconfig;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Stored app configuration of a domain.
 */
@DatabaseTable(tableName = "app_config")
public class AppConfig {
    /**
     * id stays null on new objects; ORMLite's generatedId fills it from the database when the row
     * is created, so leave it unset for inserts.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String domainId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    @Override
    public String toString() {
        return "AppConfig{" +
                "id=" + id +
                ", domainId='" + domainId + '\'' +
                '}';
    }
}
