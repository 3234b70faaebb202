/*
 * Callback reporting a completed delete with its result, or an error wrapper.
 */
package com.brirevan.watch.view.account.talent.view;

import com.brirevan.http.bean.CodeWapper;

public interface ITalentAccountDeleteView<E> {

    public void onDeleteSuccess(E e);

    public void onError(CodeWapper codeWapper);
}
