/*
 * Carries the signed-in user's id, which BehaviorCollector copies into CacheInfo for later rows.
 */
package com.brirevan.bigdata.collector.encapsulation.entity.attr;

/**
 * 用户属性：登录后由 BehaviorCollector.initUserInfo 记下，写入之后的每条埋点记录
 */
public class UserAttr {

    private String userId;
    private String phoneNum;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
