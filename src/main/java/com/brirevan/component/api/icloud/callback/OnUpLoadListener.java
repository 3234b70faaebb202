/*
 * Upload callbacks: the resulting file URL, failure details with a status code, and progress as a
 * double percent.
 */
package com.brirevan.component.api.icloud.callback;

public interface OnUpLoadListener {

    void onSuccess(String fileUrl);

    void onFailure(String fileName, int statusCode, String errorDes);

    void onProgress(String fileName, double percent);

}
