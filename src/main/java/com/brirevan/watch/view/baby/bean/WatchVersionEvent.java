/*
 * Immutable event with a watch id and an action code. The three-argument constructor also stores
 * step, but step has no getter here, so subscribers can read only the watch id and the action.
 */
package com.brirevan.watch.view.baby.bean;

/**
 * 手表版本事件：7 有新版本，4、12、13 版本提示消失
 */
public class WatchVersionEvent {

    private String watchId;

    private int action;//事件动作

    private int step;//手表下载相关参数

    public WatchVersionEvent(String watchId, int action) {
        this.watchId = watchId;
        this.action = action;
    }

    public WatchVersionEvent(String watchId, int action, int step) {
        this.watchId = watchId;
        this.action = action;
        this.step = step;
    }

    public String getWatchId() {
        return watchId;
    }

    public int getAction() {
        return action;
    }
}
