/*
 * Handles taps on a voice message bubble. It refuses while a video call is active or while the
 * message is still arriving or has failed to arrive, stops whatever the shared PlayControlManager
 * is playing, and then either toggles the tapped message off or starts playing its local file. The
 * static playingMsgId and isPlaying fields are shared by every listener instance, so a tap on one
 * bubble can end the state left by another. Playback callbacks update the message's reading flag
 * and read state, and report each change back through OnNextListener.
 */
package com.brirevan.watch.view.weichat.business;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.api.VideoCallApi;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.VoiceMsg;
import com.brirevan.watch.view.weichat.manager.voiceplay.PlayControlManager;
import com.brirevan.watch.view.weichat.observe.ChatModuleObserverManager;
import com.brirevan.watch.view.weichat.observe.evententity.ChatHint;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;

/**
 * description:语音点击
 */
public class VoiceClickListener implements View.OnClickListener {
    private static final String TAG = "VoiceClickListener";
    private Context context;
    private VoiceMsg voiceMsg;
    /**
     * Id of the message whose playback last started. It is static so that all bubble listeners see
     * the same value, and notifyPlayStop resets it to null.
     */
    public static String playingMsgId;
    /**
     * Set to true in onClick before playback is requested, and again in onStart. Only
     * notifyPlayStop clears it.
     */
    public static boolean isPlaying;
    private OnNextListener listener;

    public VoiceClickListener(Context context, ChatMsg chatMsg, OnNextListener listener) {
        this.context = context;
        this.voiceMsg = (VoiceMsg) chatMsg;
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
        // Voice playback is blocked during a video call: the toast is shown for 2000 ms and no
        // playback state changes.
        if (VideoCallApi.inVideoCall()) {
            ToastUtil.toastNormal(R.string.chat_is_video_phone_running_tip, 2000);
            return;
        }
        LogUtil.i(TAG, "on item click,voiceMsg:" + voiceMsg);
        // 状态 5、4：正在接收或接收失败
        if(voiceMsg.getState() == DialogMsg.Status.RECEIVE_FAIL
                || voiceMsg.getState() == DialogMsg.Status.RECEIVING) {
            LogUtil.d(TAG, "refresh play voice ,is receiving or receive fail");
            return;
        }
        // The player is stopped before any branch is chosen, so every tap that passes the checks
        // above ends the current playback, including the toggle-off case below.
        stopPlayer();
        // Tapping the message that is currently playing acts as a stop toggle: its item is redrawn
        // as idle and the shared state is cleared, without starting playback again.
        if(isPlaying && null != playingMsgId && playingMsgId.equals(voiceMsg.getMsgId())) {
            LogUtil.d(TAG, "refresh play voice currentMsgId.equals(voiceMsg.getMsgId() --stopVoice");
            notifyItemChange(voiceMsg.getMsgId(), false);
            notifyPlayStop();
            return;
        }
        // A message still flagged as reading is only redrawn as idle here. The shared state is
        // cleared only when it belongs to a different message.
        if (voiceMsg.isReading()) {
            LogUtil.d(TAG, "refresh play voice voiceMsg.isReading() --stopVoice");
            notifyItemChange(voiceMsg.getMsgId(), false);
            //如果正在播放的不是当前语音
            if (null != playingMsgId && !playingMsgId.equals(voiceMsg.getMsgId())) {
                notifyPlayStop();
            }
        } else {
            // Clears the previous message's playing state before this one starts, then marks
            // playback as active before the file checks run.
            notifyPlayStop();
            isPlaying = true;
            String localPath = voiceMsg.getLocalPath();
            // Playback is requested only for a non-empty path that names an existing file. Either
            // failure is only logged.
            if(!(TextUtils.isEmpty(localPath))){
                if(new File(voiceMsg.getLocalPath()).exists()) {
                    playVoice();
                }else {
                    LogUtil.e(TAG, "voice file is not exist,local path:" + localPath);
                }
            }else{
                LogUtil.e(TAG, "voice msg file local path is null");
            }
        }

    }
    /**
     *@Description: (停止语音播放)
     *
     */
    private void stopPlayer() {
        LogUtil.d(TAG, "stop media player .");
        PlayControlManager.getInstance().stop();
    }

