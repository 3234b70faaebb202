/*
 * Collects each PushMessage that arrives in the received-message broadcast into a static list,
 * which tests search by message text.
 */
package com.brirevan.im.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevan.im.core.app.bean.PushMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands for the app's receiver of received IM messages in the tests.
 */
public class MessageReceiver extends BroadcastReceiver {

    /**
     * Copy-on-write, so a search can iterate while broadcasts add to the list.
     */
    static final List<PushMessage> MESSAGES = new CopyOnWriteArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        PushMessage message = intent.getParcelableExtra("data");
        if (message != null) {
            MESSAGES.add(message);
        }
    }

    static PushMessage find(String text) {
        for (PushMessage message : MESSAGES) {
            // Compares against the bytes decoded in the platform charset and returns the first
            // match. Messages without bytes are skipped.
            if (message.getMsg() != null && text.equals(new String(message.getMsg()))) {
                return message;
            }
        }
        return null;
    }
}
