/*
 * Collects the address and city for a geocode lookup, and each setter returns this so calls can
 * chain.
 */
package com.brirevan.map.basemap.search;

public class BaseCodeOption {

  // 检索的地址
  public String address;

  // 检索的城市名称
  public String city;

  public BaseCodeOption setAddress(String address) {
    this.address = address;
    return this;
  }

  public BaseCodeOption setCity(String city) {
    this.city = city;
    return this;
  }

}
