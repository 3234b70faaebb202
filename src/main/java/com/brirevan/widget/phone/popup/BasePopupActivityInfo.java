/*
 * Base record of a queued popup. A subclass changes popupLevel in its constructor, and the manager
 * reads it through getPopupLevel.
 */
package com.brirevan.widget.phone.popup;

import java.util.HashMap;

/**
 * What PopupActivityManager queues: the popup level (the queue it waits in) and a map of values
 * the popup activity hands back to its callbacks.
 */
public class BasePopupActivityInfo {

    /**
     * One of PopupActivityManager.Less / Normal / More / Most.
     */
    protected int popupLevel = PopupActivityManager.Normal;

    /**
     * getMap returns this same instance, so entries a caller puts are seen by whoever reads it
     * later.
     */
    protected HashMap<String, Object> map = new HashMap<>();

    public int getPopupLevel() {
        return popupLevel;
    }

    public HashMap<String, Object> getMap() {
        return map;
    }

    @Override
    public String toString() {
        // Uses the runtime subclass's simple name, so log lines tell popup types apart.
        return getClass().getSimpleName() + "{popupLevel=" + popupLevel + ", map=" + map + '}';
    }
}
