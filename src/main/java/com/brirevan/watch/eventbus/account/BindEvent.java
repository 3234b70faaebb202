/*
 * Carries a WatchAccount as an event payload; it can be given to the constructor, or set later
 * through the setter after the no-argument constructor.
 */
package com.brirevan.watch.eventbus.account;

import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * 绑定手表事件
 */
public class BindEvent {

    private WatchAccount watchAccount;

    public BindEvent() {
    }

    public BindEvent(WatchAccount watchAccount) {
        this.watchAccount = watchAccount;
    }

    public WatchAccount getWatchAccount() {
        return watchAccount;
    }

    public void setWatchAccount(WatchAccount watchAccount) {
        this.watchAccount = watchAccount;
    }
}
