/*
 * Callback for a database read that yields one item, or its failure.
 */
package com.brirevan.data.common.database;

public interface OnGetDbListener<T> {
    void onSuccess(T t);

    void onFail(Exception e);
}
