/*
 * Holds the values for a Wi-Fi change request: mac, watch and mobile ids, the Wi-Fi id, name and
 * password. Each is set and read through plain accessors with no checks.
 */
package com.brirevan.watchwifi.bean;

/**
 * @Description : 修改wifi挤押业务 参数类
 */
public class WiFiChangeParam {
  /**
   * All fields start null and stay null until set.
   */
  private String mac;
  private String watchId;
  private String mobileId;
  private String wifiId;
  private String wifiName;
  private String password;

  public String getMac() {
    return mac;
  }

  public void setMac(String mac) {
    this.mac = mac;
  }

  public String getWatchId() {
    return watchId;
  }

  public String getWifiId() {
    return wifiId;
  }

  public void setWifiId(String wifiId) {
    this.wifiId = wifiId;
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

  public String getWifiName() {
    return wifiName;
  }

  public void setWifiName(String wifiName) {
    this.wifiName = wifiName;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  @Override
  public String toString() {
    // Prints every field, the password included, as plain text.
    return "WiFiChangeParam{" +
        "mac='" + mac + '\'' +
        ", watchId='" + watchId + '\'' +
        ", mobileId='" + mobileId + '\'' +
        ", wifiId='" + wifiId + '\'' +
        ", wifiName='" + wifiName + '\'' +
        ", password='" + password + '\'' +
        '}';
  }
}
