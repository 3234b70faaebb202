/*
 * Result callback for ICommonService.dealH5HttpRequest: onNext receives an H5HttpResponse, onError
 * a message string.
 */
package com.brirevan.component.api.watch;

import com.brirevan.component.api.watch.bean.H5HttpResponse;

public interface ICommonH5HttpServiceListener {
    void onNext(H5HttpResponse response);

    void onError(String errMsg);
}
