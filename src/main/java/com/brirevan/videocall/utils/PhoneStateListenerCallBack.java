/*
 * Callbacks PhoneStateReceiver uses to report outgoing calls and the idle, off-hook and ringing
 * call states.
 */
package com.brirevan.videocall.utils;

public interface PhoneStateListenerCallBack {

  /**
   * 电话拨号的接通
   */
  void onCallStateOffHook();

  /**
   * 电话拨号去电
   */
  void onOutGoingCall();

  /**
   * 电话挂断的状态
   */
  void onCallStateIdea();

  /**
   * 来电振铃的状态
   */
  void onCallStateRing();

}
