/*
 * Implements MsgRecordService over MsgRecordHttpServiceProxy, and most methods return the proxy's
 * Observable unchanged. Two methods work as a pair: the official-notice lookup stamps the
 * request's mobile and activity ids onto the returned notice. Sharing later reads those ids back
 * from that notice and copies only the server's status onto it.
 */
package com.brirevan.msgrecord.service.impl;

import android.content.Context;

import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.component.api.msgrecord.bean.HasNewMsgRecord;
import com.brirevan.component.api.msgrecord.bean.OfficialNotice;
import com.brirevan.component.api.msgrecord.bean.OfficialNoticeForNotification;
import com.brirevan.msgrecord.bean.ModifyMsgBean;
import com.brirevan.msgrecord.bean.MsgNoticeImageUrl;
import com.brirevan.msgrecord.bean.SyncNetMessage;
import com.brirevan.msgrecord.http.MsgRecordHttpServiceProxy;
import com.brirevan.msgrecord.service.MsgRecordService;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MsgRecordServiceImpl extends BusinessService implements MsgRecordService{
	/**
	 * Initialized after super(context), so the proxy gets the context that BusinessService's
	 * constructor left in this.context.
	 */
	private MsgRecordHttpServiceProxy httpProxy = new MsgRecordHttpServiceProxy(this.context);

	private MsgRecordServiceImpl(Context context) {
		super(context);
	}

	public static MsgRecordService getInstance(Context context) {
		return (MsgRecordService)ServiceFactory.getBusinessService(context, MsgRecordServiceImpl.class);
	}

	@Override
	public Observable<Object> updateMsgRecordAsync(ModifyMsgBean modifyMsgBean) {
		return httpProxy.updateMsgRecord(modifyMsgBean);
	}

	@Override
	public Observable<Integer> hasNewRecord(String mobileId) {
		return httpProxy.hasNewRecord(mobileId);
	}

	@Override
	public Observable<SyncNetMessage> syncMsgRecordAsync(String mobileId, Long lastUpdateTime) {
		return httpProxy.syncMsgRecord(mobileId, lastUpdateTime);
	}

	@Override
	public Observable<OfficialNotice> getOfficialNoticeUrlAsync(final String mobileId, final String activityId) {
		return httpProxy.getOfficialNoticeUrl(mobileId, activityId).map(new Func1<OfficialNotice, OfficialNotice>() {
			@Override
			public OfficialNotice call(OfficialNotice officialNotice) {
				return fillIds(officialNotice);
			}
			// A null notice passes through untouched. Otherwise the ids used in the request are
			// written onto it; for example, a request for activity a9 yields a notice whose
			// getActivityId() is a9.
			public OfficialNotice fillIds(OfficialNotice officialNotice){
				if (officialNotice != null) {
					officialNotice.setMobileId(mobileId);
					officialNotice.setActivityId(activityId);
				}
				return officialNotice;
			}
		});
	}

	@Override
	public Observable<OfficialNotice> shareOfficialNoticeToWeiXinAsync(final OfficialNotice officialNotice) {
		// The ids are read when this method is called, before subscription, so the notice must
		// already hold them, as the official-notice lookup above provides.
		return httpProxy.shareToWeiXin(officialNotice.getMobileId(),officialNotice.getActivityId()).map(new Func1<OfficialNotice, OfficialNotice>() {
			@Override
			public OfficialNotice call(OfficialNotice notice) {
				return updateStatus(notice);
			}

			// Returns the caller's notice, not the server's. Only the status is copied, so every
			// other field keeps its earlier value.
			public OfficialNotice updateStatus(OfficialNotice notice){
				officialNotice.setStatus(notice.getStatus());
				return officialNotice;
			}
		});

	}

	@Override
	public Observable<OfficialNoticeForNotification> getNoticeByPushIdAsync(String pushId) {
		return httpProxy.getNoticeByPushId(pushId);
	}

	@Override
	public Observable<SyncNetMessage> syncNewMsgRecrdAsync(String watchId) {
		return httpProxy.syncNewMsgRecord(watchId);
	}

	@Override
	public Observable<List<HasNewMsgRecord>> hasNewMsgRecord() {
		return httpProxy.hasNewMsgRecord();
	}

	@Override
	public Observable<MsgNoticeImageUrl> getMsgImageUrl() {
		return httpProxy.getMsgImageUrl();
	}
}
