/*
 * Wraps a list of common locations. toString delegates the whole object to JSONUtil.toJSON.
 */
package com.brirevan.location.bean;

import com.brirevan.watch.util.JSONUtil;

import java.util.List;

/**
 * 获取常用位置网络实体
 */
public class NetCommonAddress {
    /** 常用位置列表*/
    private List<CommonAddressBean> markLocationList;

    public List<CommonAddressBean> getMarkLocationList() {
        return markLocationList;
    }

    public void setMarkLocationList(List<CommonAddressBean> markLocationList) {
        this.markLocationList = markLocationList;
    }

    @Override
    public String toString() {
        return JSONUtil.toJSON(this);
    }
}
