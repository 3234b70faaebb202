/*
 * Carries out the heartbeat Action contract by delegation. Scheduling goes to SchedulerManager
 * under job id 100 with the supplied heartbeat action. Heartbeat requests go through the TCP task
 * client, with both callbacks re-posted to eventHandler. Disconnects and connection state go to
 * Connection. Detect records are handled by the static DetectInfoManager, so this class keeps no
 * heartbeat state beyond its injected collaborators.
 */
package com.brirevan.im.core.push.heartbeat;

import android.content.Context;
import android.os.Handler;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.bigdata.DAManager;
import com.brirevan.im.core.common.request.entity.HeartBeatRequestEntity;
import com.brirevan.im.core.common.scheduler.BaseSchedulerAction;
import com.brirevan.im.core.common.scheduler.SchedulerManager;
import com.brirevan.im.core.common.task.Call;
import com.brirevan.im.core.common.task.ResponseCallback;
import com.brirevan.im.core.common.task.TaskClient;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.task.TaskResponse;
import com.brirevan.im.core.push.connection.Connection;
import com.brirevan.im.core.push.heartbeat.state.Action;
import com.brirevan.im.core.push.task.TcpTaskClient;
import com.brirevan.log.LogUtil;

/**
 * 心跳探测行为
 */
public class DetectAction implements Action {

    private static final String TAG = LogTag.tag("DetectAction");
    public static final String ACTION_HERATBEAT = "com.brirevan.im.core.push.heartbeat.DetectAction.heartbeatResponse";

    private final TaskClient taskClient;
    private final Handler eventHandler;
    private final Connection connection;
    private final BaseSchedulerAction heartbeatSchedulerAction;
    private final SchedulerManager schedulerManager;

    public DetectAction(TcpTaskClient taskClient, Handler eventHandler,
                        Connection connection, BaseSchedulerAction heartbeatSchedulerAction,
                        SchedulerManager schedulerManager) {
        this.taskClient = taskClient;
        this.eventHandler = eventHandler;
        this.connection = connection;
        this.heartbeatSchedulerAction = heartbeatSchedulerAction;
        this.schedulerManager = schedulerManager;
    }

    @Override
    public void cancelAlarm(Context context) {
        LogUtil.d(TAG, "cancel heartbeat task");
        // Uses id 100, the same id that alarm() schedules under, so it cancels that heartbeat job.
        schedulerManager.cancel(100);
    }

    @Override
    public void setPlatform(int platform) {
        DetectInfoManager.setPlatform(platform);
    }

    /**
     * 建立心跳定时任务
     *
     * @param currentStateStr
     * @param period          执行间隔 ms
     * @param triggerAtMilils 触发时间 ms
     */
    @Override
    public void alarm(String currentStateStr, long period, long triggerAtMilils) {
        LogUtil.i(TAG, "start an heartbeat scheduler，currentStateStr："
                + currentStateStr + "，period："
                + period / 1000 + "，triggerAtMillis："
                + triggerAtMilils);
        // Only DAManager receives triggerAtMilils; the scheduler call gets just the period and the
        // job id.
        DAManager.heartAlarmSet(period, triggerAtMilils);
        schedulerManager.schedule(period, 100, heartbeatSchedulerAction);
    }

    @Override
    public void heartbeatRequest(final ResponseCallback responseCallback) {
        // A new request entity is built for every heartbeat, so no request data is shared between
        // calls.
        final HeartBeatRequestEntity heartBeatRequestEntity = new HeartBeatRequestEntity();
        LogUtil.d(TAG, "start heartbeat request");
        TaskRequest request = new TaskRequest.Builder()
                .dataType(7)
                .data(heartBeatRequestEntity)
                .build();
        // enqueue returns immediately. Re-posting each callback to eventHandler makes
        // responseCallback run on that Handler's thread, not on the thread that completed the
        // call, so it is serialized with other events posted there.
        taskClient.newCall(request).enqueue(new ResponseCallback() {
            @Override
            public void onFailure(final Call call, final Exception e) {
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        responseCallback.onFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final TaskResponse taskResponse) {
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        responseCallback.onResponse(call, taskResponse);
                    }
                });
            }
        });
    }

    /**
     * 按心跳原因断开连接：原因 2、3 使用断开类型 2，其余使用断开类型 1。
     */
    @Override
    public void disconnect(Context context, int reason) {
        LogUtil.d(TAG, "disconnect for  heartbeat，reason: " + reason);
        if (reason == DISCONNECT_REASON_EXTRA
                || reason == DISCONNECT_REASON_SHORT) {
            // Any reason other than these two, including values outside the interface's constants,
            // falls through to NORMAL_HEARTBEAT_TIMEOUT.
            connection.disconnect(Connection.EXTRA_HEARTBEAT_TIMEOUT);
        } else {
            connection.disconnect(Connection.NORMAL_HEARTBEAT_TIMEOUT);
        }
    }

    @Override
    public long getConnectedDuration() {
        // Both connection queries read live state from Connection on every call and cache nothing
        // here.
        return connection.getConnectedDuration();
    }

    @Override
    public boolean isConnected() {
        return connection.isConnected();
    }

    @Override
    public void updateDetectRecord(Context context, DetectRecord detectRecord) {
        // The four record methods forward unchanged to DetectInfoManager's static methods, along
        // with the supplied context.
        DetectInfoManager.update(context, detectRecord);
    }

    @Override
    public DetectRecord queryDetectRecord(Context context, String packageName) {
        return DetectInfoManager.query(context, packageName);
    }

    @Override
    public void refreshDetectRecord(Context context, DetectRecord detectRecord) {
        DetectInfoManager.refresh(context, detectRecord);
    }

    @Override
    public void resetDetectRecord(Context context, DetectRecord detectRecord) {
        DetectInfoManager.reset(context, detectRecord);
    }

}
