/*
 * Drives press-and-hold voice recording for a chat screen: a finger-down is debounced, stops any
 * playing voice, creates a slice sender for the current dialog, plays a press tone and then starts
 * the recorder with a 15-second limit. A finger-up, drag-out or cancel then decides whether the
 * recording is stopped and sent, or cancelled and its stored message deleted. If the recorder is
 * not initialized, a finger-down requests the record permission instead and re-initializes the
 * recorder when it is granted. Recorder events reach the presenter through initCallback and the
 * static StartRecorderListener, which holds it weakly, and each recorded slice is handed to the
 * dialog message service as it arrives. The flags recorderInitSuccess, isTouchDown and isMaxTime,
 * and the runnables posted on viewHandler for starting, volume polling and dialog dismissal, tie
 * the touch handlers and recorder callbacks together.
 */
package com.brirevan.watch.view.weichat.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brirevan.audio.record.RecorderManager;
import com.brirevan.audio.record.SendData;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.im.core.common.voice.SliceSender;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.view.weichat.activity.ChatActivity;
import com.brirevan.watch.view.weichat.bean.VoiceMessage;
import com.brirevan.watch.view.weichat.business.WeichatBehaviorCollectUtil;
import com.brirevan.watch.view.weichat.iview.IRecordView;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.manager.voiceplay.PlayControlManager;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.RecordDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 主要负责语音录制相关的逻辑功能
 */
public class VoiceRecordPresenter extends BasePresenter<IRecordView> {
    private static final String TAG = "VoiceRecordPresenter";
    /**
     * Set on an accepted finger-down; onTouchActionCancel and onTouchActionUp subtract it from the
     * current time to get the hold duration.
     */
    private long touchDownTime;
    /**
     * Reset to 0 on finger-down and set on finger-up; compared against 1000 ms to decide between a
     * too-short cancel and a normal stop.
     */
    private long touchLength = 0;
    /**
     * Set by StartRecorderListener.onMaxTime after it has already stopped the recording; the next
     * onTouchActionUp consumes it, clears it and returns without stopping or cancelling a second
     * time.
     */
    private boolean isMaxTime = false;
    /**
     * Written by setStopPending and reset to false each time stopRecording runs.
     */
    private boolean stopPending;// 是否有待停止录制的操作
    /**
     * Chooses the path taken by onTouchActionDown: record when true, request the permission when
     * false; also read by the permission dialog button to skip opening settings.
     */
    private boolean recorderInitSuccess;// 录音初始化是否成功
    /**
     * 管理录音的类，统一提供录音相关的接口
     */
    private RecorderManager recorderManager;
    /**
     * Recreated by createVoiceSlice on every accepted finger-down; its group id is the message id
     * used by cancelRecording, the cancelledMsgIds check and view.onStopRecord.
     */
    private SliceSender sliceSender;
    /**
     * Updated on an accepted finger-down and on every finger-up, so a new finger-down within 250
     * ms of either is ignored by isClickTooFast.
     */
    private long lastClickTime;
    /**
     * Holds at most one permission dialog; showPermissionDialog dismisses the previous one before
     * replacing it.
     */
    private Dialog confirmDialog;
    /**
     * Created with the default Handler constructor, so every runnable posted here runs on the
     * looper of the thread that built the presenter.
     */
    private ChatHandler viewHandler;
    /**
     * Receives the outcome of initRecorder; success sets recorderInitSuccess so touch-downs can
     * record, and failure clears it and shows the permission dialog.
     */
    private RecorderManager.InitCallback initCallback = new RecorderManager.InitCallback() {
             @Override
             public void onSuccess() {
                 recorderInitSuccess = true;
                 setRecorderInitSuccess(true);
                 LogUtil.d(TAG, "init record success");
             }

             @Override
             public void onFailed(int errorCode) {
                 setRecorderInitSuccess(false);
                 LogUtil.d(TAG, "init record fail " + " errorCode:" + errorCode);

                 // The dialog needs the view's context, so with no view attached the failure is
                 // only logged.
                 if (view != null) {
                     showPermissionDialog(view.getContext(), R.string.chat_permission_dialog_title,
                             R.string.chat_permission_dialog_message);
                 }
             }
         };
    /**
     * Set true on an accepted finger-down and false on finger-up or cancel; the press-tone
     * callback reads it so a release during the tone never starts recording.
     */
    private boolean isTouchDown;//手指是否按下
    /**
     * Posted 100 ms after the press tone completes; resetRecordState and the short-touch paths
     * remove it so a pending start cannot fire after release.
     */
    private Runnable startRecordRunnable = new Runnable() {
             @Override
             public void run() {
                 LogUtil.d(TAG, " ------startRecordRunnable------");
                 startRecording();
             }
         };
    /**
     * Passed both to createSliceSender and to startRecord, so the slice sender and the recorder
     * are created with the same type.
     */
    private int msgType;//消息类型
    /**
     * Polls the recorder volume and re-posts itself after 100 ms in both branches, so the loop
     * runs until resetRecordState or updateRecordingState removes it, or the view is gone.
     */
    private Runnable volumeRunnable = new Runnable() {

             @Override
             public void run() {
                 if (view == null) {
                     return;
                 }
                 if (view.isTouchRecordArea()) {//判断是否还是触摸至录音区域
                     double volume = recorderManager.getVolume();
                     // Maps the volume to pictures 1 to 7 by the first threshold it falls under;
                     // for example 23 is not below 15 or 22 but is below 24, giving picture 3, and
                     // 30 or more gives 7.
                     if (volume < 15) {
                         recordDialog.setVolumePic(1);
                     } else if (volume < 22) {
                         recordDialog.setVolumePic(2);
                     } else if (volume < 24) {
                         recordDialog.setVolumePic(3);
                     } else if (volume < 26) {
                         recordDialog.setVolumePic(4);
                     } else if (volume < 28) {
                         recordDialog.setVolumePic(5);
                     } else if (volume < 30) {
                         recordDialog.setVolumePic(6);
                     } else {
                         recordDialog.setVolumePic(7);
                     }
                     postVolumeUpdate();
                 } else {
                     // With the finger outside the record area the dialog shows the cancel scene,
                     // or the plain cancel picture once the time limit has been reached.
                     if (recorderManager.isMaxTimeReached()) {
                         recordDialog.setCancelPic();
                     } else {
                         recordDialog.setCancelScene();
                     }
                     postVolumeUpdate();
                 }
             }
         };
    private Runnable dismissRunnable = new Runnable() {

             @Override
             public void run() {
                 dismissRecordDialog();
             }
         };
    /**
     * Group ids of cancelled recordings whose stored message was deleted; onRecording checks this
     * list so a late slice does not re-insert a deleted message. Cleared in onDestroy.
     */
    private final List<String> cancelledMsgIds = new ArrayList<>(10);
    private final RecordDialog recordDialog;
    private final DialogMsgService dialogMsgService;

