/*
 * Fetches heartbeat-detection settings from the server, starting at most one request per 24 hours,
 * and hands them to IMPhone. syncImConfig reads the last sync time from shared preferences, starts
 * the request and then stores the current time. The response callback turns each ImHeartConf into
 * a DetectConfig, multiplying its time fields by 1000, and passes the whole list to IMPhone in one
 * call. The singleton keeps the Context and IMPhone from its first creation.
 */
package com.brirevan.imphone.config;

import android.content.Context;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.im.core.common.config.DetectConfig;
import com.brirevan.im.phone.IMPhone;
import com.brirevan.imphone.bean.ImHeartConf;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ImConfigManager {

	private static final String TAG = "ImConfigManager";

	/**
	 * Preference key for the time, in epoch milliseconds, when a sync was last started.
	 */
	private static final String LAST_SYNC_TIME_KEY = "im_sync_config_time_key";

	private static ImConfigManager sInstance;

	private Context mContext;

	private IMPhone imPhone;

	private ImConfigHttpServiceProxy httpServiceProxy;

	/**
	 * Double-checked creation. On later calls the arguments are ignored and the existing instance
	 * is returned.
	 */
	public static ImConfigManager getInstance(Context mContext, IMPhone imPhone) {
		if (sInstance == null) {
			synchronized (ImConfigManager.class) {
				if (sInstance == null) {
					sInstance = new ImConfigManager(mContext, imPhone);
				}
			}
		}
		return sInstance;
	}

	private ImConfigManager(Context context, IMPhone imPhone) {
		this.imPhone = imPhone;
		mContext = context;
		httpServiceProxy = new ImConfigHttpServiceProxy(context);
	}

	public void syncImConfig(String mobileId) {
		long lastSyncTime = SharedTool.getInstance(mContext).getLong(LAST_SYNC_TIME_KEY);
		long currentTime = System.currentTimeMillis();
		// A stored value of 0 means no sync has been done, so the request always goes out. The
		// window is 24*3600*1000 = 86,400,000 ms. For example, a last sync at 10:00 and a call at
		// 09:00 the next day is 23 h apart, so the method returns early.
		if (lastSyncTime != 0 && currentTime - lastSyncTime < 24 * 3600 * 1000) {
			LogUtil.d(TAG, "do nothing when < 24 h，currentTime: " + DateFormatUtil.transferLongToDate("yyyy-MM-dd HH:mm:ss", currentTime)
					+ "  lastSyncTime: " + DateFormatUtil.transferLongToDate("yyyy-MM-dd HH:mm:ss", lastSyncTime));
			return;
		}
		requestImConfig(mobileId);

		// The time is saved right after the request is subscribed, not when it succeeds. A failed
		// request therefore still blocks another attempt for 24 hours.
		SharedTool.getInstance(mContext).saveLong(LAST_SYNC_TIME_KEY, currentTime);
	}

	private void requestImConfig(String mobileId) {
		httpServiceProxy.getImConfByMobileId(mobileId)
				.subscribe(new HttpSubscriber<List<ImHeartConf>>() {

					@Override
					public void onNext(List<ImHeartConf> imHeartConfs) {
						LogUtil.i(TAG, "getImHeartConfByMobileId successful:" + imHeartConfs);
						List<DetectConfig> detectConfigList = new ArrayList<>();
						for (ImHeartConf imHeartConf : imHeartConfs) {
							LogUtil.d(TAG, " imHeartConf： " + imHeartConf);
							// Starting from buildDefault means any DetectConfig field not set
							// below keeps its default value.
							DetectConfig detectConfig = DetectConfig.buildDefault();
							detectConfig.setNetworkTag(imHeartConf.getNetworkTag());
							// Server values are scaled by 1000, so a minHeart of 60 becomes 60000.
							detectConfig.setMinHeart(imHeartConf.getMinHeart() * 1000);
							detectConfig.setMaxHeart(imHeartConf.getMaxHeart() * 1000);
							detectConfig.setHeartStep(imHeartConf.getHeartStep() * 1000);
							detectConfig.setSuccessStep(imHeartConf.getSuccessStep() * 1000);
							detectConfig.setStableKeepTime(imHeartConf.getStableKeepTime() * 1000);
							detectConfigList.add(detectConfig);
						}
						// The list is handed over once, after the loop. An empty server list
						// results in an empty list being passed.
						imPhone.addDetectConfig(detectConfigList);
					}

					@Override
					public void onHttpError(HttpBusinessException e,
											CodeWapper wapper) {
						// Errors are only logged. Nothing is retried, and the saved sync time is
						// left unchanged.
						LogUtil.e(TAG, "getImHeartConfByMobileId failed:" + wapper);
					}
				});
	}

}
