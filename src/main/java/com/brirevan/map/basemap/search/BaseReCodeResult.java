/*
 * Holds what a reverse geocode search returns in public fields, which the getters and setters also
 * reach, so callers may use either path. Every field starts as null and errorCode starts at
 * success, so a fresh instance reports success while carrying no data until a backend fills it in.
 */
package com.brirevan.map.basemap.search;

import com.brirevan.map.basemap.BaseMapLatLng;

import java.util.List;

/**
 * Result of a reverse geocode search: the position asked for and the address parts found for it.
 */
public class BaseReCodeResult extends BaseMapSearchResult {

    public String address;
    public BaseMapLatLng location;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;
    /**
     * Stays null until setPoiList or a direct assignment fills it, so a result without nearby POIs
     * can hand back null rather than an empty list.
     */
    public List<BaseMapPoiItem> poiList;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public BaseMapLatLng getLocation() {
        return location;
    }

    public void setLocation(BaseMapLatLng location) {
        this.location = location;
    }

    public List<BaseMapPoiItem> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<BaseMapPoiItem> poiList) {
        this.poiList = poiList;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    /**
     * Prints every address field plus the inherited errorCode, and null fields print as the text
     * null; for example, a fresh instance gives address='null' and errorCode=0.
     */
    @Override
    public String toString() {
        return "BaseReCodeResult{" +
                "address='" + address + '\'' +
                ", location=" + location +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", street='" + street + '\'' +
                ", streetNumber='" + streetNumber + '\'' +
                ", poiList=" + poiList +
                ", errorCode=" + errorCode +
                '}';
    }
}
