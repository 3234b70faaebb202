/*
 * Extra parameters for setting the track mode: a mode code plus the fast and normal durations. The
 * fields are primitive ints, so an unset value is 0 and toString always prints numbers, never
 * null.
 */
package com.brirevan.location.bean;

/**
 * 设置轨迹模式的扩展参数实体
 */
public class TrackModeExtraParam {
    /** 00 表示快速 0F表示正常*/
    private int mode;
    /** 快速的时长*/
    private int fast;
    /** 正常的时长*/
    private int normal;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getFast() {
        return fast;
    }

    public void setFast(int fast) {
        this.fast = fast;
    }

    public int getNormal() {
        return normal;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }

    @Override
    public String toString() {
        return "{" +
                "\"mode\":" + mode +
                ",\"fast\":" + fast +
                ",\"normal\":" + normal +
                '}';
    }
}
