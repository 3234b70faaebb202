/*
 * Callback for a database operation that returns no data: success, or failure with an exception.
 */
package com.brirevan.data.common.database;

public interface OnDbListener {
    void onSuccess();

    void onFail(Exception e);
}
