/*
 * Service contract for opening the outdoor activity main screen and for handling an incoming IM
 * message, each given an Android Context.
 */
package com.brirevan.component.api.outdooractivity;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;

/**
 * Description : 户外活动service接口
 *
 */

public interface IOutdoorActivityService {
    /**
     * 启动户外活动主页面
     * @param context 上下文
     */
    void startOutdoorMainActivity(Context context);

    void handlerImMessage(Context context, ImMessage imMessage);
}
