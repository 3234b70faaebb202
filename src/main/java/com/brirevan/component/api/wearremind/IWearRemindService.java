package com.brirevan.component.api.wearremind;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;

/**
 * @desc 申请消息提醒服务
 */
public interface IWearRemindService {

    /**
     * 处理申请消息提醒的操作
     * @param context
     * @param imMessage
     */
    void handleWearRecord(Context context, ImMessage imMessage);

    /**
     * 打开APP引导界面
     * @param context
     */
    void startWearOpenActivity(Context context);

    /**
     * 返回APP主页
     * @param context
     */
    Intent getWearMainActivityIntent(Context context);

    /**
     * 跳转主页
     * @param context 上下文
     */
    void startWearMainActivity(Context context);
}
