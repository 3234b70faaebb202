/*
 * Holder for one navigation record synced from the server: its id, its state code and the track
 * points added since the last sync. toString prints the id quoted, the state bare, and the point
 * list through its own toString.
 */
package com.brirevan.location.bean;

import com.brirevan.component.api.location.bean.DBNavigationDataBean;

import java.util.List;

/**
 * 从服务器同步的导航记录：导航id、当前导航状态和新增的轨迹点
 */
public class NetNavigationData {
    /** 导航id */
    private String navigationId;
    /** 导航状态 0表示开始，1表示进行中， 2、3结束 4未同步 */
    private Integer stateType;
    /** 导航轨迹点 */
    private List<DBNavigationDataBean> navigationContrails;

    public String getNavigationId() {
        return navigationId;
    }

    public void setNavigationId(String navigationId) {
        this.navigationId = navigationId;
    }

    public Integer getStateType() {
        return stateType;
    }

    public void setStateType(Integer stateType) {
        this.stateType = stateType;
    }

    public List<DBNavigationDataBean> getNavigationContrails() {
        return navigationContrails;
    }

    public void setNavigationContrails(List<DBNavigationDataBean> navigationContrails) {
        this.navigationContrails = navigationContrails;
    }

    @Override
    public String toString() {
        // The list part comes from List.toString, which puts each element's toString between
        // brackets and separates them with commas; a null list prints as null.
        return "{" +
                "\"navigationId\":\"" + navigationId + '\"' +
                ",\"stateType\":" + stateType +
                ",\"navigationContrails\":" + navigationContrails +
                '}';
    }
}
