/*
 * A ChatMsg for a shared location, carrying the target coordinates and place text, and the map
 * picture both as a local file path and as a URL. ChatMsg's parcel writes the runtime class name,
 * so a message passed through an Intent is read back as a ChatLocationMsg.
 */
package com.brirevan.watch.view.weichat.bean;

/**
 * 位置消息：分享的位置和地图截图
 */
public class ChatLocationMsg extends ChatMsg {

    private double goalLatitude;
    private double goalLongitude;
    private String goalPoi;
    /**
     * Path of the map picture on the device, kept beside the URL it is uploaded to.
     */
    private String localLocationPicPath;
    private String locationPicUrl;
    /**
     * Whether the map picture upload succeeded; false until set.
     */
    private boolean uploadFileSuccess;

    public double getGoalLatitude() {
        return goalLatitude;
    }

    public void setGoalLatitude(double goalLatitude) {
        this.goalLatitude = goalLatitude;
    }

    public double getGoalLongitude() {
        return goalLongitude;
    }

    public void setGoalLongitude(double goalLongitude) {
        this.goalLongitude = goalLongitude;
    }

    public String getGoalPoi() {
        return goalPoi;
    }

    public void setGoalPoi(String goalPoi) {
        this.goalPoi = goalPoi;
    }

    public String getLocalLocationPicPath() {
        return localLocationPicPath;
    }

    public void setLocalLocationPicPath(String localLocationPicPath) {
        this.localLocationPicPath = localLocationPicPath;
    }

    public String getLocationPicUrl() {
        return locationPicUrl;
    }

    public void setLocationPicUrl(String locationPicUrl) {
        this.locationPicUrl = locationPicUrl;
    }

    public boolean isUploadFileSuccess() {
        return uploadFileSuccess;
    }

    public void setUploadFileSuccess(boolean uploadFileSuccess) {
        this.uploadFileSuccess = uploadFileSuccess;
    }

}
