/*
 * Wraps each MsgRecordHttpService endpoint in a method with the same three steps: build the
 * Retrofit service from the inherited httpClient, call the endpoint, then map the HttpResponse
 * envelope to its payload with HttpRxJavaCallback. No scheduler is set here. The service
 * implementations decide threading and any post-processing, and MsgNoticeSettingServiceImpl adds
 * subscribeOn and observeOn itself.
 */
package com.brirevan.msgrecord.http;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.component.api.msgrecord.bean.HasNewMsgRecord;
import com.brirevan.component.api.msgrecord.bean.MsgNoticeSwitch;
import com.brirevan.component.api.msgrecord.bean.OfficialNotice;
import com.brirevan.component.api.msgrecord.bean.OfficialNoticeForNotification;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.msgrecord.bean.ModifyMsgBean;
import com.brirevan.msgrecord.bean.MsgNoticeImageUrl;
import com.brirevan.msgrecord.bean.SyncNetMessage;

import java.util.List;

import rx.Observable;

public class MsgRecordHttpServiceProxy extends HttpServiceProxy {

	/**
	 * The Context goes to HttpServiceProxy, and the httpClient used by every method below is
	 * inherited from it.
	 */
	public MsgRecordHttpServiceProxy(Context context) {
		super(context);
	}


	/**
	 * Emits the Integer payload of the has-new query for one mobile id.
	 */
	public Observable<Integer> hasNewRecord(String mobileId) {
		return httpClient.createService(MsgRecordHttpService.class)
				.hasNewRecord(mobileId)
				.map(new HttpRxJavaCallback<Integer>());
	}

	/**
	 * Both mobileId and lastUpdateTime become URL path segments, and Retrofit rejects a null path
	 * value, so both must be set.
	 */
	public Observable<SyncNetMessage> syncMsgRecord(String mobileId, Long lastUpdateTime) {
		return httpClient.createService(MsgRecordHttpService.class)
				.syncMsgRecord(mobileId, lastUpdateTime)
				.map(new HttpRxJavaCallback<SyncNetMessage>());
	}

	/**
	 * Sends the bean as the PUT body and emits the untyped payload.
	 */
	public Observable<Object> updateMsgRecord(ModifyMsgBean bean) {
		return httpClient.createService(MsgRecordHttpService.class)
				.updateMsgRecord(bean)
				.map(new HttpRxJavaCallback<Object>());
	}

	public Observable<OfficialNotice> getOfficialNoticeUrl(String mobileId, String activityId) {
		return httpClient.createService(MsgRecordHttpService.class)
				.getOfficialNoticeUrl(mobileId, activityId)
				.map(new HttpRxJavaCallback<OfficialNotice>());
	}

	public Observable<OfficialNotice> shareToWeiXin(String mobileId, String activityId) {
		return httpClient.createService(MsgRecordHttpService.class)
				.shareToWeiXin(mobileId, activityId)
				.map(new HttpRxJavaCallback<OfficialNotice>());
	}
	
	public Observable<OfficialNoticeForNotification> getNoticeByPushId(String pushId) {
		return httpClient.createService(MsgRecordHttpService.class)
				.getNoticeByPushId(pushId)
				.map(new HttpRxJavaCallback<OfficialNoticeForNotification>());
	}

	/**
	 * The type path segment is fixed at 0. The unwrapped switch list is then filtered and saved by
	 * MsgNoticeSettingServiceImpl.
	 */
	public Observable<List<MsgNoticeSwitch>> getMsgNoticeSetting(String watchId, String mobileId) {
		return httpClient.createService(MsgRecordHttpService.class)
				.getMsgNoticeSetting(watchId, 0)
				.map(new HttpRxJavaCallback<List<MsgNoticeSwitch>>());
	}

	/**
	 * Delegates to the interface's updateupdateNoticeSwitch endpoint, sending the switch as the
	 * PUT body.
	 */
	public Observable<Object> updateNoticeSwitch(MsgNoticeSwitch mns) {
		return httpClient.createService(MsgRecordHttpService.class)
				.updateupdateNoticeSwitch(mns)
				.map(new HttpRxJavaCallback<Object>());
	}

	/**
	 * Keyed by watch id rather than mobile id, and uses the smartwatch sync path.
	 */
	public Observable<SyncNetMessage> syncNewMsgRecord(String watchId) {
		return httpClient.createService(MsgRecordHttpService.class)
				.syncNewMsgRecord(watchId)
				.map(new HttpRxJavaCallback<SyncNetMessage>());
	}

	public Observable<List<HasNewMsgRecord>> hasNewMsgRecord() {
		return httpClient.createService(MsgRecordHttpService.class)
				.hasNewMsgRecord()
				.map(new HttpRxJavaCallback<List<HasNewMsgRecord>>());
	}

	public Observable<MsgNoticeImageUrl> getMsgImageUrl() {
		return httpClient.createService(MsgRecordHttpService.class)
				.getMsgImageUrl()
                .map(new HttpRxJavaCallback<MsgNoticeImageUrl>());
	}
}
