/*
 * Carries one event-bus message: an integer type code from the constants here, an optional watch
 * id and an untyped payload. The payload is held as Object, so code that reads getData must know
 * from the type code what to cast it to. toJSON gives a serialized form through JSONUtil, and
 * toString gives a readable one.
 */
package com.brirevan.watch.third.eventbus;

import com.brirevan.watch.util.JSONUtil;

public class EventBusData {
    /**
     * The type codes are not contiguous, so check any new value against the existing ones before
     * adding it.
     */
    public static final int BATTERY = 1;
    public static final int UPDATE_NEW_VERSION = 7;
    public static final int UPDATE_CONTACTS_SUCCESS = 9;
    public static final int UPDATE_CONTACTS_FAIL = 10;
    public static final int SYSTEM_MINUTE = 11;
    public static final int SYSTEM_HOME_KEY = 12;
    public static final int WATCH_UNBIND = 13;
    public static final int CONTACT_AUTO_CALL = 15;
    public static final int REMOTE_ADD = 16;
    public static final int FORCE_UPDATE=17;
    public static final int DAILY_SPORT_DATA_CHANGE = 20;
    public static final int FUNCTION_STATUS = 26;

    private int type;
    private String watchId;
    private Object data;

    public EventBusData() {
    }

    /**
     * Leaves watchId null until setWatchId is called.
     */
    public EventBusData(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String toJSON() {
        return JSONUtil.toJSON(this);
    }

    @Override
    public String toString() {
        return "EventBusData{" +
                "type=" + type +
                ", watchId='" + watchId + '\'' +
                ", data=" + data +
                '}';
    }
}