    /**
     * Order matters: recorderManager must be assigned before initRecorder, because the result
     * comes back through initCallback, which uses recordDialog, viewHandler and the view.
     */
    public VoiceRecordPresenter(IRecordView view) {
        super(view);
        recordDialog = DialogUtil.makeRecordDialog(view.getContext(), null, false);
        dialogMsgService = DialogMsgServiceImpl.getInstance(mApplicationContext);
        viewHandler = new ChatHandler(this);
        recorderManager = RecorderManager.getInstance(mApplicationContext);
        initRecorder(true);
    }

    /**
     * 设置录音参数
     *
     * @param sampleRate 采样率
     * @param channel    通道数 1：单声道 2：双声道
     */
    public void setRecordParams(int sampleRate, int channel) {
        recorderManager.setSampleRate(sampleRate);
        recorderManager.setEncoderBitrate(channel);
    }

    /**
     * Re-initializes with autoCheck false once the permission is known to be granted; the result
     * again arrives through initCallback.
     */
    public void onRecordPermissionGranted() {
        initRecorder(false);
    }

    /**
     * Initializes the shared RecorderManager for the currently cached watch model; the result
     * arrives asynchronously through initCallback.
     */
    public void initRecorder(boolean autoCheck) {
        LogUtil.d(TAG, "initRecorder");
        recorderManager.initRecorder(initCallback, ChattingCacheManager.getInstance()
                .getCurrentWatchInnerModel(mApplicationContext), autoCheck);
    }

