/*
 * Immutable pair of a reminder-mode label and its soundMode value, set once in the constructor and
 * only read through the getters.
 */
package com.brirevan.watch.view.watchsetting.bean;

/**
 * 提醒方式列表的一项：名称与对应的 soundMode 值
 */
public class VoiceModeListBean {

    private String mode;//提醒方式名称

    private Integer value;//soundMode 0:震动 1:响铃 2:响铃加震动

    public VoiceModeListBean(String mode, Integer value) {
        this.mode = mode;
        this.value = value;
    }

    public String getMode() {
        return mode;
    }

    public Integer getValue() {
        return value;
    }
}
