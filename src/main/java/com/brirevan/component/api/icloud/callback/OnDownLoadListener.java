/*
 * Download callbacks: the finished bytes, progress as current against max, or an error code with a
 * message.
 */
package com.brirevan.component.api.icloud.callback;

public interface OnDownLoadListener {

    void onFinish(byte[] bytes);

    void onProgress(long current, long max);

    void onError(int code, String message);

}