    /**
     * Pending handler work is removed before stopping, so no queued start or volume update runs
     * against the recorder after RecorderManager.destroy tears it down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelledMsgIds.clear();
        if (viewHandler != null) {
            viewHandler.removeCallbacksAndMessages(null);
        }
        stop();
        RecorderManager.destroy();
        dismissConfirmDialog();
        dismissRecordDialog();
    }

    private void dismissConfirmDialog() {
        DialogUtil.dismissDialog(confirmDialog);
    }

    /**
     * Calls stopRecording only while recording, so the view is not told a recording stopped when
     * none was running.
     */
    public void stop() {
        if (recorderManager.isRecording()) {
            stopRecording();
        }
    }

    public void setMsgType(int type) {
        msgType = type;
    }

    /**
     * 显示权限不足的提示
     */
    private void showPermissionDialog(@NonNull final Context context, int titleId, int msgId) {
        if (view == null) {
            return;
        }
        // Dismisses any dialog already shown so confirmDialog always refers to the one on screen.
        dismissConfirmDialog();
        String title = ResUtil.getString(context, titleId);
        String msg = ResUtil.getString(context, msgId);
        String ensure = view.getContext().getString(R.string.app_setting_ensure);

        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(title, msg, ensure);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                // If initialization has succeeded since the dialog appeared, the button only
                // closes it; otherwise it opens this app's system details page, where the
                // microphone permission can be granted.
                DialogUtil.dismissDialog(dialog);
                //init record success
                if (recorderInitSuccess) {
                    LogUtil.w(TAG, " record init success.");
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                // NEW_TASK lets startActivity work even when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        confirmDialog = DialogUtil.makeSingleBtnConfirmDialog(view.getContext(), bean, false);
        DialogUtil.showDialog(confirmDialog);
    }

    private boolean createVoiceSlice() {
        // Returns false without a view, or with a toast when there is no dialog id; otherwise it
        // creates the sender and returns true even if createSliceSender returned null, which
        // startRecording checks later.
        if (view == null) {
            return false;
        }
        final Long dialogId = view.getDialogIdWhenSendMsg();
        if (dialogId == null) {
            LogUtil.w(TAG, "dialogid is null");
            ToastUtil.toastNormal(R.string.dialog_get_failure, Toast.LENGTH_SHORT);
            return false;
        }
        final boolean isSingleChat = view.isSingleChatMode();
        // Captured at finger-down, so reported send durations include the hold time; a success
        // arriving 3500 ms later reports 3500.
        final long startSendTime = SystemDateUtil.getCurrentDate().getTime();
        final String currentWatchId = ChattingCacheManager.getInstance().getWatchId();
        sliceSender = dialogMsgService
                .createSliceSender(dialogId, isSingleChat, msgType, ChattingCacheManager.getInstance().getAccountId(),
                        new DialogMsgService.OnSendVoiceMsgListener() {
                            @Override
                            public void onSuccess(String msgId, long dialogId,
                                    long accountId, VoiceMessage voiceMsgExtra) {
                                LogUtil.d(TAG, "录音上传成功");
                                // Success and failure both report the elapsed time since
                                // startSendTime along with the chat mode, the sender's group id
                                // and the watch id captured at creation.
                                WeichatBehaviorCollectUtil.reportSendMsg(mApplicationContext, isSingleChat, sliceSender.getGroupId(), 2,
                                        SystemDateUtil.getCurrentDate().getTime() - startSendTime, "Success", currentWatchId);
                                WeichatBehaviorCollectUtil.reportChatSend("3", "msgId=" + msgId + "   accountId=" + dialogId+ "  syncKey=" + accountId,
                                        "success", XtcApplication.getContext());
                            }

                            @Override
                            public void onFailure(String msgId, long dialogId, VoiceMessage voiceMsgExtra) {
                                WeichatBehaviorCollectUtil.reportSendMsg(mApplicationContext, isSingleChat, sliceSender.getGroupId(), 2,
                                        SystemDateUtil.getCurrentDate().getTime() - startSendTime, "Failure", currentWatchId);
                                WeichatBehaviorCollectUtil.reportChatSend("3", "msgId=" + msgId + "   accountId=" + dialogId,
                                        voiceMsgExtra.toString(), XtcApplication.getContext());
                                LogUtil.d(TAG, "录音上传失败");
                            }
                        });
        // The null check only guards the log line; the method returns true either way.
        if (sliceSender != null) {
            LogUtil.d(TAG, "this record voice msgId:" + sliceSender.getGroupId());
        }
        return true;
    }

    /**
     * 判断是否是在连续点击
     *
     * @return true :是 false 不是
     */
    private boolean isClickTooFast() {
        // Window for ignoring repeated touches; for example a finger-up at 1000 ms and a
        // finger-down at 1200 ms give 200, which is below 250, so the touch is ignored.
        final long defaultClickTime = 250;
        return System.currentTimeMillis() - lastClickTime < defaultClickTime;
    }

    /**
     * 手指按在录音按钮上
     *
     * @return true：开始录制语音 false 录制语音失败
     */
    public boolean onTouchActionDown() {
        if (isClickTooFast()) {
            LogUtil.w(TAG, "isNotAllowClick");
            // Reports the touch as handled even though nothing starts, so the view does not treat
            // it as a failure.
            return true;
        }
        lastClickTime = System.currentTimeMillis();

        // Stops any voice playback so it does not overlap the press tone or the recording.
        PlayControlManager.getInstance().stop();

        if (recorderInitSuccess) {
            LogUtil.i(TAG, " ------touchActionDown 播放录音提示音，准备录制------");
            touchDownTime = System.currentTimeMillis();
            touchLength = 0;
            if (view != null) {
                view.showCancelRecordTip();//显示松开取消
            }
            isTouchDown = true;
            // Created before the tone so the sender exists by the time startRecordRunnable runs;
            // the result is kept final for the tone callback.
            final boolean canRecord = createVoiceSlice();
            // Recording starts only after the press tone completes, 100 ms later, and only if the
            // finger is still down; if no slice could be created, the attempt is cancelled
            // instead.
            PlayControlManager.getInstance().playRingtone(R.raw.chat_press, new PlayControlManager.PlayCallback() {
                @Override
                public void onComplete() {
                    if (!isTouchDown) {
                        LogUtil.d(TAG, "is not touch down.");
                        return;
                    }
                    if (canRecord) {
                        viewHandler.postDelayed(startRecordRunnable, 100);
                    } else {
                        cancelRecording();
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {

                }
            });
            return true;
        } else {
            if (view == null) {
                LogUtil.e(TAG, "isContextNotExist");
                return false;
            }
            // Without an initialized recorder, the permission is requested; a grant re-initializes
            // the recorder, a denial shows the settings dialog, and false is returned because
            // nothing was recorded.
            PermissionUtil.requestRecordPermission(view.getContext(), new OnPermissionRequestListener() {
                @Override
                public void onGrantedResult(boolean granted) {
                    LogUtil.d(TAG, " ------showrecordPermissionDialog------");
                    if (granted) {
                        onRecordPermissionGranted();
                    } else {
                        showPermissionDialog(view.getContext(), R.string.chat_permission_dialog_title,
                                R.string.chat_permission_dialog_message);
                    }
                }
            });
            return false;
        }

    }

    /**
     * 用户手指拖动手指时,显示录音结束or取消
     */
    public boolean updateRecordingState(boolean touchInside) {
        // Also stops the volume loop when no recording is running, so drags after a stop leave the
        // dialog alone.
        if (!recorderManager.isRecording()) {
            viewHandler.removeCallbacks(volumeRunnable);
            return false;
        }
        if (recordDialog == null) {
            LogUtil.w("mRecordDialog == null");
            return false;
        }
        if (touchInside) {   //手指滑动至按钮区域
            // Near or at the time limit the dialog text is left as it is, so dragging back inside
            // does not replace it with the default text.
            if (!recorderManager.isMaxTimeReached() && !recorderManager.isNearTimeLimit()) {
                recordDialog.resetText();
            }
        } else {
            if (recorderManager.isMaxTimeReached()) {
                recordDialog.setCancelPic();
            } else {
                recordDialog.setCancelScene();
            }
        }
        return true;
    }

    /**
     * 用户手指脱离按钮区域后的触摸释放或是取消事件
     *
     * @param cancel true：停止录制 false：取消录制
     * @return true：触摸事件已经处理
     */
    public boolean onTouchActionCancel(boolean cancel) {
        // Hold time since finger-down; for example 150 ms is under 200, so only the pending start
        // and volume updates are removed and neither stopRecording nor cancelRecording runs.
        final long duration = System.currentTimeMillis() - touchDownTime;
        if (view != null) {
            view.showTouchRecordStartTip();
        }
        // Cleared before any branch so a press tone still playing will not start recording.
        isTouchDown = false;
        if (duration < 200) {
            LogUtil.d(" mViewHandler.removeCallbacks(volumeRunnable);");
            viewHandler.removeCallbacks(volumeRunnable);
            viewHandler.removeCallbacks(startRecordRunnable);
        } else if (cancel) {
            LogUtil.d("---touchActionCancel---- start：stopRecord ....");
            stopRecording();
        } else {
            LogUtil.d("---touchActionCancel----  start：cancelRecord ....");
            cancelRecording();
        }
        return true;
    }

    /**
     * 处理语音录制相关的用户触摸
     *
     * @param inside true 在区域内 false 区域外
     */
    public boolean onTouchActionUp(boolean inside) {
        // Updated even when the release is ignored below, so a quick re-press is still debounced.
        lastClickTime = System.currentTimeMillis();
        isTouchDown = false;
        // The recording already ended at the time limit, so this release only restores the default
        // tip.
        if (isMaxTime) {
            LogUtil.d("isMaxTime return ....");
            isMaxTime = false;
            if (view != null) {
                view.showTouchRecordStartTip();//显示默认
            }
            return false;
        }
        touchLength = System.currentTimeMillis() - touchDownTime;//获取按住录音键时长
        LogUtil.d("touchLength:" + touchLength);
        // Covers a release during the press tone or after a failed start; cancelling removes the
        // message created for this slice.
        if (!recorderManager.isRecording()) {
            cancelRecording();
            return true;
        }
        // For example an 800 ms hold is cancelled and, if released inside the button, shows the
        // too-short tip; a hold of 1000 ms or more is sent when released inside and cancelled when
        // outside.
        if (touchLength < 1000) {//如果小于1000毫秒，认为滑动无效.
            LogUtil.d("touchLength < 1000 if ....");
            cancelRecording();
            if (inside) {
                showTooShortTip();
            }
            if (view != null) {
                view.showTouchRecordStartTip();
            }
            viewHandler.removeCallbacks(volumeRunnable);
            viewHandler.removeCallbacks(startRecordRunnable);
        } else {
            LogUtil.d("touchLength < 1000 else ....");
            if (inside) {
                stopRecording();//先停止录音
            } else {
                cancelRecording();//取消录音
            }
        }
        return true;
    }

    /**
     * 设置是否有待停止录制的操作
     *
     * @param pending true:有待停止录制的操作
     */
    public void setStopPending(boolean pending) {
        stopPending = pending;
    }

    private void startRecording() {
        // Without a view the attempt is cancelled, which also deletes the message created at
        // finger-down.
        if (view == null) {
            cancelRecording();
            return;
        }
        LogUtil.i(TAG, "--------------------------record voice start--------------------------");
        final boolean singleChatMode = view.isSingleChatMode();

        if (sliceSender != null) {
            // Starts with a 15 000 ms limit; the listener keeps weak references so the recorder
            // does not hold the presenter or activity alive.
            recorderManager.startRecord(Integer.valueOf(15 * 1000),
                    new StartRecorderListener(this, view.getContext(), singleChatMode),msgType);
            LogUtil.d(TAG, "sliceSender voice msgId:" + sliceSender.getGroupId());
        } else {
            LogUtil.w("sliceSender is null");
        }

    }

    public boolean isRecording() {
        // Null-safe check for callers outside the touch flow.
        return recorderManager != null && recorderManager.isRecording();
    }

    public void stopRecording() {
        LogUtil.i(TAG, "--------------------------record voice end--------------------------");
        if (stopPending) {
            stopPending = false;
        }
        if (view != null) {
            view.showTouchRecordStartTip();
        }
        // Removes the pending start and volume runnables and closes the record dialog before the
        // recorder is stopped.
        resetRecordState();
        if (recorderManager.isRecording()) {
            recorderManager.stopRecord();
        }
        // The view learns the finished message id from a runnable posted on the handler, and only
        // if the view and sender still exist when it runs.
        viewHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null && sliceSender != null) {
                    view.onStopRecord(sliceSender.getGroupId());
                }
            }
        });
    }

    /**
     * Resets the UI and recorder, then removes the stored message for this slice unless its status
     * is 2.
     */
    private void cancelRecording() {
        LogUtil.i(TAG, "--------------------------record voice cancel--------------------------");
        if (view != null) {
            view.showTouchRecordStartTip();
        }
        resetRecordState();
        if (recorderManager.isRecording()) {
            recorderManager.cancelRecord();
        }
        if (sliceSender != null) {
            String cancelMsgId = sliceSender.getGroupId();
            // With no group id there is nothing to delete, so cancelling ends after resetting the
            // UI and recorder.
            if (TextUtils.isEmpty(cancelMsgId)) {
                LogUtil.w(TAG, "cancel sliceSender voice msgId is null");
                return;
            }
            DialogMsg dialogMsg = DialogMsgServiceImpl.getInstance(mApplicationContext)
                    .queryByMsgId(cancelMsgId);
            LogUtil.d(TAG, "cancel sliceSender voice msgId:" + dialogMsg);
            if (dialogMsg != null && !dialogMsg.getMsgStatus().equals(2)) {
                // The id is added before the row is deleted, so an onRecording callback for this
                // slice arriving later will not insert it again.
                cancelledMsgIds.add(cancelMsgId);
                //删除当前消息数据库
                DialogMsgServiceImpl.getInstance(mApplicationContext)
                        .deleteOneDialogMsg(cancelMsgId);
            }
        }
    }

    /**
     * 设置是否初始化录音成功
     *
     * @param value false表示失败
     */
    public void setRecorderInitSuccess(boolean value) {
        recorderInitSuccess = value;
        LogUtil.d(TAG, "mIsRecorderInitSuccess:" + value);
    }

    /**
     * 更新录音声音的大小
     */
    private void postVolumeUpdate() {
        // Schedules the next volume poll 100 ms ahead; volumeRunnable calls this again, which
        // keeps the loop going.
        viewHandler.postDelayed(volumeRunnable, 100);
    }

    /**
     * 显示录音时间太短
     */
    private void showTooShortTip() {
        // Shows the too-short scene and closes the dialog after 1000 ms; onStartRecord cancels
        // that dismissal so a new recording's dialog is not closed by it.
        LogUtil.d("short time show");
        recordDialog.setTooShortScene();
        DialogUtil.showDialog(recordDialog);
        viewHandler.postDelayed(dismissRunnable, 1000);
    }

    /**
     * 取消消失
     */
    public void cancelDismissTask() {
        if (dismissRunnable == null) {
            return;
        }
        viewHandler.removeCallbacks(dismissRunnable);
    }

    private void dismissRecordDialog() {
        if (recordDialog != null) {
            DialogUtil.dismissDialog(recordDialog);
        }
    }

    private void resetRecordState() {
        // Shared by stopRecording and cancelRecording; the null check covers calls made before the
        // handler exists.
        if (viewHandler != null) {
            viewHandler.removeCallbacks(volumeRunnable);
            viewHandler.removeCallbacks(startRecordRunnable);
        }
        dismissRecordDialog();
    }

    /**
     * Static, holding the presenter weakly, so queued messages do not keep it alive; message 1
     * asks the view to update its class-mode layout, 2 is ignored and any other is logged.
     */
    public static class ChatHandler extends Handler {

        private WeakReference<VoiceRecordPresenter> presenterRef;

        public ChatHandler(VoiceRecordPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (presenterRef != null && presenterRef.get() != null) {
                        presenterRef.get().view.updateClassModeLayout();
                    }
                }
                break;
                case 2: {
                    //暂无处理
                }
                break;
                default: {
                    LogUtil.d("do not care this message");
                }
                break;
            }
        }
    }

    /**
     * Receives recorder events; activityRef is set only when the context is a ChatActivity, and
     * without it onRecording, onCountTime and onMaxTime do nothing.
     */
    private static class StartRecorderListener implements RecorderManager.RecordCallback {
        WeakReference<VoiceRecordPresenter> presenterRef;
        WeakReference<ChatActivity> activityRef;
        private final boolean isSingleChat;

        StartRecorderListener(VoiceRecordPresenter presenter, Context context, boolean isSingleChat) {
            presenterRef = new WeakReference<>(presenter);
            if (context instanceof ChatActivity) {
                ChatActivity activity = (ChatActivity) context;
                activityRef = new WeakReference<>(activity);
            }
            this.isSingleChat = isSingleChat;
        }

        @Override
        public void onStartRecordError(int errorCode) {
            LogUtil.d(TAG, "StartRecorderListener onFailed-----errorCode=" + errorCode);
            VoiceRecordPresenter presenter = presenterRef.get();
            if (presenter == null) {
                LogUtil.w("presenter is gc...");
                return;
            }
            // Cancels first so the pre-created message is removed, then clears the init flag so
            // the next finger-down goes through the permission path.
            presenter.cancelRecording();
            presenter.setRecorderInitSuccess(false);
            if (presenter.view == null) {
                return;
            }
            // Only error codes -2 and -1001 show the permission dialog; other codes end silently
            // after the cancel.
            if (errorCode == -2
                    || errorCode == -1001) {
                presenter.showPermissionDialog(presenter.view.getContext(),
                        R.string.chat_permission_dialog_title,
                        R.string.chat_permission_dialog_message);
            }
        }

        @Override
        public void onStartRecord() {
            LogUtil.d(TAG, "StartRecorderListener -----presenter onStarted...");
            VoiceRecordPresenter presenter = presenterRef.get();
            if (presenter == null) {
                LogUtil.w("presenter is gc...");
                return;
            }
            if (presenter.view != null) {
                presenter.view.onStartRecord();
            }
            // Stops a pending too-short dismissal so it cannot close the dialog just opened for
            // this recording.
            presenter.cancelDismissTask();
            if (presenter.recordDialog != null) {
                presenter.recordDialog.resetText();
                // Starts the dialog at the lowest volume picture before the polling loop updates
                // it.
                presenter.recordDialog.setVolumePic(1);
                DialogUtil.showDialog(presenter.recordDialog);
                LogUtil.d(TAG, "StartRecorderListener-----mRecordDialog showDialog");
            }
            presenter.postVolumeUpdate();


        }

        @Override
        public void onRecording(SendData sendData, long volume, int recordSize) {
            VoiceRecordPresenter presenter = presenterRef.get();
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            if (presenter == null) {
                LogUtil.w("presenter is gc...");
                return;
            }
            // Skips slices of a recording that was cancelled and deleted, so the message is not
            // inserted again.
            if (presenter.cancelledMsgIds.contains(presenter.sliceSender.getGroupId())) {
                LogUtil.w(TAG, "don't continue insert a  dialog msg, " +
                        "it maybe cancel before first insert msg.");
                return;
            }

            // Each recorded chunk is sent through the slice sender created at finger-down, with
            // the chat mode captured when recording started.
            DialogMsgServiceImpl.getInstance(activityRef.get())
                    .sendSliceVoice(presenter.sliceSender, isSingleChat, sendData, recordSize);
        }

        @Override
        public void onRecording(byte[] buffer, int length) {
        }

        @Override
        public void onStopRecord() {
            LogUtil.d(TAG, "StartRecorderListener-----onStop");
        }

        @Override
        public void onCancelRecord() {
            LogUtil.d(TAG, "cancelRecord");
        }

        @Override
        public void onCountTime(final int seconds) {
            if (presenterRef == null || presenterRef.get() == null) {
                return;
            }
            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            final VoiceRecordPresenter presenter = presenterRef.get();
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (presenter == null || presenter.view == null || presenter.recordDialog == null) {
                        return;
                    }
                    if (presenter.view.isTouchRecordArea()) {
                        presenter.recordDialog.setTheRestRecordTime(seconds);
                    }
                }
            });
        }

        @Override
        public void onMaxTime() {
            LogUtil.d(TAG, "onMaxTime ");
            if (presenterRef == null || presenterRef.get() == null) {
                return;
            }
            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenterRef.get().isMaxTime = true;
                    presenterRef.get().stopRecording();
                    LogUtil.d(TAG, "  activity.stopRecord()");

                }
            });
        }
    }
}
