/*
 * Declares a single hook that is given a watch account's new and previous versions to check
 * whether the watch number changed.
 */
package com.brirevan.watch.service.account;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;

public interface WatchNumberService {

    /**
     * 检测手表号码是否发生变化
     *
     * @param context
     * @param newWatchAccount
     * @param oldWatchAccount
     */
    void checkChangeNumber(Context context, WatchAccount newWatchAccount, WatchAccount oldWatchAccount);

}
