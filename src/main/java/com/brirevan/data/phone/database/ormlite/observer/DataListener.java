package com.brirevan.data.phone.database.ormlite.observer;

/**
 * 表数据变化的回调（按表名）
 */
public class DataListener {

    /**
     * @param tableName 发生变化的表
     */
    public void onDataChanged(String tableName) {
    }
}
