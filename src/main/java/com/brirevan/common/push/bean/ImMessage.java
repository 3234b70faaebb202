/*
 * Plain holder of one business push with getters and setters; it carries the nested
 * ImNotification, and its toString prints every field, with the notification printed through that
 * type's own toString.
 */
package com.brirevan.common.push.bean;

/**
 * A business push of the IM channel (the JSON payload of a message): its type, the watch it is
 * about, its content (JSON text read by the handler of the type), its time and the notification to
 * show.
 */
public class ImMessage {
    /**
     * type is an Integer, so a message without one holds null rather than 0, and callers that
     * compare it must handle null.
     */
    private Integer type;
    private String watchId;
    /**
     * content is kept as raw text; nothing here parses it.
     */
    private String content;
    /**
     * timestamp is a boxed Long and is likewise null when absent.
     */
    private Long timestamp;
    private ImNotification notification;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public ImNotification getNotification() {
        return notification;
    }

    public void setNotification(ImNotification notification) {
        this.notification = notification;
    }

    @Override
    public String toString() {
        return "ImMessage{" +
                "type=" + type +
                ", watchId='" + watchId + '\'' +
                ", content='" + content + '\'' +
                ", timestamp=" + timestamp +
                ", notification=" + notification +
                '}';
    }
}
