package com.brirevan.msgrecord.service;

import com.brirevan.msgrecord.bean.CallsToRemindTip;

import java.util.List;

import rx.Observable;

/**
 * 提醒接打电话
 */

public interface CallsToRemindService {

    /**
     * 获取最新提醒接打电话信息
     */
    Observable<List<CallsToRemindTip>> getLatestChargeTip();

}
