/*
 * Helpers for the app-manager screens: building the switch query, converting between checkbox
 * states and 0/1 switch values, and creating a default forbid period. They also parse its HH:mm
 * times and check whether an edited forbid period duplicates an existing one. The duplicate check
 * parses each stored JSON string into a ForbidBean and compares it with the edited bean, skipping
 * the bean with the same id.
 */
package com.brirevan.watchappmanager.util;

import android.text.TextUtils;

import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.system.bean.ForbidBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watchappmanager.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 描述:AppManager中的Util方法
 *
 */
public class AppManagerUtils {

	public static final int START = 0;
	public static final int END = 1;

	/**
	 * 创建SwitchParam对象
	 */
	public static SwitchParam createSwitchParam(String watchId) {
		// Type 8 matches the value the presenter passes to its local switch queries.
		SwitchParam param = new SwitchParam();
		param.setWatchId(watchId);
		param.setType(8);
		return param;
	}

	/**
	 * 判断Switch状态
	 */
	public static boolean isValueZero(Integer status) {
		// Null counts as neither zero nor one, so both isValueZero and isValueOne return false for
		// it.
		if (status == null) {
			return false;
		}
		return status == 0;
	}

	/**
	 * 状态取反，true为0；false为1
	 */
	public static int invertCheckedValue(boolean isCheck) {
		LogUtil.d("isCheck:" + isCheck);
		// Inverse of checkedValue: a checked box gives 0, an unchecked one gives 1.
		return isCheck ? 0 : 1;
	}

	/**
	 * 判断Switch状态
	 */
	public static boolean isValueOne(Integer status) {
		if (status == null) {
			return false;
		}
		return status == 1;
	}

	/**
	 * 状态正常，true为1；false为0
	 */
	public static int checkedValue(boolean isCheck) {
		LogUtil.d("isCheck:" + isCheck);
		return isCheck ? 1 : 0;
	}

	/**
	 * 写入一个默认ForbidBean
	 */
	public static ForbidBean createDefaultForbidBean() {
		ForbidBean forbidBean = new ForbidBean();
		// A null id matches no stored id in isConflict, so a bean built here is compared against
		// every stored period.
		forbidBean.setId(null);
		forbidBean.setBeginTime(ResUtil.getString(BuildConfigApi.getApplicationContext(), R.string.forbid_default_begin_time));
		forbidBean.setEndTime(ResUtil.getString(BuildConfigApi.getApplicationContext(), R.string.forbid_default_end_time));
		forbidBean.setEnable(1);
		forbidBean.setWeeks(31);
		forbidBean.setAction(2);
		return forbidBean;
	}

	/**
	 * 解析时分
	 */
	public static int[] parseHourMinute(String timeStr) {
		// On a parse failure, whatever was set before the failure stays. "7:30" gives {7, 30} and
		// "abc" gives {0, 0}. "9" gives {9, 0}, because reading the missing minute part throws
		// after the hour is stored.
		int[] temp = {0, 0};
		if (TextUtils.isEmpty(timeStr)) {
			return temp;
		}
		try {
			String[] time = timeStr.split(":");
			temp[0] = Integer.parseInt(time[0]);
			temp[1] = Integer.parseInt(time[1]);
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return temp;
	}

	/**
	 * 返回当天该时分的毫秒数
	 */
	public static Long parseTimeMillis(String timeStr) {
		if (timeStr == null) {
			return null;
		}
		// Parsing "HH:mm" alone gives a date on 1 January 1970, so today's year, month and day are
		// read first and written back. "08:30" becomes today at 08:30:00.000 local time. Null
		// input or a parse failure returns null.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(SystemDateUtil.getCurrentDate().getTime());
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		try {
			cal.setTime(new SimpleDateFormat("HH:mm",Locale.getDefault()).parse(timeStr));
			cal.set(Calendar.YEAR,year);
			cal.set(Calendar.MONTH,month);
			cal.set(Calendar.DAY_OF_MONTH,day);
		} catch (ParseException e) {
			LogUtil.e(e);
			return null;
		}
		return cal.getTimeInMillis();
	}

	/**
	 * 判断时间是否有冲突
	 */
	public static boolean hasConflict(List<String> originNotChangedDataList, ForbidBean updateBean) {

		//判断禁用时间是否为空
		if (CollectionUtil.isEmpty(originNotChangedDataList)) {
			LogUtil.d("no repeat");
			return false;
		}

		//解析禁用时间
		List<ForbidBean> forbidBeans = parseForbidBeans(originNotChangedDataList);

		//为空直接返回
		if (CollectionUtil.isEmpty(forbidBeans)) {
			LogUtil.w("no beans");
			return false;
		}

		//逐个判断是否与更新的bean冲突
		for (ForbidBean bean : forbidBeans) {
			// Returns true on the first stored period that isConflict reports. Periods match only
			// on equal begin, end and weeks values, so 08:00–10:00 and 09:00–11:00 are not
			// reported.
			if (isConflict(bean, updateBean)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 解析ForbidBeans
	 */
	private static List<ForbidBean> parseForbidBeans(List<String> forbidStrs) {
		List<ForbidBean> forbidBeans = new ArrayList<>();
		for (String data : forbidStrs) {
			if (TextUtils.isEmpty(data)) {
				continue;
			}
			ForbidBean bean = JSONUtil.fromJSON(data, ForbidBean.class);
			if (bean == null) {
				continue;
			}

			forbidBeans.add(bean);
		}
		return forbidBeans;
	}

	/**
	 * 判断时间点是否冲突
	 */
	private static boolean isConflict(ForbidBean originBean, ForbidBean updateBean) {
		if (originBean == null || updateBean == null) {
			LogUtil.w("originBean==null || updateBean==null");
			return false;
		}

		// Skips the stored bean that is the one being edited. A stored bean with a null id is
		// always compared.
		if (originBean.getId() != null && originBean.getId().equals(updateBean.getId())) {
			LogUtil.d("自身不需要比较");
			return false;
		}

		if (!isSameTime(originBean.getBeginTime(), updateBean.getBeginTime())) {
			LogUtil.d("begin time is not same");
			return false;
		}

		if (!isSameTime(originBean.getEndTime(), updateBean.getEndTime())) {
			LogUtil.d("end time is not same");
			return false;
		}

		if (!originBean.getWeeks().equals(updateBean.getWeeks())) {
			LogUtil.d("week is not same");
			return false;
		}

		return true;
	}

	/**
	 * 判断时间是否一致
	 */
	private static boolean isSameTime(String originTime, String updateTime) {
		// An empty or null time on either side counts as the same, so the result then rests on the
		// other fields.
		if (TextUtils.isEmpty(originTime) || TextUtils.isEmpty(updateTime)) {
			LogUtil.w("originTime or updateTime is error");
			return true;
		}
		if (originTime.equals(updateTime)) {
			LogUtil.w("time is same");
			return true;
		}
		return false;
	}
}
