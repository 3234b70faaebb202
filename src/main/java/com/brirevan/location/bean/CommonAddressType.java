/*
 * Plain holder that pairs a common-address category id with the name shown for it. Its two fields
 * are read and written through the getters and setters.
 */
package com.brirevan.location.bean;

/**
 * 常用地址分类名称，来自常量 markLocationNameTypeMap
 */
public class CommonAddressType {
    /** 分类id，如 "3" "4" "5" "9" */
    private String type;
    /** 分类显示名称 */
    private String titleName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
