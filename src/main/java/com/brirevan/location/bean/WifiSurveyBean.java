/*
 * Request body for a Wi-Fi satisfaction survey answer; it has no toString of its own. satisfation
 * is a primitive int, so an unset value reads as 0, the same as the first code listed in its
 * comment.
 */
package com.brirevan.location.bean;

/**
 * 反馈Wi-Fi满意度请求体
 */
public class WifiSurveyBean {
  /** 调查id*/
  private String questId;
  /** 手机号*/
  private String mobileId;
  /** 手表id*/
  private String watchId;
  /** wifi满意度 0-非常满意，1-满意，2-一般，3-不满意，4-还缺什么*/
  private int satisfation;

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

  public String getWatchId() {
    return watchId;
  }

  public void setWatchId(String watchId) {
    this.watchId = watchId;
  }

  public int getSatisfation() {
    return satisfation;
  }

  public void setSatisfation(int satisfation) {
    this.satisfation = satisfation;
  }
}
