/*
 * Serializable value object for a friend-request push, pairing the inviter's account id with the
 * applicant's friend id, name, icon and numbers, and the target watch id. It has only plain
 * getters and setters, so it can be built field by field and passed through Java serialization
 * unchanged.
 */
package com.brirevan.component.api.contact.bean;

import java.io.Serializable;

/**
 * Description : 好友业务相关push消息推送bean类
 */

public class FriendApplyPush implements Serializable {

    /**
     * A boxed Long, so it stays null until set; auto-unboxing a null getAccountId() into a long
     * throws NullPointerException.
     */
    private Long   accountId; //收到好友邀请推送，represent 邀请者accountId
    private String friendId; //申请绑定方术friendId
    private String watchId; //被申请绑定方(收到好友邀请)
    private String name; //收到申请/申请绑定方
    private String icon; //申请绑定方头像
    private String bindNumber; //申请绑定方号码



    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    public Long getAccountId() {
        return accountId;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getWatchId() {
        return watchId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getBindNumber() {
        return bindNumber;
    }


    /**
     * This getter and setter pair backs the number field declared at the end of the class; Java
     * allows a field to be declared after the methods that use it.
     */
    public void setNumber(String number){
        this.number = number;
    }

    public String getNumber(){
        return number;
    }

    private String number;//收到申请/申请绑定方长号码
}
