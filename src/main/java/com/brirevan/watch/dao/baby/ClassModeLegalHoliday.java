/*
 * ORMLite row in class_mode_legal_holiday for one holiday date, with a generated id. The day and
 * the year are kept in separate fields, so matching a specific day needs both.
 */
package com.brirevan.watch.dao.baby;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 上课模式的法定节假日，legalHoliday 为 MMdd，createTime 为所属年份
 */
@DatabaseTable(tableName = "class_mode_legal_holiday")
public class ClassModeLegalHoliday {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String legalHoliday;
    /**
     * Long rather than long, so a row with no year set stores null instead of 0.
     */
    @DatabaseField
    private Long createTime;

    public String getLegalHoliday() {
        return legalHoliday;
    }

    public void setLegalHoliday(String legalHoliday) {
        this.legalHoliday = legalHoliday;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
