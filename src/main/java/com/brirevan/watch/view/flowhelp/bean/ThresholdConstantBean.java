/*
 * Immutable pair of a display name and a threshold, both fixed in the constructor. The threshold
 * is a boxed Integer, so either value can be null if passed in. toString prints both for logs.
 */
package com.brirevan.watch.view.flowhelp.bean;

/**
 * 一个流量提醒阈值选项：显示的名字与阈值（MB；-1 不限，0 自定义），服务器常量 "watch_data_list" 的一项
 */
public class ThresholdConstantBean {

    private String name;

    private Integer threshold;

    public ThresholdConstantBean(String name, Integer threshold) {
        this.name = name;
        this.threshold = threshold;
    }

    public String getName() {
        return name;
    }

    public Integer getThreshold() {
        return threshold;
    }

    @Override
    public String toString() {
        return "ThresholdConstantBean{name='" + name + "', threshold=" + threshold + '}';
    }
}
