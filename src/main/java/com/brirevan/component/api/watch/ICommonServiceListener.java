/*
 * Callback for ICommonService.getAliPayAuthInfo: onNext delivers an AliAuthBean, onError a message
 * string.
 */
package com.brirevan.component.api.watch;

import com.brirevan.component.api.watch.bean.AliAuthBean;

public interface ICommonServiceListener {
    public void onNext(AliAuthBean aliAuthBean);

    public void onError(String msg);
}
