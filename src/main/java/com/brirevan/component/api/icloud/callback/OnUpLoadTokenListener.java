/*
 * Receives one upload token string on success, or an error message.
 */
package com.brirevan.component.api.icloud.callback;

public interface OnUpLoadTokenListener {

    void onSuccess(String upToken);

    void onFailure(String errMessage);

}
