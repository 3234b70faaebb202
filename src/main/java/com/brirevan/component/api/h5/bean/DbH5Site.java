package com.brirevan.component.api.h5.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An H5 page address the server hands out (gray and incremental lists, shop mall page).
 */
@DatabaseTable(tableName = "h5_site")
public class DbH5Site {
    @DatabaseField(generatedId = true)
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "DbH5Site{" +
                "id=" + id +
                '}';
    }
}
