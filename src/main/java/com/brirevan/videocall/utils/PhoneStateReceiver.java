/*
 * Turns call broadcasts into PhoneStateListenerCallBack calls. An outgoing-call broadcast is
 * reported at once; any other broadcast installs a fresh telephony PhoneStateListener, whose
 * call-state changes map to the idle, off-hook and ringing callbacks. The phoneStateListener field
 * keeps the last listener installed, so it can be detached before the next one is attached.
 */
package com.brirevan.videocall.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.brirevan.log.LogUtil;

/**
 * 监听手机电话状态
 */

public class PhoneStateReceiver extends BroadcastReceiver {
    private final String TAG = PhoneStateReceiver.class.getSimpleName();

    private PhoneStateListenerCallBack callBack;

    /**
     * Kept across broadcasts because the same registered receiver instance handles every
     * broadcast.
     */
    private android.telephony.PhoneStateListener phoneStateListener;

    // 电话状态变化时通知的回调
    PhoneStateReceiver(PhoneStateListenerCallBack callBack) {
        this.callBack = callBack;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.d(TAG, "PhoneStateReceiver action: " + action);
        LogUtil.d(TAG, "PhoneStateReceiver getResultData: " + getResultData());
        //如果是去电
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
            String phone = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            LogUtil.d(TAG, "去电  PhoneStateReceiver EXTRA_PHONE_NUMBER: " + phone);
            // The dialled number is only logged; the callback gets no arguments.
            callBack.onOutGoingCall();
        } else {
            //来电
            TelephonyManager tManager = (TelephonyManager) context
                    .getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tManager != null) {
                // Detaching the old listener first means each state change fires the callback
                // once, not once per phone-state broadcast received so far.
                if (phoneStateListener != null) {
                    tManager.listen(phoneStateListener, android.telephony.PhoneStateListener.LISTEN_NONE);
                }
                phoneStateListener = new android.telephony.PhoneStateListener() {

                    @Override
                    public void onCallStateChanged(int state, String incomingNumber) {
                        super.onCallStateChanged(state, incomingNumber);
                        switch (state) {
                            //电话挂断
                            case TelephonyManager.CALL_STATE_IDLE:
                                LogUtil.d(TAG, "挂断");
                                callBack.onCallStateIdea();
                                break;
                            //电话接听
                            case TelephonyManager.CALL_STATE_OFFHOOK:
                                LogUtil.d(TAG, "接听");
                                callBack.onCallStateOffHook();
                                break;
                            case TelephonyManager.CALL_STATE_RINGING:
                                LogUtil.d(TAG, "响铃:来电号码" + incomingNumber);
                                callBack.onCallStateRing();
                                break;
                            // Unknown states are ignored.
                            default:
                                break;
                        }
                    }
                };
                // LISTEN_CALL_STATE limits the listener to call-state changes.
                tManager.listen(phoneStateListener, android.telephony.PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }


}
