/*
 * ORMLite mapping of table test_note in its first shape, with a generated id and a time column.
 */
package com.brirevan.data.phone.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Test table, first version.
 */
@DatabaseTable(tableName = "test_note")
public class NoteV1 {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String watchId;
    @DatabaseField
    public String text;
    @DatabaseField
    public long time;

    /**
     * ORMLite needs the no-argument constructor to build row objects when it reads.
     */
    public NoteV1() {
    }

    NoteV1(String watchId, String text, long time) {
        this.watchId = watchId;
        this.text = text;
        this.time = time;
    }
}
