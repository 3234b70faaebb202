/*
 * Names the database file used by the main module.
 */
package com.brirevan.common.database;

public class DatabaseConstant {
    public static final String MAIN_MODULE_DATABSE = "encrypted_watch_3.db";


}
