/*
 * Declares the Retrofit endpoints for message records, official notices, notice switches and the
 * notice cover image. Each method returns an rx Observable of HttpResponse carrying the payload,
 * and each path placeholder is filled from the @Path argument of the same name.
 * MsgRecordHttpServiceProxy builds an implementation from this interface and unwraps each response
 * into its payload.
 */
package com.brirevan.msgrecord.http;

import com.brirevan.component.api.msgrecord.bean.HasNewMsgRecord;
import com.brirevan.component.api.msgrecord.bean.MsgNoticeSwitch;
import com.brirevan.component.api.msgrecord.bean.OfficialNotice;
import com.brirevan.component.api.msgrecord.bean.OfficialNoticeForNotification;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.msgrecord.bean.ModifyMsgBean;
import com.brirevan.msgrecord.bean.MsgNoticeImageUrl;
import com.brirevan.msgrecord.bean.SyncNetMessage;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface MsgRecordHttpService {

	/**
	 * 同步消息记录信息
	 */
	@GET("/notice/updates/{mobileId}/{lastUpdateTime}")
	Observable<HttpResponse<SyncNetMessage>> syncMsgRecord(@Path("mobileId") String mobileId, @Path("lastUpdateTime") Long lastUpdateTime);

	/*
	 * 是否有新的消息记录
	 */
	@GET("/notice/hasnew/{mobileId}")
	Observable<HttpResponse<Integer>> hasNewRecord(@Path("mobileId") String mobileId);

	/*
	 * 修改已读时间/简单修改消息记录内容
	 */
	@PUT("/notice")
	Observable<HttpResponse<Object>> updateMsgRecord(@Body ModifyMsgBean msgBean);

	/**
	 * 通知栏同步最新消息
	 */
	@GET("/smartwatch/notice/updates/new/{watchId}")
	Observable<HttpResponse<SyncNetMessage>> syncNewMsgRecord(@Path("watchId") String watchId);

	/**
	 * 官方消息
	 */
	@GET("/activity/activityInfo/{mobileId}/{activityId}")
	Observable<HttpResponse<OfficialNotice>> getOfficialNoticeUrl(@Path("mobileId") String mobileId, @Path("activityId") String activityId);

	/**
	 * Takes the same two path values as the activity-info request. The service layer keeps only
	 * the status of the returned notice and copies it onto the caller's notice.
	 */
	@GET("/activity/shareWeiXin/{mobileId}/{activityId}")
	Observable<HttpResponse<OfficialNotice>> shareToWeiXin(@Path("mobileId") String mobileId, @Path("activityId") String activityId);

	/**
	 * Fetches the notification form of an official notice by push id, which is handed to callers
	 * without further mapping.
	 */
	@GET("/smartwatch/activitypush/getPushVO/{pushId}")
	Observable<HttpResponse<OfficialNoticeForNotification>> getNoticeByPushId(@Path("pushId")String pushId);

	/**
	 * 获取消息通知设置
	 */
	@GET("/smartwatch/mobileswitch/{watchId}/{type}")
	Observable<HttpResponse<List<MsgNoticeSwitch>>> getMsgNoticeSetting(@Path("watchId") String watchId, @Path("type") int type);

	/**
	 * 通知栏是否有新消息
	 */
	@GET("/smartwatch/notice/hasnew")
	Observable<HttpResponse<List<HasNewMsgRecord>>> hasNewMsgRecord();

	/**
	 * 修改消息通知状态
	 */
	@PUT("/smartwatch/mobileswitch")
	Observable<HttpResponse<Object>> updateupdateNoticeSwitch(@Body MsgNoticeSwitch mns);

	/**
	 * Takes no path or body values and returns the bean holding the message-record cover image
	 * URL.
	 */
	@GET("/smartwatch/mobileinit/notice")
	Observable<HttpResponse<MsgNoticeImageUrl>> getMsgImageUrl();

}
