/*
 * Describes a single task request that runs once, either synchronously through execute or in the
 * background through enqueue with a callback.
 */
package com.brirevan.im.core.common.task;

public interface Call {


    TaskRequest request();



    TaskResponse execute();



    void enqueue(ResponseCallback responseCallback);



    void cancel();



    boolean isExecuted();



    boolean isCanceled();



    interface Factory {
        Call newCall(TaskRequest request);
    }
}
