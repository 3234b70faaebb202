/*
 * Registers a PhoneStateReceiver for outgoing-call and phone-state broadcasts on the application
 * context and passes it the caller's PhoneStateListenerCallBack. register must run before
 * unregisterReceiver, because the receiver field is only assigned in register.
 */
package com.brirevan.videocall.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.brirevan.common.Constants;

public class PhoneStateListener {


  private Context mContext;
  private PhoneStateListenerCallBack callBack;
  private PhoneStateReceiver receiver;

  public PhoneStateListener(Context context) {
    mContext = context.getApplicationContext();
  }

  public void register(PhoneStateListenerCallBack callBack){
    this.callBack = callBack;
    // Each register call builds a new receiver, which unregisterReceiver later removes.
    receiver=new PhoneStateReceiver(this.callBack);
    registerReceiver();
  }


  private void registerReceiver() {

    IntentFilter intentFilter=new IntentFilter();
    intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
    intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    // Registered with a broadcaster permission, so only senders holding it reach the receiver.
    mContext.registerReceiver(receiver,intentFilter, Constants.BroadcastPermission.Permission_Name,null);
  }


  public void unregisterReceiver(){
    mContext.unregisterReceiver(receiver);
  }

}
