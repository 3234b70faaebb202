/*
 * Keeps notice switches in step between the server and local storage. The sync path downloads
 * switches, drops those without an icon, stamps the mobile id and saves the rest through
 * MsgNoticeSettingDao. The update path writes a switch locally only after the server call emits.
 * The local path queries the DAO on an io thread. All three paths share the DAO and the HTTP
 * proxy.
 */
package com.brirevan.msgrecord.service.impl;

import android.content.Context;

import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.component.api.msgrecord.bean.MsgNoticeSwitch;
import com.brirevan.log.LogUtil;
import com.brirevan.msgrecord.dao.MsgNoticeSettingDao;
import com.brirevan.msgrecord.http.MsgRecordHttpServiceProxy;
import com.brirevan.msgrecord.service.MsgNoticeSettingService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MsgNoticeSettingServiceImpl extends BusinessService implements MsgNoticeSettingService {

	private static final String TAG = "MsgNoticeSettingService";
	/**
	 * Field initializers run after super(context), so this.context already holds whatever
	 * BusinessService's constructor left there.
	 */
	private MsgNoticeSettingDao msgNoticeSettingDao = new MsgNoticeSettingDao(this.context);

	private MsgRecordHttpServiceProxy httpProxy = new MsgRecordHttpServiceProxy(this.context);

	public static MsgNoticeSettingService getInstance(Context context) {

		return (MsgNoticeSettingService) ServiceFactory.getBusinessService(context, MsgNoticeSettingServiceImpl.class);
	}

	private MsgNoticeSettingServiceImpl(Context context) {
		super(context);
	}

	@Override
	public Observable<List<MsgNoticeSwitch>> syncMsgNoticeSetting(final String watchId, final String mobileId) {
		return httpProxy.getMsgNoticeSetting(watchId, mobileId)
				.map(new Func1<List<MsgNoticeSwitch>, List<MsgNoticeSwitch>>() {
					@Override
					public List<MsgNoticeSwitch> call(List<MsgNoticeSwitch> msgRecordPushSwitches) {
						return filterValid(msgRecordPushSwitches);
					}

					// A null list stays null. Switches with a null icon are logged and dropped,
					// and each kept one gets the caller's mobileId; for example, three switches
					// with one null icon give a list of two.
					public List<MsgNoticeSwitch> filterValid(List<MsgNoticeSwitch> msgNoticeSwitches){
						if (msgNoticeSwitches != null) {
							List<MsgNoticeSwitch> validSwitches = new ArrayList<>();
							for (MsgNoticeSwitch msgNoticeSwitch : msgNoticeSwitches) {
								if (msgNoticeSwitch.getIcon() != null) {
									msgNoticeSwitch.setMobileId(mobileId);
									validSwitches.add(msgNoticeSwitch);
								} else {
									LogUtil.d("错误开关数据："+ msgNoticeSwitch.toString());
								}
							}


							return validSwitches;
						};

						return null;

					}
		}).map(new Func1<List<MsgNoticeSwitch>, List<MsgNoticeSwitch>>() {
					@Override
					public List<MsgNoticeSwitch> call(List<MsgNoticeSwitch> msgRecordPushSwitches) {
						return persist(msgRecordPushSwitches);
					}

					// Runs after filtering, so only switches that have an icon and a mobile id are
					// saved. A null list skips the save and passes through.
					public List<MsgNoticeSwitch> persist(List<MsgNoticeSwitch> msgNoticeSwitches){
						if (msgNoticeSwitches != null) {
							LogUtil.d(TAG,"downPushSwitch  msgRecordPushSwitches.size:" + msgNoticeSwitches.size());
							msgNoticeSettingDao.saveSwitches(msgNoticeSwitches);
						};

						return msgNoticeSwitches;

					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<MsgNoticeSwitch> updateNoticeSwitchAsync(final MsgNoticeSwitch msgNoticeSwitch){
		return httpProxy.updateNoticeSwitch(msgNoticeSwitch)
				.map(new Func1<Object, MsgNoticeSwitch>() {
					@Override
					public MsgNoticeSwitch call(Object o) {
						return saveSwitch(o);
					}

					// Runs only after the server call emits. The server payload is ignored, and
					// the caller's own switch is written to the DAO and returned as is. No
					// schedulers are set, so the caller chooses threads.
					public MsgNoticeSwitch saveSwitch(Object o){
						msgNoticeSettingDao.updateSwitch(msgNoticeSwitch);
						return msgNoticeSwitch;
					}
				}).doOnError(new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
					}
				});
	}

	@Override
	public Observable<List<MsgNoticeSwitch>> getLocalMsgNoticeSetting(String watchId, String mobileId) {
		// Observable.just builds the query parameter at call time, and it takes mobileId before
		// watchId. The DAO's query function then runs in map on an io thread, and results arrive
		// on the main thread.
		return Observable.just(msgNoticeSettingDao.new NoticeSwitchQueryParam(mobileId, watchId))
				.map(msgNoticeSettingDao.getQueryFunc())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
}
