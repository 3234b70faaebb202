/*
 * Carries the WatchAccount for a watch-switch event. Unlike BindEvent it has no no-argument
 * constructor, so the account is given at creation and can later be replaced through the setter.
 */
package com.brirevan.watch.eventbus.account;

import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * 切换手表事件
 */
public class WatchIndexChangeEvent {

    private WatchAccount watchAccount;

    public WatchIndexChangeEvent(WatchAccount watchAccount) {
        this.watchAccount = watchAccount;
    }

    public WatchAccount getWatchAccount() {
        return watchAccount;
    }

    public void setWatchAccount(WatchAccount watchAccount) {
        this.watchAccount = watchAccount;
    }
}
