/*
 * Callback reporting whether a change succeeded, passing the error wrapper on failure.
 */
package com.brirevan.watch.view.account.talent.view;

import com.brirevan.http.bean.CodeWapper;

public interface ITalentAccountChangeView<E> {

    public void onChangeSuccess();

    public void onChangeError(CodeWapper codeWapper);
}
