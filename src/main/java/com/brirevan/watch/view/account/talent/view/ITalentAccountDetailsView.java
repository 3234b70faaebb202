/*
 * Callback delivering loaded details of type E, or an error wrapper on failure.
 */
package com.brirevan.watch.view.account.talent.view;

import com.brirevan.http.bean.CodeWapper;

public interface ITalentAccountDetailsView<E> {

    public void onLoadComplete(E e);

    public void onError(CodeWapper codeWapper);
}
