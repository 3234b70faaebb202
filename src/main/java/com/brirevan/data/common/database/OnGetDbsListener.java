/*
 * Callback for a database read that yields a list, or its failure.
 */
package com.brirevan.data.common.database;

public interface OnGetDbsListener<T> {
    void onSuccess(java.util.List<T> list);

    void onFail(Exception e);
}
