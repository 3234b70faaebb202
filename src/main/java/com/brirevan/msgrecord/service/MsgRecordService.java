/*
 * Declares the async message-record operations, each returning an rx Observable, plus three
 * callback interfaces that pair a success payload with a CodeWapper failure. MsgRecordServiceImpl
 * implements it by delegating to MsgRecordHttpServiceProxy. shareOfficialNoticeToWeiXinAsync
 * expects a notice whose mobile and activity ids are already filled, as getOfficialNoticeUrlAsync
 * does.
 */
package com.brirevan.msgrecord.service;

import com.brirevan.component.api.msgrecord.bean.HasNewMsgRecord;
import com.brirevan.component.api.msgrecord.bean.OfficialNotice;
import com.brirevan.component.api.msgrecord.bean.OfficialNoticeForNotification;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.msgrecord.bean.ModifyMsgBean;
import com.brirevan.msgrecord.bean.MsgNoticeImageUrl;
import com.brirevan.msgrecord.bean.SyncNetMessage;

import java.util.List;

import rx.Observable;

public interface MsgRecordService {

	/**
	 * 更新已读时间
	 */
	Observable<Object> updateMsgRecordAsync(final ModifyMsgBean modifyMsgBean);

	/**
	 * 是否有新的消息记录
	 */
	Observable<Integer> hasNewRecord(String mobileId);

	/**
	 * 同步消息记录
	 */
	Observable<SyncNetMessage> syncMsgRecordAsync(String mobileId, Long lastUpdateTime);

	/**
	 * 获取官方消息的网页URL
	 */
	Observable<OfficialNotice> getOfficialNoticeUrlAsync(String mobileId, String activityId);

	/**
	 * 分享官方消息到微信
	 */
	Observable<OfficialNotice> shareOfficialNoticeToWeiXinAsync(OfficialNotice officialNotice);

	/**
	 * Fetches the notification form of an official notice by its push id.
	 */
	Observable<OfficialNoticeForNotification> getNoticeByPushIdAsync(String pushId);

	/**
	 * 同步新消息
	 */
	Observable<SyncNetMessage> syncNewMsgRecrdAsync(String watchId);

	/**
	 * 通知栏是否有新消息
	 */
	Observable<List<HasNewMsgRecord>>  hasNewMsgRecord();

	/**
	 * 获取消息记录封面图
	 */
	Observable<MsgNoticeImageUrl>  getMsgImageUrl();

	/**
	 * Callback form for a message-record sync: success receives the SyncNetMessage, failure
	 * receives the error wrapper.
	 */
	interface OnMsgRecordListener {
		/**
		 * @param msgRecords 消息记录列表
		 */
		void onSuccess(SyncNetMessage msgRecords);

		/**
		 * @param codeWapper 错误信息
		 */
		void onFail(CodeWapper codeWapper);
	}

	/**
	 * Callback for the official-notice page result, split into success and a CodeWapper failure.
	 */
	interface OnOfficialNoticeListener {
		/**
		 * @param  URL 官方消息网页
		 */
		void onSuccess(OfficialNotice URL);

		/**
		 * @param codeWapper 错误信息
		 */
		void onFail(CodeWapper codeWapper);
	}

	interface OnOfficialNoticeForNotificationListener {
		void onSuccess(OfficialNoticeForNotification officialNoticeForNotification);

		/**
		 * @param codeWapper 错误信息
		 */
		void onFail(CodeWapper codeWapper);
	}
}
