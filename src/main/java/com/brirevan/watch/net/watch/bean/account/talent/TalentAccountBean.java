/*
 * Holds one child account signed in on a watch: its links to a parent mobile account and a watch,
 * bind and genius numbers, login flag, timestamps, name, model, score, friend and contact counts,
 * level and icon. Every numeric field is a boxed Integer or Long, so any of them can be null when
 * the value was never filled. Each getter returns the stored reference as is. toString prints
 * every field for logging.
 */
package com.brirevan.watch.net.watch.bean.account.talent;

/**
 * 天才账户（手表上登录的儿童账户）信息
 */
public class TalentAccountBean {

    private String id;
    private String mobileId;
    private String watchId;
    private String bindNumber;
    private String geniusNumber;
    /**
     * Boxed, so it is null when unset. Unboxing it into an int or boolean check while null throws
     * NullPointerException.
     */
    private Integer isLogin;
    /**
     * createTime and updateTime are Long rather than long. They can be null, and two equal values
     * compared with == can still differ as objects.
     */
    private Long createTime;
    private Long updateTime;
    private String name;
    private String model;
    /**
     * Score, friends, contacts and level are all boxed. Compare them with equals or after a null
     * check, never with ==.
     */
    private Integer score;
    private Integer friends;
    private Integer contacts;
    private Integer level;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getBindNumber() {
        return bindNumber;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    public String getGeniusNumber() {
        return geniusNumber;
    }

    public void setGeniusNumber(String geniusNumber) {
        this.geniusNumber = geniusNumber;
    }

    public Integer getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(Integer isLogin) {
        this.isLogin = isLogin;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getFriends() {
        return friends;
    }

    public void setFriends(Integer friends) {
        this.friends = friends;
    }

    public Integer getContacts() {
        return contacts;
    }

    public void setContacts(Integer contacts) {
        this.contacts = contacts;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Lists fields in declaration order, with string fields in quotes and numbers bare, so a null
     * number prints as null. A field added to the class appears in logs only if it is also added
     * here.
     */
    @Override
    public String toString() {
        return "TalentAccountBean{" +
                "id='" + id + '\'' +
                ", mobileId='" + mobileId + '\'' +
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
