/*
 * Holds at most one track listener and one navigation-state listener in static fields and forwards
 * dispatched events to them. Setting a listener replaces the previous one, and clearing it stops
 * delivery. Dispatching with no listener registered does nothing.
 */
package com.brirevan.location.view.helper;

import com.brirevan.component.api.location.listener.LocationTrackListener;

/**
 * 保存轨迹和导航状态监听，并向其分发事件
 */
public class LocationEventManager {

    /**
     * Shared by every caller in the process; the listener stays referenced until it is cleared or
     * replaced.
     */
    private static LocationTrackListener trackListener;

    public static void setTrackListener(LocationTrackListener listener) {
        trackListener = listener;
    }

    public static void clearTrackListener() {
        trackListener = null;
    }

    public static void dispatchTrackUpdate(Integer type, String id) {
        if (trackListener != null) {
            trackListener.onTrackUpdate(type, id);
        }
    }

    private static NavigationStateListener navigationStateListener;

    public static void setNavigationStateListener(NavigationStateListener listener) {
        navigationStateListener = listener;
    }

    public static void clearNavigationStateListener() {
        navigationStateListener = null;
    }

    public static void dispatchNavigationState(String name) {
        if (navigationStateListener != null) {
            navigationStateListener.onNavigationStateUpdate(name);
        }
    }

    public interface NavigationStateListener {
        void onNavigationStateUpdate(String name);
    }
}
