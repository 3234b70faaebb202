package com.brirevan.im.core.common.task;

/**
 * 响应回调统一接口
 */

public interface ResponseCallback {

    /**
     * 响应结果
     */
    void onResponse(Call call , TaskResponse response);

    /**
     * 抛出异常调用
     */
    void onFailure(Call call, Exception e);
}
