/*
 * Holds one watch's data control settings as an ORMLite row in flow_control. GetFlowControlDao
 * reads and writes the row by watchId rather than by the generated id. All numeric fields are
 * primitives, so an unset value is saved and read back as 0 and cannot be told apart from a real
 * zero.
 */
package com.brirevan.watch.dao.flowhelp;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手表的流量管控信息（剩余流量、提醒阈值、结算日、流量开关），每块手表一条
 */
@DatabaseTable(tableName = "flow_control")
public class DbGetFlowControl {

    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * GetFlowControlDao's search, update and delete all match on this column, so it must be set
     * before the row is saved.
     */
    @DatabaseField
    private String watchId;
    @DatabaseField
    private double restData;
    @DatabaseField
    private int threshold;
    @DatabaseField
    private int balanceDate;
    @DatabaseField
    private int dataSwitch;
    @DatabaseField
    private String h5Tips;
    @DatabaseField
    private String updateTime;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public double getRestData() {
        return restData;
    }

    public void setRestData(double restData) {
        this.restData = restData;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getBalanceDate() {
        return balanceDate;
    }

    public void setBalanceDate(int balanceDate) {
        this.balanceDate = balanceDate;
    }

    public int getDataSwitch() {
        return dataSwitch;
    }

    public void setDataSwitch(int dataSwitch) {
        this.dataSwitch = dataSwitch;
    }

    public String getH5Tips() {
        return h5Tips;
    }

    public void setH5Tips(String h5Tips) {
        this.h5Tips = h5Tips;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
