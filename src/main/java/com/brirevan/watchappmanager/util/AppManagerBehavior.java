/*
 * Sends app-manager click analytics through BehaviorUtil.clickEvent under one module name,
 * choosing the event by an action code. Callers pass one of the four public action constants. The
 * app name always goes into the event data, and the switch value only for switch and Wi-Fi clicks.
 */
package com.brirevan.watchappmanager.util;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

/**
 * 描述:More功能埋点
 *
 */
public class AppManagerBehavior {
	/** 模块名称  **/
	private static final String MODULE_NAME = "App_manager";

	private static final String APP_NAME = "Appname";

	private static final String SWITCH = "Switch";

	private static final String CLICK_SWITCH = "More_AppManage_Switch";
	private static final String CLICK_WIFI = "More_AppManage_Wifi";
	private static final String CLICK_TIME = "More_AppManage_Time";
	private static final String CLICK_URL = "More_AppManage_Url";


	public static final int ACTION_SWITCH = 1;
	public static final int ACTION_WIFI = 2;
	public static final int TIME = 3;
	public static final int ACTION_URL = 4;

	/**
	 * 功能点点击
	 */
	public static void recordClick(Context context, int action, @Nullable String switchData, @Nullable String appname) {
		LogUtil.d("action:" + action + " switchData:" + switchData + " appName:" + appname);

		HashMap<String, String> map = new HashMap<>();
		// HashMap accepts null, so a missing app name or switch value is put into the map as a
		// null value.
		map.put(APP_NAME,appname);
		switch (action) {
			case ACTION_SWITCH:
				map.put(SWITCH,switchData);
				BehaviorUtil.clickEvent(context, CLICK_SWITCH, MODULE_NAME,map);
				break;

			case ACTION_WIFI:
				map.put(SWITCH,switchData);
				BehaviorUtil.clickEvent(context, CLICK_WIFI, MODULE_NAME,map);
				break;

			case TIME:
				BehaviorUtil.clickEvent(context, CLICK_TIME, MODULE_NAME,map);
				break;

			case ACTION_URL:
				BehaviorUtil.clickEvent(context, CLICK_URL, MODULE_NAME,map);
				break;

			// Any other code, for example 5, is only logged and no event is sent.
			default:
				LogUtil.w("other action:" + action);
				break;
		}
	}
}
