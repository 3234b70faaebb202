/*
 * A plain holder for a guard address split from province down to street number. Every field is
 * written only through setters and stays null until it is set.
 */
package com.brirevan.watch.view.schoolguard.bean;

/**
 * 守护地址的结构化地址，以json保存
 */
public class Address {

    private String province;

    private String city;

    private String district;

    private String street;

    private String streetNumber;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }
}
