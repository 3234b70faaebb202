/*
 * Robolectric lifecycle plugin that repairs EventBus's default instance between tests. Before each
 * test's application is set up, it takes the main-thread poster's lock and polls the poster's
 * queue until it is empty. It then clears handlerActive, so the next main-thread post schedules a
 * new message instead of waiting on one that was dropped.
 */
package com.brirevan.watch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Each test starts as in a new process: Robolectric drops the main-thread messages an earlier test
 * left, and with them the one EventBus's main-thread poster was waiting for. The poster would then
 * never deliver a main-thread event posted from another thread (a server answer) again, so its
 * queue is emptied and it is set idle before each test.
 */
public class MainPosterReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Object bus = field(EventBus.class, "defaultInstance").get(null);
            // No default bus yet means no poster has queued anything, so there is nothing to
            // reset.
            if (bus == null) {
                return;
            }
            Object poster = field(EventBus.class, "mainThreadPoster").get(bus);
            // The reset holds the poster's own lock, so a post from another thread cannot be
            // queued halfway through it.
            synchronized (poster) {
                Object queue = field(HandlerPoster.class, "queue").get(poster);
                Method poll = queue.getClass().getDeclaredMethod("poll");
                poll.setAccessible(true);
                while (poll.invoke(queue) != null) {
                    // a post of the earlier test
                }
                // With handlerActive false, the next post sends a fresh handler message and
                // delivery resumes.
                field(HandlerPoster.class, "handlerActive").setBoolean(poster, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
