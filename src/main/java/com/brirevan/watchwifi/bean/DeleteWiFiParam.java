/*
 * Carries the watch id, the mobile id and the ids of the Wi-Fi entries to delete for a delete
 * request. The setter stores the given list itself rather than a copy, and toString prints all
 * three fields.
 */
package com.brirevan.watchwifi.bean;

import java.util.List;

/**
 * @Description : 删除wifi的业务 参数
 */
public class DeleteWiFiParam {

  /**
   * 手表ID
   */
  private String watchId;

  /**
   * 手机ID
   */
  private String mobileId;

  /**
   * 删除wifi的 wifiId
   */
  private List<String> wifiIdList;

  public String getWatchId() {
    return watchId;
  }

  public void setWatchId(String watchId) {
    this.watchId = watchId;
  }

  public String getMobileId() {
    return mobileId;
  }

  public void setMobileId(String mobileId) {
    this.mobileId = mobileId;
  }

  public List<String> getWifiIdList() {
    return wifiIdList;
  }

  public void setWifiIdList(List<String> wifiIdList) {
    this.wifiIdList = wifiIdList;
  }

  @Override
  public String toString() {
    return "DeleteWiFiParam{" +
        "watchId='" + watchId + '\'' +
        ", mobileId='" + mobileId + '\'' +
        ", wifiIdList=" + wifiIdList +
        '}';
  }
}
