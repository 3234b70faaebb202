/*
 * A tab fragment asks getView for its tag before inflating and stores a new root with putView; a
 * null result means nothing is cached. The map holds strong references, so cached views stay alive
 * until removeAll.
 */
package com.brirevan.common.base;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the root views of the home tabs by fragment tag, so a tab built again reuses its view.
 * Emptied when the account changes and when home closes (removeAll).
 */
public class ViewCacheManager {
    private static volatile ViewCacheManager instance;
    private final Map<String, View> views = new HashMap<>();

    private ViewCacheManager() {
    }

    public static ViewCacheManager getInstance() {
        if (instance == null) {
            synchronized (ViewCacheManager.class) {
                if (instance == null) {
                    instance = new ViewCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * A cached view is taken off its old parent, so the fragment can attach it again.
     */
    public synchronized View getView(String tag) {
        View view = views.get(tag);
        if (view != null) {
            ViewParent parent = view.getParent();
            // A view can have only one parent, and adding one that still has a parent throws
            // IllegalStateException.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        return view;
    }

    public synchronized void putView(String tag, View view) {
        // A second put under the same tag replaces the earlier view.
        views.put(tag, view);
    }

    public synchronized void removeAll() {
        views.clear();
    }
}
