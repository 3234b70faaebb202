/*
 * Maps one switch row in the switch_bean table through ORMLite, with name, icons, tips, package
 * and application type stored beside the switch and update states. The searchType, watchId and
 * switchId columns form a uniqueCombo, so the table holds at most one row per triple. For example,
 * (1, "w1", 5) and (2, "w1", 5) can both exist, but a second (1, "w1", 5) breaks the unique
 * constraint. Every column is a boxed Integer or a String, so any of them can be NULL. ORMLite
 * builds rows through the implicit no-arg constructor, so adding any constructor requires an
 * explicit no-arg one as well. SwitchBean carries the same fields apart from id and searchType.
 */
package com.brirevan.component.api.system.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 开启开关数据库
 */

@DatabaseTable(tableName = "switch_bean")
public class DbSwitchBean {
    /**
     * The database assigns this on create; it is null on a new object until the object is
     * inserted, and it is not part of the unique triple.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * 开关查询type,
     * 根据手表不同业务刷去对应开关列表
     * 这块可用做switchId相同，但不同推送
     */
    @DatabaseField(uniqueCombo = true)
    private Integer searchType;

    /**
     * 手表ID
     */
    @DatabaseField(uniqueCombo = true)
    private String watchId;

    /**
     * 开关接口{@see SwitchIdConstant}
     */
    @DatabaseField(uniqueCombo = true)
    private Integer switchId;

    /**
     * 开关名称
     */
    @DatabaseField
    private String switchName;

    /**
     * 开关状态
     */
    @DatabaseField
    private Integer switchStatus;

    /**
     * 应用更新状态
     */
    @DatabaseField
    private Integer updateStatus;

    /**
     * 手表端icon
     */
    @DatabaseField
    private String icon;

    /**
     * Second icon string column; like icon it is nullable and sits outside the unique triple.
     */
    @DatabaseField
    private String icon2;

    /**
     * 用户是否已使用试用功能
     */
    @DatabaseField
    private Integer tryout;

    /**
     * 配置项显示
     */
    @DatabaseField
    private Integer display;

    /**
     * 弹窗提示语
     */
    @DatabaseField
    private String tips;

    /**
     * 关联应用包名
     */
    @DatabaseField
    private String appPackage;

    /**
     * 应用类型
     */
    @DatabaseField
    private Integer applicationType;

    /**
     * Null before insertion; after a Dao create it holds the generated key, which Dao update and
     * delete calls use to find the row.
     */
    public Integer getId() {
        return id;
    }

    /**
     * Setting an id by hand makes later Dao update and delete calls act on the row with that key.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * Part of the unique triple with watchId and searchType, so changing it on a stored row can
     * clash with another row's triple.
     */
    public Integer getSwitchId() {
        return switchId;
    }

    public void setSwitchId(Integer switchId) {
        this.switchId = switchId;
    }

    public String getSwitchName() {
        return switchName;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    /**
     * switchStatus and updateStatus are boxed, so unboxing a NULL column in a comparison throws
     * NullPointerException.
     */
    public Integer getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(Integer switchStatus) {
        this.switchStatus = switchStatus;
    }

    /**
     * 多开关查询时，区分每个开关的项目
     */
    public Integer getSearchType() {
        return searchType;
    }

    /**
     * 多开关查询时，区分每个开关的项目
     */
    public void setSearchType(Integer searchType) {
        this.searchType = searchType;
    }

    /**
     * 应用更新状态
     */
    public Integer getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(Integer updateStatus) {
        this.updateStatus = updateStatus;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public Integer getTryout() {
        return tryout;
    }

    public void setTryout(Integer tryout) {
        this.tryout = tryout;
    }

    public Integer getDisplay() {
        return display;
    }

    public void setDisplay(Integer display) {
        this.display = display;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * 应用类型
     */
    public Integer getApplicationType() {
        return applicationType;
    }

    /**
     * 应用类型
     */
    public void setApplicationType(Integer applicationType) {
        this.applicationType = applicationType;
    }

    /**
     * Lists every column including id, and prints nulls as null.
     */
    @Override
    public String toString() {
        return "DbSwitchBean{" +
                "id=" + id +
                ", searchType=" + searchType +
                ", watchId='" + watchId + '\'' +
                ", switchId=" + switchId +
                ", switchName='" + switchName + '\'' +
                ", switchStatus=" + switchStatus +
                ", updateStatus=" + updateStatus +
                ", icon='" + icon + '\'' +
                ", icon2='" + icon2 + '\'' +
                ", tryout=" + tryout +
                ", display=" + display +
                ", tips='" + tips + '\'' +
                ", appPackage='" + appPackage + '\'' +
                ", applicationType=" + applicationType +
                '}';
    }
}
