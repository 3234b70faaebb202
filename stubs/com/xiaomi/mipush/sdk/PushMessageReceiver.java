/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which is not served here: only the members
 * the app uses. The push service delivers to the receiver by broadcast; onReceive turns the broadcast
 * into the callbacks.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Receives the push service's broadcasts:
 * <ul>
 * <li>{@link #ACTION_RECEIVE_MESSAGE} with {@link #EXTRA_MESSAGE}: a pass-through message, or the click
 * on a shown notification;</li>
 * <li>{@link #ACTION_MESSAGE_ARRIVED} with {@link #EXTRA_MESSAGE}: a notification was shown;</li>
 * <li>{@link #ACTION_COMMAND_RESULT} with {@link #EXTRA_COMMAND}: a command's result; a "register"
 * result also goes to onReceiveRegisterResult.</li>
 * </ul>
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.ERROR";
    public static final String EXTRA_MESSAGE = "key_message";
    public static final String EXTRA_COMMAND = "key_command";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        // The callbacks run right here inside onReceive, on the receiver's main thread, where the
        // Xiaomi SDK hands the broadcast to a service and calls them off the UI thread; long work
        // in an override therefore blocks the main thread in this stub.
        switch (intent.getAction()) {
            case ACTION_RECEIVE_MESSAGE: {
                MiPushMessage message = serializable(intent, EXTRA_MESSAGE, MiPushMessage.class);
                if (message == null) {
                    return;
                }
                if (message.getPassThrough() == 1) {
                    onReceivePassThroughMessage(context, message);
                } else if (message.isNotified()) {
                    onNotificationMessageClicked(context, message);
                } else {
                    onReceiveMessage(context, message);
                }
                break;
            }
            case ACTION_MESSAGE_ARRIVED: {
                MiPushMessage message = serializable(intent, EXTRA_MESSAGE, MiPushMessage.class);
                if (message != null) {
                    onNotificationMessageArrived(context, message);
                }
                break;
            }
            case ACTION_COMMAND_RESULT: {
                MiPushCommandMessage command = serializable(intent, EXTRA_COMMAND, MiPushCommandMessage.class);
                if (command != null) {
                    onCommandResult(context, command);
                    if ("register".equals(command.getCommand())) {
                        onReceiveRegisterResult(context, command);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    private static <T> T serializable(Intent intent, String key, Class<T> type) {
        Serializable value = intent.getSerializableExtra(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /**
     * A message that is neither pass-through nor a notification click.
     */
    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
