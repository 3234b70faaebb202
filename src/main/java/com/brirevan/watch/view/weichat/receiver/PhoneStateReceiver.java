package com.brirevan.watch.view.weichat.receiver;

public class PhoneStateReceiver extends android.content.BroadcastReceiver {
}
