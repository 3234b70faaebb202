/*
 * Gathers phone and watch details handed to pages as plain string fields with getters and setters;
 * toString lists every field.
 */
package com.brirevan.h5.bean;

/**
 * Phone and watch data handed to the pages (getData, the app store's Wi-Fi state).
 */
public class H5Entity {

    /**
     * mobileId, brand, model and version describe the phone; wModel and watchId describe the
     * watch.
     */
    private String mobileId;
    private String brand;
    private String model;
    private String version;
    /**
     * The accessors are getwModel and setwModel, so JavaBeans introspection reports the property
     * as wModel; renaming them to getWModel would change it to WModel.
     */
    private String wModel;
    private String watchId;
    /**
     * A string, not a boolean, so the page receives whatever text was set, or null if none.
     */
    private String isSetWifi;

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getwModel() {
        return wModel;
    }

    public void setwModel(String wModel) {
        this.wModel = wModel;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getIsSetWifi() {
        return isSetWifi;
    }

    public void setIsSetWifi(String isSetWifi) {
        this.isSetWifi = isSetWifi;
    }

    @Override
    public String toString() {
        return "H5Entity{mobileId=" + mobileId + ", brand=" + brand + ", model=" + model + ", version=" + version + ", wModel=" + wModel + ", watchId=" + watchId + ", isSetWifi=" + isSetWifi + "}";
    }
}
