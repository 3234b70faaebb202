/*
 * Holds one page's type, address, version and stored content as an ORMLite row in h5_site, read
 * and written through plain accessors with no checks on their form.
 */
package com.brirevan.component.api.h5.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An H5 page address the server hands out (gray and incremental lists, shop mall page).
 */
@DatabaseTable(tableName = "h5_site")
public class DbH5Site {
    /**
     * The database generates this on insert, so it is null until the row is saved.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /** the page's type number (the H5Api link type) */
    @DatabaseField
    private int type;
    @DatabaseField
    private String url;
    @DatabaseField
    private String version;
    /** the page's HTML kept when the address was synced */
    @DatabaseField
    private String content;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Leaves content out of the printed form, so logging a row never dumps the kept HTML.
     */
    @Override
    public String toString() {
        return "DbH5Site{" +
                "id=" + id +
                ", type=" + type +
                ", url='" + url + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
