/*
 * Event with a numeric type and an untyped payload. Receivers cast data according to type; for
 * example, type 0 carries a Boolean.
 */
package com.brirevan.location.constant;

/**
 * 定位页面之间通过 EventBus 传递的事件
 */
public class LocationEvent {
    /** 事件类型，0 室内地图开关变化，data 为 Boolean */
    private Integer type;
    /** 事件数据 */
    private Object data;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LocationEvent{type=" + type + ", data=" + data + '}';
    }
}
