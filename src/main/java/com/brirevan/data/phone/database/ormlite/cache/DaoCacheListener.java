package com.brirevan.data.phone.database.ormlite.cache;

/**
 * @Description: 缓存回调
 */

public interface DaoCacheListener {

    /**
     * dao操作回调
     *
     * @param extra 扩展参数
     * @param data  数据bean
     */
    void onDataChanged(String extra, Object data);
}
