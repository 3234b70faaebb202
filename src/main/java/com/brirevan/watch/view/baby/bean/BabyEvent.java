/*
 * Event value holding a watch id and an action code, both set once in the constructor and only
 * read back through getters, so an instance does not change after it is posted; toString prints
 * both fields for logging.
 */
package com.brirevan.watch.view.baby.bean;

/**
 * 手表信息，事件类
 */
public class BabyEvent {
    public static final int DOWNLOAD_HEAD_SUCCESS = 2;//下载头像成功
    public static final int UPLOAD_HEAD_FAIL = 3;//上传头像失败
    public static final int BABY_INFO_STATUS_CHANGE = 4;//宝贝信息状态改变

    private String watchId;//手表id

    private int action;//事件动作，如 BABY_INFO_STATUS_CHANGE


    public BabyEvent(String watchId, int action) {
        this.watchId = watchId;
        this.action = action;
    }

    public String getWatchId() {
        return watchId;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "BabyEvent{" +
                "watchId='" + watchId + '\'' +
                ", action=" + action +
                '}';
    }
}
