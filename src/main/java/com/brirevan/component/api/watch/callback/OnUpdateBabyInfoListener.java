/*
 * Implementers supply both methods; which one runs, and on which thread, is decided by whoever
 * holds and calls the listener.
 */
package com.brirevan.component.api.watch.callback;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;

/**
 * Answer of a watch settings update: the updated watch, or the server's error.
 */
public interface OnUpdateBabyInfoListener {

    void onSuccess(WatchAccount watchAccount);

    void onFail(CodeWapper codeWapper);
}
