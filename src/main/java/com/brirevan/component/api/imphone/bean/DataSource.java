/*
 * Keeps an ordered list of DataSourceConfig entries that are looked up by dialog id.
 * addDataSourceConfig accepts only non-null entries whose page size is positive.
 * removeDataSourceConfig and contains both scan the whole list and compare getDialogId.
 */
package com.brirevan.component.api.imphone.bean;

import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据段
 *
 */
public class DataSource {
    private static final String TAG = "DataSource";

    /**
     * Insertion-ordered backing list. Entries with the same dialog id are not rejected, and
     * getDataSourceConfigList returns this same list object, not a copy.
     */
    private List<DataSourceConfig> dataSourceConfigList = new ArrayList<>();

    public void addDataSourceConfig(DataSourceConfig dataSourceConfig) {
        if (dataSourceConfig == null) {
            LogUtil.e(TAG, "dataSourceConfig is null.");
            return;
        }

        if (!checkDataSourceConfig(dataSourceConfig)) return;

        dataSourceConfigList.add(dataSourceConfig);
    }

    public void removeDataSourceConfig(long dialogId) {
        DataSourceConfig deleteDataSourceConfig = null;
        // The loop keeps going after a match, so when several entries share dialogId only the last
        // one is removed per call.
        for (DataSourceConfig dataSourceConfig : dataSourceConfigList) {
            if (dataSourceConfig.getDialogId() == dialogId) {
                deleteDataSourceConfig = dataSourceConfig;
            }
        }

        if (deleteDataSourceConfig != null) {
            dataSourceConfigList.remove(deleteDataSourceConfig);
        }
    }

    public boolean contains(long dialogId) {
        for (DataSourceConfig dataSourceConfig : dataSourceConfigList) {
            if (dataSourceConfig.getDialogId() == dialogId) {
                return true;
            }
        }
        return false;
    }

    public List<DataSourceConfig> getDataSourceConfigList() {
        return dataSourceConfigList;
    }

    private boolean checkDataSourceConfig(DataSourceConfig dataSourceConfig) {
        int pageSize = dataSourceConfig.getPageSize();
        // A page size of zero or less, for example 0 or -5, logs an error and the config is not
        // added.
        if (pageSize <= 0) {
            LogUtil.e(TAG, "pageSize is invalid,pageSize:" + pageSize);
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "DataSource{" +
                "dataSourceConfigList=" + dataSourceConfigList +
                '}';
    }
}
