/*
 * Read-only holder for a phone account as the server describes it: the same kind of values as
 * MobileAccount, but with the IM ids as a nested ImAccountInfo instead of JSON text.
 */
package com.brirevan.component.api.account.bean;

/**
 * A phone account as the server sends it.
 */
public class NetMobileAccount {
    /**
     * The phone account id (mobileId).
     */
    private String id;
    private Integer authId;
    private String icon;
    private String name;
    private String number;
    /**
     * Nested object; null when never filled.
     */
    private ImAccountInfo imAccountInfo;
    private String importPhonebookSwitch;

    /**
     * No setters are declared, so fields get values only from outside this class, such as a JSON
     * parser, or stay null.
     */
    public String getId() {
        return id;
    }

    public Integer getAuthId() {
        return authId;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public ImAccountInfo getImAccountInfo() {
        return imAccountInfo;
    }

    public String getImportPhonebookSwitch() {
        return importPhonebookSwitch;
    }

    @Override
    public String toString() {
        return "NetMobileAccount{" +
                "id='" + id + '\'' +
                ", authId=" + authId +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", imAccountInfo=" + imAccountInfo +
                ", importPhonebookSwitch='" + importPhonebookSwitch + '\'' +
                '}';
    }
}
