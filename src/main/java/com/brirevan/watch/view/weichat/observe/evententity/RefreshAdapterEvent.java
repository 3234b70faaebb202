/*
 * Carries a single refresh flag, false until set, and prints it in toString.
 */
package com.brirevan.watch.view.weichat.observe.evententity;

/**
 * adapter适配器刷新
 *
 */
public class RefreshAdapterEvent {
    private boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    @Override
    public String toString() {
        return "RefreshAdapterEvent{" +
                "isRefresh=" + refresh +
                '}';
    }
}
