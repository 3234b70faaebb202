/*
 * Extra payload of the track-switch setting: the index of the selected mode and one JSON string of
 * parameters for each mode. select is a primitive int, so when it is absent it reads as 0.
 */
package com.brirevan.location.bean;

import java.util.List;

/**
 * 轨迹开关配置项(type 4)的扩展内容：当前选中的采集模式和各模式参数
 */
public class TrackSwitchExtraBean {
    /** 选中的模式，0 精准 1 正常 2 省电 */
    private int select;
    /** 各模式参数，每项为 TrackModeExtraParam 的 json */
    private List<String> list;

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
