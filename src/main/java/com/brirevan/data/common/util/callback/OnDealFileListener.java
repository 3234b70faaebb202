/*
 * Callback reporting an outcome: success, or failure carrying the causing exception.
 */
package com.brirevan.data.common.util.callback;

public interface OnDealFileListener {

    void onSuccess();

    void onFail(Exception e);
}
