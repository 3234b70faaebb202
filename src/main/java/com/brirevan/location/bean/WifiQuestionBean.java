/*
 * Serializable holder for a Wi-Fi satisfaction survey attached to a location: the survey id and
 * the target phone id. toString prints both quoted, so a null shows as "null".
 */
package com.brirevan.location.bean;

import java.io.Serializable;

/**
 * 位置中携带的 wifi 定位满意度问卷
 */
public class WifiQuestionBean implements Serializable {
    /** 问卷id */
    private String questId;
    /** 问卷面向的手机id */
    private String mobileId;

    public String getQuestId() {
        return questId;
    }

    public void setQuestId(String questId) {
        this.questId = questId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    @Override
    public String toString() {
        return "{\"questId\":\"" + questId + "\",\"mobileId\":\"" + mobileId + "\"}";
    }
}
