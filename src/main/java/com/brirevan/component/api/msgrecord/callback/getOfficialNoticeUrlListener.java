package com.brirevan.component.api.msgrecord.callback;

import com.brirevan.component.api.msgrecord.bean.OfficialNotice;

/**
 * Description : 获取新消息Url地址请求回调
 *
 */

public interface getOfficialNoticeUrlListener {
    /**
     * 正常返回消息内容
     *
     * @param officialNotice 新消息内容
     */
    void onNext(OfficialNotice officialNotice);

    /**
     * 返回异常
     *
     * @param errorMessage 错误原因
     */
    void onHttpError(String errorMessage);
}
