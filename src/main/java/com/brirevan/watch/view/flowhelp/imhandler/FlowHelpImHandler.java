/*
 * Turns incoming IM push messages about flow protection into local state. handleFlowHelpMessage
 * parses the message content into a FlowHelpEvent and stamps it with the message's watch id.
 * saveAndNotify then stores the event through FlowHelpImpl.updateLocalData and, on the main
 * thread, passes the store result to FlowHelpManager's registered listeners when the caller asked
 * for that. handleFlowOutSwitchChange reads the dataSwitch field of a switch-change message and,
 * when it equals 1, saves an empty string as that watch's flow-over tip value through
 * FlowHelpSharePreference.
 */
package com.brirevan.watch.view.flowhelp.imhandler;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.flowhelp.impl.FlowHelpImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.flowhelp.FlowHelpSharePreference;
import com.brirevan.watch.view.flowhelp.bean.FlowHelpEvent;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class FlowHelpImHandler {
	private static final int DATA_SWITCH_ON = 1;

	/**
	 * FlowHelpManager消息处理
	 */
	public static void handleFlowHelpMessage(final Context context, ImMessage imMessage, final boolean isListener) {
		FlowHelpEvent flowHelpEvent = null;
		String watchId = "";
		// Parsing and reading the watch id share one try block, so any exception leaves the event
		// null. In that case only a log line is written and nothing is saved.
		try {
			flowHelpEvent = JSONUtil.fromJSON(imMessage.getContent(), FlowHelpEvent.class);
			watchId = imMessage.getWatchId();
		} catch (Exception e) {
			LogUtil.e("FlowHelpManager error:" + e);
		}
		if (flowHelpEvent != null) {
			flowHelpEvent.setWatchId(watchId);
			LogUtil.w("flowHelpEvent:" + flowHelpEvent);
			final FlowHelpEvent finalFlowHelpEvent = flowHelpEvent;
			saveAndNotify(context,finalFlowHelpEvent,isListener);
		} else {
			LogUtil.w("flowHelpEvent error!");
		}
	}

	private static void saveAndNotify(final Context context, final FlowHelpEvent finalFlowHelpEvent, final boolean isListener){
		FlowHelpImpl flowHelpImpl = new FlowHelpImpl(context);
		flowHelpImpl.updateLocalData(finalFlowHelpEvent.getWatchId(), finalFlowHelpEvent)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<Boolean>() {
					@Override
					public void onNext(Boolean aBoolean) {
						super.onNext(aBoolean);
						LogUtil.d("storeFlowHelpData success:" + aBoolean);
						// The store result is forwarded whether it is true or false, but listeners
						// are told only when the caller passed isListener as true.
						if (isListener) {
							FlowHelpManager.notifyListeners(aBoolean, finalFlowHelpEvent);
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						LogUtil.e("storeFlowHelpData error:" + e);
					}
				});
	}

	/**
	 * 流量防护-流量防护开关状态变更
	 * 消息推送到手机后，若流量防护开关为开,则把弹窗标识符重置
	 *
	 * @param context   上下文
	 * @param imMessage IM消息
	 */
	public static void handleFlowOutSwitchChange(Context context, ImMessage imMessage) {
		try {
			JSONObject object = new JSONObject(imMessage.getContent());
			LogUtil.i("content" + object.toString());

			// getInt throws JSONException when dataSwitch is missing or not numeric, which the
			// catch below only logs. Any value other than 1 leaves the saved tip value untouched.
			int data = object.getInt("dataSwitch");
			if (data == DATA_SWITCH_ON) {
				FlowHelpSharePreference.saveShowFlowOverTip(context, imMessage.getWatchId(), "");
			}
		} catch (JSONException e) {
			LogUtil.e("handlerFlowOutSwitchChange() 出错：" + e);
		}
	}

}
