/*
 * Receives a transfer's outcome: a result object on success or failure, running progress counts,
 * or a plain error message.
 */
package com.netease.nrtc.utility.model;

public interface TransferCallback {

    void onSuccess(ResponseInfo info);

    void onFailure(ResponseInfo info);

    void onProgress(Object data, long progress, long total);

    void onError(String error);
}