    /**
     *@Description: (播放语音)
     *
     */
    private void playVoice() {
        PlayControlManager         playControlManager = PlayControlManager.getInstance();
        PlayControlManager.PlayCallback playCallback  = new PlayControlManager.PlayCallback() {
            // When playback begins, the message is marked as reading and recorded as the playing
            // one, and its item is redrawn as playing. At a current volume of 0, a ChatHint is
            // also posted to ChatModuleObserverManager.
            @Override
            public void  onStart() {
                LogUtil.d(TAG, "refresh play voice playVoice onStart");
                voiceMsg.setReading(true);
                isPlaying = true;
                if (playControlManager.getCurrentVolume() == 0) {
                    ChatHint chatHint = new ChatHint();
                    chatHint.setHintType(0);
                    chatHint.setHintType(0);
                    ChatModuleObserverManager.getInstance().notifyObservers(chatHint,
                            2);
                }
                playingMsgId = voiceMsg.getMsgId();
                notifyItemChange(playingMsgId, true);
            }

            // On completion, a message still in RECEIVED first triggers onNext while its state is
            // unchanged. It is then marked READED both in memory and through DialogMsgServiceImpl,
            // and redrawn. For any other state the audio mode is restored instead.
            @Override
            public void onComplete() {
                LogUtil.d(TAG, "refresh play voice playVoice onComplete");
                voiceMsg.setReading(false);
                if (voiceMsg.getState() == DialogMsg.Status.RECEIVED) {
                    if (listener != null) {
                        listener.onNext(voiceMsg);
                    }
                    voiceMsg.setState(DialogMsg.Status.READED);
                    DialogMsgServiceImpl.getInstance(context).readWeiChatMsg(voiceMsg.getMsgId());
                    notifyItemChange(voiceMsg.getMsgId(), false);
                } else {
                    playControlManager.restoreAudioMode();
                }
                notifyPlayStop();
            }

            // A stopped playback also marks a RECEIVED message as read. Unlike onComplete, it
            // neither calls onNext nor restores the audio mode.
            @Override
            public void onStop() {
                LogUtil.d(TAG, "refresh play voice playVoice onStop");
                voiceMsg.setReading(false);
                if (voiceMsg.getState() == DialogMsg.Status.RECEIVED) {
                    voiceMsg.setState(DialogMsg.Status.READED);
                    DialogMsgServiceImpl.getInstance(context).readWeiChatMsg(voiceMsg.getMsgId());

                }
                notifyPlayStop();
            }

        };

        LogUtil.i(TAG, voiceMsg.getMsgId() + ",play voice local path:" + voiceMsg.getLocalPath());

        // The listener sees the message before playback is requested, so it sees it before onStart
        // sets the reading flag.
        if(listener != null) {
            listener.beforeClickPlayVoice(voiceMsg);
        }

        playControlManager.playVoice(voiceMsg.getLocalPath(), playCallback);
    }
    /**
     *@Description: (语音播放停止时调用)
     *
     */
    private void notifyPlayStop() {
        // Redraws whichever message was recorded as playing as idle, then resets both shared
        // fields. If no message was recorded, the listener receives a null id.
        LogUtil.d(TAG, "refresh play voice notifyViewPlayStop:" + playingMsgId);
        isPlaying = false;
        notifyItemChange(playingMsgId, false);
        playingMsgId = null;
    }
    /**
     *@param msgId 消息id
     *@param isPlay 是否正在播放
     *@Description: (通知item改变)
     *
     */
    private void notifyItemChange(String msgId, boolean isPlay) {
        if (listener != null) {
            listener.onNotifyItemChange(msgId, isPlay);
        }
    }

    /**
     * beforeClickPlayVoice runs just before playback is requested, onNext after a RECEIVED voice
     * message plays to completion, and onNotifyItemChange whenever a message's playing state needs
     * redrawing.
     */
    public interface OnNextListener {
        void beforeClickPlayVoice(VoiceMsg voiceMsg);

        void onNext(VoiceMsg voiceMsg);

        void onNotifyItemChange(String msgId, boolean isPlay);
    }
}
