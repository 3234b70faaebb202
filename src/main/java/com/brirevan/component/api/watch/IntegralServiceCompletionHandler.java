/*
 * Callback for IIntegralService.getOfficialUrlFromNetAsync: onNext gets an IntegralOfficialBean,
 * onHttpError an error message string.
 */
package com.brirevan.component.api.watch;

import com.brirevan.component.api.watch.bean.IntegralOfficialBean;

public interface IntegralServiceCompletionHandler {
    void onNext(IntegralOfficialBean bean);

    void onHttpError(String errMsg);

}
