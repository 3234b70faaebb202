/*
 * Reports a home-page module result. initCode, fixed at construction, tells which kind it is, such
 * as INIT_HOME_LIFE_PLAN (11) or VACATION_GUARD_SWITCH_CHANGE (4), while the payload and watch id
 * are set afterwards through setters.
 */
package com.brirevan.watch.eventbus.homepage;

/**
 * 首页模块初始化结果事件
 */
public class HomePageEvent {

    public static final int INIT_HOME_LIFE_PLAN = 11;

    public static final int VACATION_GUARD_SWITCH_CHANGE = 4;

    /**
     * The payload's type is not fixed by this class, so receivers cast it themselves according to
     * initCode.
     */
    private Object data;

    private int initCode;

    private String watchId;

    public HomePageEvent(int initCode) {
        this.initCode = initCode;
    }

    public int getInitCode() {
        return initCode;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        return "HomePageEvent{" +
                "data=" + data +
                ", initCode=" + initCode +
                ", watchId='" + watchId + '\'' +
                '}';
    }
}
