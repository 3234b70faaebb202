/*
 * Carries a geocode answer: the address text and its coordinates, added to the shared search
 * result base type.
 */
package com.brirevan.map.basemap.search;

import com.brirevan.map.basemap.BaseMapLatLng;

public class BaseCodeResult extends BaseMapSearchResult {

  public String address;
  public BaseMapLatLng location;

  public void setAddress(String address) {
    this.address = address;
  }

  public void setLocation(BaseMapLatLng location) {
    this.location = location;
  }

  public String getAddress() {
    return address;
  }

  public BaseMapLatLng getLocation() {
    return location;
  }

  @Override
  public String toString() {
    // The coordinates are labelled baseMapLatLng rather than location, and errorCode is the field
    // inherited from the base type.
    return "BaseCodeResult{" +
        "address='" + address + '\'' +
        ", baseMapLatLng=" + location +
        ", errorCode=" + errorCode +
        '}';
  }
}
