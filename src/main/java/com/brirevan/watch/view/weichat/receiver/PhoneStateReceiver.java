/*
 * Maps telephony broadcasts to a PhoneState of calling, ringing or idle and passes a new
 * PhoneState to the chat module's observer manager for each broadcast.
 */
package com.brirevan.watch.view.weichat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.weichat.bean.PhoneState;
import com.brirevan.watch.view.weichat.observe.ChatModuleObserverManager;

/**
 * 通话状态：来电、接通、去电时通知聊天界面停止语音播放和录音，挂断时通知空闲
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    private static final String TAG = "PhoneStateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        int state;
        // An outgoing-call broadcast counts as calling without reading EXTRA_STATE. For any other
        // intent, ringing and off-hook are mapped, and everything else becomes idle, including a
        // missing extra.
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            state = PhoneState.STATE_CALLING;
        } else {
            String extraState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(extraState)) {
                state = PhoneState.STATE_RINGING;
            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(extraState)) {
                state = PhoneState.STATE_CALLING;
            } else {
                state = PhoneState.STATE_IDLE;
            }
        }
        LogUtil.d(TAG, "phone state:" + state);
        PhoneState phoneState = new PhoneState();
        phoneState.setState(state);
        ChatModuleObserverManager.getInstance().notifyObservers(phoneState, 1);
    }
}
