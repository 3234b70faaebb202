/*
 * ORMLite row mapping for the "talent_account" table, holding one talent account and the watch and
 * mobile accounts it is linked to. It is plain state with getters and setters and no logic.
 * DBTalentAccountDao reads and writes these rows and scopes every lookup and delete to the
 * logged-in mobile account through relatedMobileId.
 */
package com.brirevan.watch.dao.account.talent.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table name is fixed here, so renaming it points the mapping at a different table than the
 * one already on disk.
 */
@DatabaseTable(tableName = "talent_account")
public class DBTalentAccount {

    /**
     * Primary key, so ORMLite's id-based update targets the row with this value;
     * DBTalentAccountDao treats it as the genius id in its lookups and deletes.
     */
    @DatabaseField(id = true, unique = true)   // 天才账号主键
    private String id;

    @DatabaseField   // 手表账号映射手机账号主键
    private String mobileId;

    /**
     * DBTalentAccountDao adds this column to every query and delete, matched against the logged-in
     * mobile account's mobileId. A row whose value differs from the current login is never
     * returned or removed by that DAO, so it must be set before the row is saved.
     */
    @DatabaseField   // 相关联的手机账号主键
    private String relatedMobileId;

    /**
     * queryDBTalentAccountByWatchId matches rows on this column.
     */
    @DatabaseField   // 手表账号主键
    private String watchId;

    @DatabaseField()
    private String bindNumber;        // 手机号码

    @DatabaseField()
    private String geniusNumber;      // 编号

    /**
     * Boxed Integer, so an unset column reads back as null, and unboxing it straight into an int
     * throws a NullPointerException; the same holds for the other Integer and Long fields.
     */
    @DatabaseField()
    private Integer isLogin;          //是否登陆天才账户

    @DatabaseField()
    private Long createTime;          // 创建时间

    @DatabaseField()
    private Long updateTime;          // 更新时间

    @DatabaseField()
    private String name;              // 名字

    @DatabaseField()
    private String model;             // 型号

    @DatabaseField()
    private Integer score;            // 分数
    @DatabaseField()
    private Integer friends;          // 好友数量

    @DatabaseField()
    private Integer contacts;         // 联系人数量

    @DatabaseField()
    private Integer level;            // 等级

    @DatabaseField()
    private String icon;              // 天才头像图片


    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(final String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(final String watchId) {
        this.watchId = watchId;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public void setBindNumber(final String bindNumber) {
        this.bindNumber = bindNumber;
    }

    public String getGeniusNumber() {
        return geniusNumber;
    }

    public void setGeniusNumber(final String geniusNumber) {
        this.geniusNumber = geniusNumber;
    }

    public Integer getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(final Integer isLogin) {
        this.isLogin = isLogin;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(final Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(final Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(final String model) {
        this.model = model;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(final Integer score) {
        this.score = score;
    }

    public Integer getFriends() {
        return friends;
    }

    public void setFriends(final Integer friends) {
        this.friends = friends;
    }

    public Integer getContacts() {
        return contacts;
    }

    public void setContacts(final Integer contacts) {
        this.contacts = contacts;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(final Integer level) {
        this.level = level;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public String getRelatedMobileId() {
        return relatedMobileId;
    }

    public void setRelatedMobileId(final String relatedMobileId) {
        this.relatedMobileId = relatedMobileId;
    }

    /**
     * Prints every field. String values are wrapped in single quotes and numbers are not, and a
     * null prints as the word null in either case.
     */
    @Override
    public String toString() {
        return "DBTalentAccount{" +
            "id='" + id + '\'' +
            ", mobileId='" + mobileId + '\'' +
            ", relatedMobileId='" + relatedMobileId + '\'' +
            ", watchId='" + watchId + '\'' +
            ", bindNumber='" + bindNumber + '\'' +
            ", geniusNumber='" + geniusNumber + '\'' +
            ", isLogin=" + isLogin +
            ", createTime=" + createTime +
            ", updateTime=" + updateTime +
            ", name='" + name + '\'' +
            ", model='" + model + '\'' +
            ", score=" + score +
            ", friends=" + friends +
            ", contacts=" + contacts +
            ", level=" + level +
            ", icon='" + icon + '\'' +
            '}';
    }
}
