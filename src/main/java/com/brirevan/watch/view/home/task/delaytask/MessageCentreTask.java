/*
 * Calls MsgRecordApi.checkNewMsgOrDownload and then MsgRecordApi.initMsgUrlData, both with the
 * application context, in that order.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.common.api.MsgRecordApi;

/**
 * 消息获取Task
 *
 *
 */

public class MessageCentreTask extends LauncherTask {

    private static final String TAG = "MessageCentreTask";

    public MessageCentreTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doWork() {
        //检查是否有新消息
        MsgRecordApi.checkNewMsgOrDownload(context);

        //获取消息url数据
        MsgRecordApi.initMsgUrlData(context);
    }
}
