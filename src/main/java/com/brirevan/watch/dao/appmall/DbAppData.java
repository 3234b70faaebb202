/*
 * Maps one app on one watch to a row of the app_mall_data_bean table through OrmLite annotations,
 * with each annotated field stored as a column named after the field. AppDataDao lists and deletes
 * these rows by watchId, finds one by appId and rewrites one by the watchId and packageName pair.
 * Those three fields therefore act as lookup keys, and the other fields are plain data.
 */
package com.brirevan.watch.dao.appmall;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 对应用数据，操作实体类
 */
@DatabaseTable(tableName = "app_mall_data_bean")
public class DbAppData {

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
     * 应用包名
     */
    @DatabaseField
    private String packageName;

    /**
     * 当前版本号
     */
    @DatabaseField
    private String versionCode;

    /**
     * 应用状态
     */
    @DatabaseField
    private int status;

    /**
     * 服务器推送的versionCode
     */
    @DatabaseField
    private String pushVersionCode;


    /**
     * 下载渠道
     */
    @DatabaseField
    private int downType;

    /**
     * 是否允许操作
     */
    @DatabaseField
    private int allowOperate;

    /**
     * 更新时间
     */
    @DatabaseField
    private Date updateDate;

    /**
     * 安装时间
     */
    @DatabaseField
    private Date installDate;

    /**
     * 应用id
     */
    @DatabaseField
    private int appId;

    /**
     * 应用的粒度下载包id
     */
    @DatabaseField
    private String shardId;

    /**
     * Stays null on a new object, because the field is generatedId: OrmLite lets the database
     * assign the key and writes it back into the object when the object is created.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * All rows for the apps of one watch share this value, which AppDataDao uses to list them or
     * delete them together.
     */
    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * Together with the watch id, this is the pair that updateByWgWarnId uses to pick the row to
     * overwrite.
     */
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPushVersionCode() {
        return pushVersionCode;
    }

    public void setPushVersionCode(String pushVersionCode) {
        this.pushVersionCode = pushVersionCode;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getAllowOperate() {
        return allowOperate;
    }

    public void setAllowOperate(int allowOperate) {
        this.allowOperate = allowOperate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public Date getInstallDate() {
        return installDate;
    }

    public void setInstallDate(Date installDate) {
        this.installDate = installDate;
    }

    /**
     * Stored as a primitive int, so an app id that was never set reads as 0; searchAppDataByAppId
     * returns only the first row with a matching value.
     */
    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getShardId() {
        return shardId;
    }

    public void setShardId(String shardId) {
        this.shardId = shardId;
    }

    @Override
    public String toString() {
        // Lists every column. String fields are wrapped in single quotes, while the id, the ints
        // and the dates are not, and null values print as null.
        return "DbAppData{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", status=" + status +
                ", pushVersionCode='" + pushVersionCode + '\'' +
                ", downType=" + downType +
                ", allowOperate=" + allowOperate +
                ", updateDate=" + updateDate +
                ", installDate=" + installDate +
                ", appId=" + appId +
                ", shardId='" + shardId + '\'' +
                '}';
    }
}
