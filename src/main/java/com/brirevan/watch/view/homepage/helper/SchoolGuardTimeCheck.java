/*
 * Works out where the current time of day falls in a school's guard schedule and compares stored
 * message times for a watch. getDate and parseDate turn "HH:mm:ss" strings into Dates that all
 * fall on the same epoch day, so comparisons between them use only the time of day.
 * getGuardPeriodState builds four boundaries from a SchoolPeriod and its offsets, then places the
 * current time among them. isSameDay and isBeforeUpdate each read a stored message time through
 * HomePageImController. isSameDay checks it against today, and isBeforeUpdate checks it against
 * the watch's latest school guard update.
 */
package com.brirevan.watch.view.homepage.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.view.homepage.controller.HomePageImController;
import com.brirevan.watch.view.schoolguard.helper.SgDataUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Description :
 * <p>
 * <p>校园守护的时间判断工具类</p>
 **/

public class SchoolGuardTimeCheck {
	private static final String TAG = "SchoolGuardTimeCheck";

	//按 HH:mm:ss 解析时间
	public static Date parseDate(String str) {
		// Only time fields are parsed, so the result lands on 1 January 1970 in the default time
		// zone; malformed input is logged and yields null.
		Date date = null;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
			date = dateFormat.parse(str);
		} catch (ParseException e) {
			LogUtil.d("ParseDate Exception ==> " + e);
		}
		return date;
	}

	public static Date parseDateTime(String str) {
		// Returns null on unparseable input; DateFormat.parse reads from the start and may ignore
		// trailing text.
		Date date = null;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.getDefault());
			date = dateFormat.parse(str);
		} catch (ParseException e) {
			LogUtil.d("ParseDate Exception ==> " + e);
		}
		return date;
	}
	public static boolean isSameDay(Context context,String watchId) {
		Boolean canUse = false;
		Boolean needTouch = false;
		Boolean flag = false;

		// A stored time of 0 means there is nothing to compare, and the method reports true in
		// that case.
		Long createTime = HomePageImController.getMessageTime(context, watchId, 0L);

		if (createTime == 0) {
			return true;
		}

		Long currentTime = System.currentTimeMillis();

		// Formatting and reparsing drops milliseconds; the calendar fields below are then read in
		// the default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String createDateStr = format.format(createTime);
		String currentDateStr = format.format(currentTime);

		Date createDate = null;
		try {
			createDate = format.parse(createDateStr);
		} catch (ParseException e) {
			LogUtil.e("ParseException ==> " + e);
		}
		Date currentDate = null;
		try {
			currentDate = format.parse(currentDateStr);
		} catch (ParseException e) {
			LogUtil.e("ParseException ==> " + e);
		}

		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();


		if (createDate != null && currentDate != null) {

			c1.setTime(createDate);
			c2.setTime(currentDate);

			// Year and month are chained into the day test because the day of the month alone
			// would match the same day in other months.
			Boolean isYearEqual = (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR));
			Boolean isMonthEqual = (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)) && isYearEqual;
			flag = (c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)) && isMonthEqual;
		}

		return flag;

	}

	/**
	 *
	 * time 上次消息更新的时间
	 * lastUpdateTime 手表最后一次更新的时间
	 * 若 lastUpdateTime > time 则说明是最新一次上课出勤状态
	 */
	//是否上课前的出勤状态更新
	public static boolean isBeforeUpdate(Context context,String watchId) {

		// Both times are cut to whole seconds and compared strictly, so equal timestamps return
		// false.
		String lastUpdateTimeStr = DateFormatUtil.format("yyyy-MM-dd HH:mm:ss",
				SgDataUtil.getLatestUpdateTime(SchoolGuardServiceImpl.getSchoolGuardService(context), watchId));
		Date lastUpdate = parseDateTime(lastUpdateTimeStr);

		Long updateTime = HomePageImController.getMessageTime(context, watchId, 1L);
		String timeStr = DateFormatUtil.format("yyyy-MM-dd HH:mm:ss", updateTime);
		Date time = parseDateTime(timeStr);
		return lastUpdate.after(time);
	}

	private static Date getDate(String str) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		Date date = null;
		try {
			date = simpleDateFormat.parse(str);
		} catch (ParseException e) {
			LogUtil.w(e.toString());
		}

		return date;
	}

	public static String getGuardPeriodState(SchoolPeriod schoolPeriod) {

		// A missing period or an empty morning start, afternoon end or ltgh value falls back to
		// the first state rather than failing.
		if (schoolPeriod == null
				|| TextUtils.isEmpty(schoolPeriod.getMorningStart())
				|| TextUtils.isEmpty(schoolPeriod.getAfternoonEnd())
				|| TextUtils.isEmpty(schoolPeriod.getLtgh())) {
			LogUtil.e(TAG, "SchoolPeriod data is wrong...");
			return "Before_guard_morning_start";
		}

		Calendar endTimeCalendar = Calendar.getInstance();

		// Offsets are divided by 60 before being added as minutes, so they are read as seconds and
		// truncated toward zero: -1800 becomes -30 minutes and 90 becomes 1 minute.
		int morning_start_advance = schoolPeriod.getMorningStartOffset();
		int morning_end_delay = schoolPeriod.getMorningEndOffset();
		int afternoon_start_advance = schoolPeriod.getAfternoonStartOffset();

		Date inSubBoundary = getDate(schoolPeriod.getMorningStart());
		Date inAftBoundary = getDate(schoolPeriod.getAfternoonEnd());
		Date outAftBoundary = getDate(schoolPeriod.getLtgh());
		if (inSubBoundary == null || inAftBoundary == null || outAftBoundary == null) {
			LogUtil.e(TAG, "SchoolPeriod data is wrong...");
			return "Before_guard_morning_start";
		}

		//开始提醒时间
		//上午开始时间
		endTimeCalendar.setTime(inSubBoundary);
		endTimeCalendar.add(Calendar.MINUTE, morning_start_advance / 60); // 提前
		Date sms_inSubBoundary = endTimeCalendar.getTime();

		// 上午结束时间
		endTimeCalendar.setTime(inSubBoundary);
		endTimeCalendar.add(Calendar.MINUTE, morning_end_delay / 60); // 延后
		Date sms_TransBoundary = endTimeCalendar.getTime();

		// 下午开始时间
		endTimeCalendar.setTime(inAftBoundary);
		endTimeCalendar.add(Calendar.MINUTE, afternoon_start_advance / 60); // 提前
		Date sms_inAftBoundary = endTimeCalendar.getTime();

		// 下午结束时间
		endTimeCalendar.setTime(outAftBoundary);
		Date sms_outAftBoundary = endTimeCalendar.getTime();

		// Reformatting now as HH:mm:ss and reparsing puts it on the same epoch day as the
		// boundaries, so only the time of day is compared.
		String currentDate = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(SystemDateUtil.getCurrentDate());
		Date currentTime = parseDate(currentDate);
		if (sms_inSubBoundary == null || sms_TransBoundary == null || sms_inAftBoundary == null
				|| sms_outAftBoundary == null || currentTime == null) {
			return "Before_guard_morning_start";
		}

		// Each test is strict; for example, with a morning start of 08:00:00 and an offset of
		// -1800, a time of 07:45:00 is past 07:30:00 and becomes Morning_guard_time if the next
		// boundary is later.
		if (currentTime.before(sms_inSubBoundary)) {
			//现在到早上出勤前
			return "Before_guard_morning_start";
		} else if (currentTime.after(sms_inSubBoundary) && currentTime.before(sms_TransBoundary)) {
			//现在到早上放学后
			return "Morning_guard_time";
		} else if (currentTime.after(sms_TransBoundary) && currentTime.before(sms_inAftBoundary)) {
			//现在到下午上课前
			return "Guard_middle_time";
		} else if (currentTime.after(sms_inAftBoundary) && currentTime.before(sms_outAftBoundary)) {
			//现在到放学后
			return "Afternoon_guard_time";
		} else if (currentTime.after(sms_outAftBoundary)) {
			return "After_guard_afternoon_end";
		}

		// Reached when the current time equals a boundary exactly or no range matches, and
		// reported as before the morning start.
		return "Before_guard_morning_start";
	}
}
