/*
 * Callback a view implements to receive a loaded result or an error.
 */
package com.brirevan.watch.view.account.talent.view;

import com.brirevan.http.bean.CodeWapper;

public interface ITalentAccountAvailableListView<E> {

    public void onLoadComplete(E e);

    public void onError(CodeWapper codeWapper);
}
