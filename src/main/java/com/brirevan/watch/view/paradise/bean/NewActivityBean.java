/*
 * Data object for the newest operation activity, holding only the logo image URL used by the more
 * page's activity entry.
 */
package com.brirevan.watch.view.paradise.bean;

/**
 * 最新的运营活动（GET /operation/shake/getActivityLogo/{watchId}）：“更多”页活动入口的图标
 */
public class NewActivityBean {

    private String logoImg;

    public String getLogoImg() {
        return logoImg;
    }

    @Override
    public String toString() {
        return "NewActivityBean{logoImg='" + logoImg + "'}";
    }
}
