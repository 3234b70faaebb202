/*
 * Receives a list of download tokens on success, or an error message.
 */
package com.brirevan.component.api.icloud.callback;

import java.util.List;

public interface OnDownLoadTokenListener {

    void onSuccess(List<String> downloadToken);

    void onFailure(String errMessage);
}
