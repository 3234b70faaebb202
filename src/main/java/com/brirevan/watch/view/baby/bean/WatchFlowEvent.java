/*
 * Mutable holder for a traffic-upgrade notice about one watch: an int type, the watch id and three
 * text fields, each filled through its setter and read through its getter, with toString listing
 * all five for logging.
 */
package com.brirevan.watch.view.baby.bean;

/**
 * 注释：流量升级监听事件
 *
 */
public class WatchFlowEvent {

    private int type; // 事件类型
    private String watchId;

    /**
     * The toast text, traffic figure and timestamp are kept as unparsed strings; nothing here
     * checks them, and each stays null until its setter is called.
     */
    private String toast;
    private String overStream;
    private String timestamp;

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

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public String getOverStream() {
        return overStream;
    }

    public void setOverStream(String overStream) {
        this.overStream = overStream;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "WatchFlowEvent{" +
                "type=" + type +
                ", watchId='" + watchId + '\'' +
                ", toast='" + toast + '\'' +
                ", overStream='" + overStream + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
