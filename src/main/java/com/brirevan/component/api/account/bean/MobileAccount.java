/*
 * Maps one row of the ORMLite table mobile_account with a getter and setter per column, and keeps
 * the account's IM ids as JSON text that getDialogIds parses into an ImAccountInfo on each call.
 */
package com.brirevan.component.api.account.bean;

import com.brirevan.watch.util.JSONUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The phone account signed in on this phone (or signed in before).
 */
@DatabaseTable(tableName = "mobile_account")
public class MobileAccount {
    /**
     * Filled in by the database when ORMLite creates the row.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * Server id of the phone account.
     */
    @DatabaseField(unique = true)
    private String mobileId;
    @DatabaseField
    private String number;
    @DatabaseField
    private String name;
    /**
     * Account id of the sign-in service.
     */
    @DatabaseField
    private Integer authId;
    @DatabaseField
    private String icon;
    @DatabaseField
    private String token;
    /**
     * 1 logged in.
     */
    @DatabaseField
    private Integer loginStatus;
    /**
     * loginTime and maxAge are boxed, so rows stored without them read back as null; their units
     * are not fixed in this class.
     */
    @DatabaseField
    private Long loginTime;
    @DatabaseField
    private Integer maxAge;
    /**
     * The phone's IM dialog ids (ImAccountInfo) as JSON text.
     */
    @DatabaseField
    private String imDialogIds;
    @DatabaseField
    private String importPhonebookSwitch;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMobileId() {
        return mobileId;
    }

    /**
     * mobileId is a unique column, so saving a second row with an id already stored fails; change
     * the existing row instead.
     */
    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAuthId() {
        return authId;
    }

    public void setAuthId(Integer authId) {
        this.authId = authId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getLoginStatus() {
        return loginStatus;
    }

    /**
     * A boxed Integer; compare it with equals or after a null check, since unboxing null throws
     * NullPointerException.
     */
    public void setLoginStatus(Integer loginStatus) {
        this.loginStatus = loginStatus;
    }

    public Long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Long loginTime) {
        this.loginTime = loginTime;
    }

    public Integer getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(Integer maxAge) {
        this.maxAge = maxAge;
    }

    public String getImDialogIds() {
        return imDialogIds;
    }

    /**
     * Stored as given; nothing here checks that the text is valid JSON for ImAccountInfo.
     */
    public void setImDialogIds(String imDialogIds) {
        this.imDialogIds = imDialogIds;
    }

    public String getImportPhonebookSwitch() {
        return importPhonebookSwitch;
    }

    public void setImportPhonebookSwitch(String importPhonebookSwitch) {
        this.importPhonebookSwitch = importPhonebookSwitch;
    }

    /**
     * The IM dialog ids parsed from imDialogIds; null when none are stored.
     */
    public ImAccountInfo getDialogIds() {
        // Parsed from the text on each call, so changing the returned object leaves imDialogIds as
        // it was; write it back through setImDialogIds to keep a change.
        return JSONUtil.fromJSON(imDialogIds, ImAccountInfo.class);
    }

    @Override
    public String toString() {
        // Prints every column, token included.
        return "MobileAccount{" +
                "id=" + id +
                ", mobileId='" + mobileId + '\'' +
                ", number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", authId=" + authId +
                ", icon='" + icon + '\'' +
                ", token='" + token + '\'' +
                ", loginStatus=" + loginStatus +
                ", loginTime=" + loginTime +
                ", maxAge=" + maxAge +
                ", imDialogIds='" + imDialogIds + '\'' +
                ", importPhonebookSwitch='" + importPhonebookSwitch + '\'' +
                '}';
    }
}
