/*
 * Second mapping of the same test_note table: time is gone and an int stars column is added, which
 * reads 0 for rows written under NoteV1.
 */
package com.brirevan.data.phone.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Test table, second version: one column added, "time" dropped.
 */
@DatabaseTable(tableName = "test_note")
public class NoteV2 {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String watchId;
    @DatabaseField
    public String text;
    @DatabaseField
    public int stars;
}
