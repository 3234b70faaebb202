/*
 * Stand-in for the Huawei push SDK (com.huawei.hms.support.api.push), which is not served here: only
 * the members the app uses. The push service delivers to the receiver by broadcast; onReceive turns
 * the broadcast into the callbacks.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.Charset;

/**
 * Receives the push service's broadcasts:
 * <ul>
 * <li>{@link #ACTION_TOKEN} with the token bytes in {@link #EXTRA_TOKEN}: onToken;</li>
 * <li>{@link #ACTION_PUSH_MESSAGE} with the message bytes in {@link #EXTRA_MESSAGE}: onPushMsg;</li>
 * <li>{@link #ACTION_NOTIFICATION_EVENT} with the event name in {@link #EXTRA_EVENT}: onEvent;</li>
 * <li>{@link #ACTION_PUSH_STATE} with {@link #EXTRA_PUSH_STATE}: onPushState.</li>
 * </ul>
 */
public class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_PUSH_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_NOTIFICATION_EVENT = "com.huawei.android.push.intent.CLICK";
    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";
    public static final String EXTRA_TOKEN = "device_token";
    public static final String EXTRA_MESSAGE = "msg_data";
    public static final String EXTRA_EVENT = "event_type";
    public static final String EXTRA_PUSH_STATE = "push_state";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN,
        PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        switch (intent.getAction()) {
            case ACTION_TOKEN: {
                byte[] token = extras.getByteArray(EXTRA_TOKEN);
                if (token != null) {
                    onToken(context, new String(token, UTF_8), extras);
                }
                break;
            }
            case ACTION_PUSH_MESSAGE: {
                byte[] msg = extras.getByteArray(EXTRA_MESSAGE);
                if (msg != null) {
                    onPushMsg(context, msg, extras);
                }
                break;
            }
            case ACTION_NOTIFICATION_EVENT: {
                String name = extras.getString(EXTRA_EVENT, Event.NOTIFICATION_OPENED.name());
                try {
                    onEvent(context, Event.valueOf(name), extras);
                } catch (IllegalArgumentException e) {
                    // not an event of this SDK
                }
                break;
            }
            case ACTION_PUSH_STATE:
                onPushState(context, extras.getBoolean(EXTRA_PUSH_STATE));
                break;
            default:
                break;
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    /**
     * Hands the message on to onPushMsg(Context, byte[], String) with the token of the extras; returns
     * false.
     */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        String token = null;
        byte[] tokenBytes = bundle == null ? null : bundle.getByteArray(EXTRA_TOKEN);
        if (tokenBytes != null) {
            token = new String(tokenBytes, UTF_8);
        }
        onPushMsg(context, msg, token);
        return false;
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
