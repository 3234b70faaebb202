/*
 * Integer codes for single, batch and provider-select database operations, numbered one through
 * eight.
 */
package com.brirevan.data.phone.database.dao;

public interface DaoOperation {
    int INSERT = 1;
    int DELETE = 2;
    int UPDATE = 3;
    int SELECT = 4;
    int INSERT_BATCH = 5;
    int DELETE_BATCH = 6;
    int UPDATE_BATCH = 7;
    int PROVIDER_SELECT = 8;
}
