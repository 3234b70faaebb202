/*
 * Plain data for one member of a chat dialog, read and written only through its getters and
 * setters. accountType decides how the member is shown: FamilyActivity treats 2 as the add entry
 * and opens the new-contact screen for it. belongTo ties the member to its watch, which is how
 * members are grouped per watch.
 */
package com.brirevan.watch.view.weichat.bean;

/**
 * 聊天会话中的成员。accountType：0 家庭成员(手机)，1 手表，2 列表中的添加按钮；
 * belongTo 为成员所属手表的watchId
 */
public class ChatMember {

    private String accountId;
    /**
     * Boxed, so it stays null when unset, unlike the int fields, which default to 0.
     */
    private Long imAccountId;
    private int accountType;
    private String name;
    private String customIcon;
    /**
     * Also boxed and may be null; unboxing it into an int fails on null.
     */
    private Integer role;
    private int audioType;
    private String belongTo;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(Long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public String getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }

    @Override
    public String toString() {
        // Prints every field, so logs show the whole member.
        return "ChatMember{accountId='" + accountId + "', imAccountId=" + imAccountId
                + ", accountType=" + accountType + ", name='" + name + "', customIcon='" + customIcon
                + "', role=" + role + ", audioType=" + audioType + ", belongTo='" + belongTo + "'}";
    }

}
