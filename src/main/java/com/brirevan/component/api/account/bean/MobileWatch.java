/*
 * Persists one mobile-to-watch link as an ORMLite row in table mobile_watch, where each field
 * marked @DatabaseField becomes a column. systemMode has no annotation, so it lives only in memory
 * and is back to 0 on any object read from the table. The mobileId and watchId pair is unique as a
 * combination, and mobileWatchId is unique on its own, so the database rejects a second row
 * repeating either. imDialogIds keeps raw JSON text, which getDialogIds parses into an
 * ImAccountInfo on demand.
 */
package com.brirevan.component.api.account.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brirevan.watch.util.JSONUtil;

/**
 * description : 监护关系
 */
@DatabaseTable(tableName = "mobile_watch")
public class MobileWatch {

    /**
     * The key is generated by the database on insert rather than chosen by the caller.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * 用手机 + 手表标识本地关联表唯一
     */
    @DatabaseField(uniqueCombo = true)
    private String mobileId; //手机标识
    /**
     * With the combo, one mobile may link to many watches and one watch to many mobiles, but each
     * exact pair appears once.
     */
    @DatabaseField(uniqueCombo = true)
    private String watchId;//手表标识
    @DatabaseField
    private Integer bindType;//绑定类型
    @DatabaseField
    private String relation;//手机所有者称谓
    @DatabaseField(unique = true)
    private String mobileWatchId;  //远程代表关联id
    @DatabaseField
    private Long watchSyncKey;
    /**
     * Stored as JSON text, not as an object; read it through getDialogIds.
     */
    @DatabaseField
    private String imDialogIds;
    // 不存入数据库
    private int systemMode;
    @DatabaseField
    private Integer role;
    @DatabaseField
    private String mobileNumber;

    public int getSystemMode() {
        return systemMode;
    }

    public void setSystemMode(int systemMode) {
        this.systemMode = systemMode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getBindType() {
        return bindType;
    }

    public void setBindType(Integer bindType) {
        this.bindType = bindType;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getMobileWatchId() {
        return mobileWatchId;
    }

    public void setMobileWatchId(String mobileWatchId) {
        this.mobileWatchId = mobileWatchId;
    }

    public String getImDialogIds() {
        return imDialogIds;
    }

    public void setImDialogIds(String imDialogIds) {
        this.imDialogIds = imDialogIds;
    }

    public Long getWatchSyncKey() {
        return watchSyncKey;
    }

    public void setWatchSyncKey(Long watchSyncKey) {
        this.watchSyncKey = watchSyncKey;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @Override
    public String toString() {
        // Prints systemMode too, even though that value never reaches the table.
        return "MobileWatch{" +
                "id=" + id +
                ", mobileId='" + mobileId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", bindType=" + bindType +
                ", relation='" + relation + '\'' +
                ", mobileWatchId='" + mobileWatchId + '\'' +
                ", watchSyncKey=" + watchSyncKey +
                ", imDialogIds='" + imDialogIds + '\'' +
                ", systemMode=" + systemMode +
                ", role=" + role +
                ", mobileNumber='" + mobileNumber + '\'' +
                '}';
    }

    /**
     * Parses the stored string on every call, so changing the returned object leaves imDialogIds
     * and the database row untouched.
     */
    public ImAccountInfo getDialogIds() {
        // A row with no dialog ids yields null here instead of reaching the JSON parser.
        if (imDialogIds == null) {
            return null;
        }
        return JSONUtil.fromJSON(imDialogIds, ImAccountInfo.class);
    }
}
