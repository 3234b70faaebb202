/*
 * Carries a flag saying whether there is new content, together with the watch it concerns. It is a
 * plain value object that is posted through EventBus to its subscribers.
 */
package com.brirevan.watch.view.telinquiry.bean;

public class CheckFareTrafficRedPointEvent {

    /**
     * 有消息没有
     */
    private boolean hadNew;

    /**
     * Identifies the watch that the hadNew flag applies to.
     */
    private String watchId;

    public CheckFareTrafficRedPointEvent(boolean hadNew, String watchId){
        this.hadNew = hadNew;
        this.watchId = watchId;
    }

    public boolean getHadNew() {
        return hadNew;
    }

    public void setHadNew(boolean hadNew) {
        this.hadNew = hadNew;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }
}
