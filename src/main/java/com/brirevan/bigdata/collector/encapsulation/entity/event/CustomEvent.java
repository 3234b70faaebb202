/*
 * Fields for one custom event, passed whole to BehaviorCollector.customEvent.
 */
package com.brirevan.bigdata.collector.encapsulation.entity.event;

import java.util.Map;

/**
 * 自定义事件
 */
public class CustomEvent {

    /**
     * 功能点（事件 id），不能为空，否则 UserBehaviorProvider 不保存
     */
    public String functionName;

    /**
     * 所属模块
     */
    public String moduleName;

    /**
     * 触发值
     */
    public String trigValue;

    /**
     * A null or empty map means the row gets no extend column.
     */
    private Map<String, String> extend;

    public Map<String, String> getExtend() {
        return extend;
    }

    public void setExtend(Map<String, String> extend) {
        this.extend = extend;
    }
}
