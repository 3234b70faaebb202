/*
 * Forwards events from other modules to ChatModuleObserverManager observers, using Context in
 * neither method. A real-time forbidden notice is packed into a RealTimeForbiddenEvent and sent
 * with code 9. A baby update sends only the watchId String, with code 11.
 */
package com.brirevan.component.serviceimpl.weichat;

import android.content.Context;

import com.brirevan.component.api.weichat.IExternalChatObserver;
import com.brirevan.watch.view.weichat.observe.ChatModuleObserverManager;
import com.brirevan.watch.view.weichat.observe.evententity.RealTimeForbiddenEvent;

public class ChatModuleObserverServiceImpl implements IExternalChatObserver {
    @Override
    public void sendRealTimeForbiddenNotify(Context context, String watchId, int duration, long startTime, int status) {
        RealTimeForbiddenEvent forbiddenEvent = new RealTimeForbiddenEvent();

        forbiddenEvent.setWatchId(watchId);
        forbiddenEvent.setDuration(duration);
        forbiddenEvent.setStartTime(startTime);
        forbiddenEvent.setStatus(status);

        // Observers have to tell the payloads apart by this code, because code 9 carries an event
        // object and code 11 carries a String.
        ChatModuleObserverManager.getInstance().notifyObservers(forbiddenEvent, 9);

    }

    @Override
    public void sendBabyUpdateEvent(Context context, String watchId) {
        ChatModuleObserverManager.getInstance().notifyObservers(watchId, 11);
    }
}
