/*
 * Holds one watch's app store settings as a row of app_mall_bean: three int switches, the account
 * id in use when the row was created, and a database-generated id. AppMallDao bases create,
 * update, delete and lookup on watchId.
 */
package com.brirevan.watch.dao.appmall;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brirevan.watch.util.JSONUtil;

/**
 * 应用商城设置，操作实体类
 */
@DatabaseTable(tableName = "app_mall_bean")
public class DbAppMall {

    /**
     * 主键
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * 手表ID
     */
    @DatabaseField
    private String watchId;

    /**
     * 自动更新的开关
     */
    @DatabaseField
    private int autoUpdateSwitch;

    /**
     * 下载渠道开关
     */
    @DatabaseField
    private int downChannelSwitch;

    /**
     * 创建表时，使用的账户Id
     */
    @DatabaseField
    private String accountId;

    /**
     * 允许手表申请应用的开关
     */
    @DatabaseField
    private int watchAllowSwitch;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getAutoUpdateSwitch() {
        return autoUpdateSwitch;
    }

    public void setAutoUpdateSwitch(int autoUpdateSwitch) {
        this.autoUpdateSwitch = autoUpdateSwitch;
    }

    public int getDownChannelSwitch() {
        return downChannelSwitch;
    }

    public void setDownChannelSwitch(int downChannelSwitch) {
        this.downChannelSwitch = downChannelSwitch;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Returns the int column boxed as an Integer, so the result is never null.
     */
    public Integer getWatchAllowSwitch() {
        return watchAllowSwitch;
    }

    /**
     * The argument is unboxed into the int field, so it must not be null.
     */
    public void setWatchAllowSwitch(Integer watchAllowSwitch) {
        this.watchAllowSwitch = watchAllowSwitch;
    }

    @Override
    public String toString() {
        // Unlike DbAppData, this method does not join the fields itself, so the text form is
        // whatever JSONUtil produces for this object.
        return JSONUtil.toJSON(this);
    }
}
