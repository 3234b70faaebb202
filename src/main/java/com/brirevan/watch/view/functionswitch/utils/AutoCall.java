/*
 * One row of the auto-answer settings list, either a contact or a group header, told apart by the
 * title flag. Boxed Integer fields stay null until set and the four booleans default to false, so
 * readers must handle a null role, type or autoCall. No setter checks its value or ties one field
 * to another.
 */
package com.brirevan.watch.view.functionswitch.utils;

/**
 * 自动接听设置列表的一项：联系人或分组标题
 */
public class AutoCall {

    private String id;//联系人id

    private String salutation;//称呼

    private Integer role;//角色

    private String number;//号码；标题项时为标题文字

    private String shortNumber;//短号

    private Integer type;//联系人类型 AutoCallConstants.ContactType（旧固件用类型表示自动接听）

    private Integer autoCall;//自动接听 AutoCallUtil.AUTO_TYPE/NON_AUTO_TYPE

    private boolean title;//是否分组标题

    private boolean self;//是否自己

    private boolean binder;//是否绑定者

    private boolean admin;//是否管理员

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getAutoCall() {
        return autoCall;
    }

    public void setAutoCall(Integer autoCall) {
        this.autoCall = autoCall;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isBinder() {
        return binder;
    }

    public void setBinder(boolean binder) {
        this.binder = binder;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
