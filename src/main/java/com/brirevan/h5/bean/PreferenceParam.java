/*
 * The whole preference request: which file to read and the PreferenceData entries to fill.
 */
package com.brirevan.h5.bean;

import java.util.List;

/**
 * A page's read of the app's preferences: the file (empty for the default) and the keys.
 */
public class PreferenceParam {

    private String spName;
    /**
     * Stays null until it is set; toString prints each entry through PreferenceData.toString.
     */
    private List<PreferenceData> dataList;

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public List<PreferenceData> getDataList() {
        return dataList;
    }

    public void setDataList(List<PreferenceData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        return "PreferenceParam{spName=" + spName + ", dataList=" + dataList + "}";
    }
}
