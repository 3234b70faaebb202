/*
 * Carries one flag telling listeners whether a new version exists; like any boolean field it
 * starts false until setHasNewVersion is called.
 */
package com.brirevan.watch.eventbus.update;

/**
 * 有新版本
 */
public class NewVersionEvent {
    boolean hasNewVersion;

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    @Override
    public String toString() {
        return "NewVersionEvent{" +
                "hasNewVersion=" + hasNewVersion +
                '}';
    }
}
