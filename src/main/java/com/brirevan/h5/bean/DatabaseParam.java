/*
 * Describes a page's read as a database name, a table name and column-to-value pairs. Nothing in
 * the class assigns the fields, so each getter returns null unless they are filled from outside,
 * for example by reflection.
 */
package com.brirevan.h5.bean;

import java.util.Map;

/**
 * A page's database read: the database (its registered name), the table and the column values the
 * rows must have.
 */
public class DatabaseParam {

    private String dbName;
    private String tableName;
    private Map<String, String> where;

    public String getDbName() {
        return dbName;
    }

    public String getTableName() {
        return tableName;
    }

    public Map<String, String> getWhere() {
        return where;
    }

    @Override
    public String toString() {
        return "DatabaseParam{dbName=" + dbName + ", tableName=" + tableName + ", where=" + where + "}";
    }
}
