/*
 * Holds one location fix: coordinates, motion data and address parts, each filled through its own
 * setter. Success is read from errorCode alone. The other fields are plain values with no checks,
 * so any field that is never set keeps the Java default of 0 or null.
 */
package com.brirevan.map.basemap.location;

/**
 * 定位结果，各地图SDK的定位结果都转换为此类型。errorCode 为 1 表示定位成功，0 表示失败。
 */
public class BaseMapLocationResult implements Cloneable {

    /**
     * Values for locationType that name the source of a fix, from 0 to 7.
     */
    public static final int LOCATION_TYPE_DEFAULT = 0;
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_NETWORK = 2;
    public static final int LOCATION_TYPE_WIFI = 3;
    public static final int LOCATION_TYPE_CELL = 4;
    public static final int LOCATION_TYPE_LAST = 5;
    public static final int LOCATION_TYPE_OFFLINE_LOCATION = 6;
    public static final int LOCATION_TYPE_OTHER = 7;

    /**
     * Starts at 0, so a new result counts as failed until errorCode is set to 1.
     */
    private int errorCode;
    /**
     * Starts at LOCATION_TYPE_DEFAULT (0), so a result whose source was never set reads as default
     * rather than as GPS.
     */
    private int locationType = LOCATION_TYPE_DEFAULT;
    private double latitude;
    private double longitude;
    private double altitude;
    private float accuracy;
    private float bearing;
    private float speed;
    private int satellites;
    private String country;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String adCode;
    private String street;
    private String streetNum;
    private String address;
    private String poiName;

    /**
     * Only exactly 1 counts as success; 0 and any other value fail.
     */
    public boolean isSuccess() {
        return errorCode == 1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getSatellites() {
        return satellites;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    /**
     * Makes the inherited clone public; super.clone() works because the class implements
     * Cloneable. It copies each field, which is enough here since every field is a primitive or an
     * immutable String. Callers must still catch the checked CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        // Leaves out altitude, bearing, speed, satellites, country, cityCode and adCode.
        return "BaseMapLocationResult{errorCode=" + errorCode + ", locationType=" + locationType +
               ", latitude=" + latitude + ", longitude=" + longitude + ", accuracy=" + accuracy +
               ", province='" + province + '\'' + ", city='" + city + '\'' +
               ", district='" + district + '\'' + ", street='" + street + '\'' +
               ", streetNum='" + streetNum + '\'' + ", address='" + address + '\'' +
               ", poiName='" + poiName + '\'' + '}';
    }
}
