/*
 * Declares the notice-switch operations: fetch switches from the server keeping only those with an
 * icon, update one switch, and read the saved switches for a watch and mobile id.
 */
package com.brirevan.msgrecord.service;

import com.brirevan.component.api.msgrecord.bean.MsgNoticeSwitch;

import java.util.List;

import rx.Observable;

public interface MsgNoticeSettingService {
	/**
	 * 同步消息通知大开关,icon为空的数据，直接过滤掉
	 */
	Observable<List<MsgNoticeSwitch>> syncMsgNoticeSetting(String watchId, String mobileId);

	/**
	 * 修改消息通知开关
	 */
	Observable<MsgNoticeSwitch> updateNoticeSwitchAsync(MsgNoticeSwitch msgNoticeSwitch);

	Observable<List<MsgNoticeSwitch>> getLocalMsgNoticeSetting(String watchId, String mobileId);

}
