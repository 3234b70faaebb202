/*
 * Holds a recorded video's file path, a capture path and a length, each filled in through its
 * setter.
 */
package com.brirevan.watch.view.weichat.observe.evententity;

public class ChatRecordVideoEvent {
    private String recordVideoPath;
    private String videoCapturePath;
    private long videoLength;

    /**
     * Returns "" instead of null, so callers can use the path without a null check; an unset path
     * and an empty one look the same.
     */
    public String getRecordVideoPath() {
        if (recordVideoPath == null) {
            return "";
        }
        return recordVideoPath;
    }

    public void setRecordVideoPath(String recordVideoPath) {
        this.recordVideoPath = recordVideoPath;
    }

    /**
     * Same empty-string fallback as the record path.
     */
    public String getVideoCapturePath() {
        if (videoCapturePath == null) {
            return "";
        }
        return videoCapturePath;
    }

    public void setVideoCapturePath(String videoCapturePath) {
        this.videoCapturePath = videoCapturePath;
    }

    public long getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }

    @Override
    public String toString() {
        return "ChatRecordVideoEvent{" +
                "recordVideoPath='" + recordVideoPath + '\'' +
                ", videoCapturePath='" + videoCapturePath + '\'' +
                ", videoLength='" + videoLength + '\''+
                '}';
    }
}
