/*
 * Supplies the database password, built once from the application id. Also resolves an entity
 * class's table name through ormlite's DatabaseTableConfig, so names agree with the tables ormlite
 * creates.
 */
package com.brirevan.data.phone.database.ormlite.util;

import com.brirevan.data.phone.BuildConfig;
import com.j256.ormlite.table.DatabaseTableConfig;

/**
 * 加密数据库工具
 */
public final class EncryptDatabaseUtil {

    /**
     * 数据库密码：固定的应用级密钥（数据库文件属于本应用，与登录用户无关）
     */
    private static final String PASSWORD = BuildConfig.APPLICATION_ID + ".db";

    private EncryptDatabaseUtil() {
    }

    public static String getPassword() {
        return PASSWORD;
    }

    /**
     * 表名：与ormlite建表时用的名字相同（@DatabaseTable的tableName，否则为类名小写）
     */
    public static <T> String extractTableName(Class<T> clazz) {
        return DatabaseTableConfig.extractTableName(clazz);
    }
}
