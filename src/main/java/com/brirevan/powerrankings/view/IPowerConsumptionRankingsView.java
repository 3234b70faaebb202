package com.brirevan.powerrankings.view;

import com.brirevan.http.bean.CodeWapper;

/**
 * 类描述：IPowerConsumptionRankingsView
 */

public interface IPowerConsumptionRankingsView<E> {

    /** 加载数据完成*/
    void onLoadComplete(final E records,int type, long batteryTime);

    /** 加载数据错误*/
    void onError(CodeWapper codeWapper);

}
