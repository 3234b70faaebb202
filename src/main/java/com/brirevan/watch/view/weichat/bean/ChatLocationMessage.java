/*
 * Holds the content sent out for a location message: target latitude and longitude, place text and
 * the map picture URL, all filled through setters.
 */
package com.brirevan.watch.view.weichat.bean;

/**
 * 位置消息发送出去的内容
 */
public class ChatLocationMessage {

    private double goalLatitude;
    private double goalLongitude;
    private String goalPoi;
    private String locationPicUrl;

    public void setGoalLatitude(double goalLatitude) {
        this.goalLatitude = goalLatitude;
    }

    public void setGoalLongitude(double goalLongitude) {
        this.goalLongitude = goalLongitude;
    }

    public void setGoalPoi(String goalPoi) {
        this.goalPoi = goalPoi;
    }

    public void setLocationPicUrl(String locationPicUrl) {
        this.locationPicUrl = locationPicUrl;
    }

}
