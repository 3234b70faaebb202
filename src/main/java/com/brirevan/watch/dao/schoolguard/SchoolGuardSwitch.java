/*
 * Declares the school_guard_switch columns: a generated key, a watchId and an int status that
 * defaults to 0 when unset.
 */
package com.brirevan.watch.dao.schoolguard;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 上学守护总开关（表结构保留，开关状态现由 SchoolGuardHelper 存于 SharedPreferences）
 */
@DatabaseTable(tableName = "school_guard_switch")
public class SchoolGuardSwitch {

    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * 手表ID
     */
    @DatabaseField
    private String watchId;

    /**
     * 开关状态：1 打开，0 关闭
     */
    @DatabaseField
    private int status;
}
