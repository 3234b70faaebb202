/*
 * Records one app's data usage on one watch as an ORMLite row in flow_detail; FlowDetailDao
 * fetches and removes these rows per watchId.
 */
package com.brirevan.watch.dao.flowhelp;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手表各应用的流量使用详情
 */
@DatabaseTable(tableName = "flow_detail")
public class DbFlowDetail {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String watchId;
    @DatabaseField
    private String appName;
    /**
     * A boxed Double, so a usage that was never set is stored as NULL rather than 0.0, and
     * unboxing getUsedData then throws.
     */
    @DatabaseField
    private Double usedData;

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Double getUsedData() {
        return usedData;
    }

    public void setUsedData(Double usedData) {
        this.usedData = usedData;
    }
}
