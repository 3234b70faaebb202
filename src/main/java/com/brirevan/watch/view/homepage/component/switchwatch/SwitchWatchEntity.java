/*
 * Plain data holder for one watch-switcher entry: setters fill the id, name, type and editable
 * flag, and toString prints every field for logging.
 */
package com.brirevan.watch.view.homepage.component.switchwatch;

/**
 * One entry of the watch switcher: a bound watch (id and name) or the "add a watch" entry,
 * told apart by type; editable entries can be moved in edit mode.
 */
public class SwitchWatchEntity {

    private String watchId;
    private String name;
    /**
     * Tells a bound watch from the add-a-watch entry; nothing in this class checks its value.
     */
    private int type;
    /**
     * Entries start editable, so only an explicit setEditable(false) keeps one from being moved in
     * edit mode.
     */
    private boolean editable = true;
    private boolean showRemind;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** Whether the entry shows the reminder mark. */
    public boolean isShowRemind() {
        return showRemind;
    }

    @Override
    public String toString() {
        return "SwitchWatchEntity{watchId='" + watchId + "', name='" + name + "', type=" + type
                + ", editable=" + editable + ", showRemind=" + showRemind + "}";
    }
}
