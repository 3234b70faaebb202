/*
 * Resolves the user's telephone country calling code and a localized country name. getUserAreaCode
 * first reads a code saved in shared preferences under "last.area.code". Only when that is empty
 * does getAreaCode derive one. It tries the line number if it starts with a plus, then the SIM
 * country ISO, then the locale country, and hands the ISO code to AccountApi to look up the
 * calling code. The constants pair calling codes with ISO region codes, such as "852" with "HK".
 */
package com.brirevan.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.brirevan.common.api.AccountApi;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.log.LogUtil;

import java.util.Locale;

public class AreaCodeUtil {

	public static final String DEFAULT_AREA_CODE = "86";
	public static final String DEFAULT_AREA_CODE_HK = "852";
   public static final String DEFAULT_AREA_CODE_MO = "853";
   public static final String DEFAULT_AREA_CODE_TW = "886";
    public static final String DEFAULT_AREA_CODE_IN = "62";
    public static final String DEFAULT_AREA_CODE_TH = "66";


	public static final String DEFAULT_COUNTRY = "CN";
	public static final String DEFAULT_COUNTRY_AREA_HK = "HK";
   public static final String DEFAULT_COUNTRY_AREA_MO = "MO";
   public static final String DEFAULT_COUNTRY_AREA_TW = "TW";
    public static final String DEFAULT_COUNTRY_AREA_IN = "ID";
    public static final String DEFAULT_COUNTRY_AREA_TH = "TH";


    public static final String AREA_CODE_PLUS = "+";

	/**
	 * 根据国家简称获取对应的国家名称
	 * @param context
	 * @param countryCode
	 * @return
	 */
	public static String getCountryNameByCountryCode(Context context,String countryCode) {
		String countryString = "";
		Resources resources = context.getResources();
		// The resource name is the upper-cased country code, so "hk" looks up the string resource
		// "HK" in the app package. getIdentifier returns 0 when no such resource exists, which
		// leaves the result empty.
		int id = resources.getIdentifier(countryCode.toUpperCase(Locale.ENGLISH), "string", context.getApplicationContext().getPackageName());

		if (id != 0) {
			countryString = resources.getString(id);
		} else {
			LogUtil.e("AreaCodeUtil", "countryCode " + countryCode + " is NULL!");
		}
		return countryString;
	}

	/**
	 * 获取用户当前所在国家区号
	 *
	 * @param context
	 * @return
	 */
	public static String getAreaCode(Context context) {
		String phone = getLine1Number(context);
		String code = "";
		if (phone != null && phone.startsWith(AREA_CODE_PLUS)) {

			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			try {
				// The default region is empty, so the country code comes from the "+" prefix of
				// the number itself; for example "+85212345678" gives 852.
				Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, "");
				// Appending the int to "" turns the numeric country code into a string.
				code = code + phoneNumber.getCountryCode();
			} catch (NumberParseException e) {
				LogUtil.e(e);
				// A parse failure returns null instead of falling back to the SIM or locale
				// lookup.
				code = null;
			}
		} else {
			String contryCode = getSimCountryIso(context);
			// If the SIM gives a null or empty ISO code, the locale country is used instead. Both
			// branches then use the same AccountApi lookup.
			if (TextUtils.isEmpty(contryCode)) {
				// 获取sim中国家信息失败
				contryCode = SystemLanguageUtil.getLocalCountry(context);
				code = AccountApi.getAreaCodeByContryCode(context, contryCode);
			} else {
				code = AccountApi.getAreaCodeByContryCode(context, contryCode);
			}
		}
		return code;
	}

	private static String getLine1Number(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager == null) {
			return null;
		}
		// Without READ_PHONE_STATE the number is not read, and the null result sends getAreaCode
		// down the SIM path.
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		LogUtil.d("AreaCodeUtil", "getLine1Number = " + manager.getLine1Number());
		return manager.getLine1Number();
	}

	private static String getSimCountryIso(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager == null) {
			return null;
		}
		LogUtil.d("AreaCodeUtil", "getSimCountryIso = " + manager.getSimCountryIso());
		return manager.getSimCountryIso();
	}


	/**
	 * 获取用户当前所在国家区号
	 *
	 * @param context
	 * @return
	 */
	public static String getUserAreaCode(Context context) {
		
		String code = SharedTool.getInstance(context).getString(
				"last.area.code");
		LogUtil.d("AreaCodeUtil", "LAST_AREA_CODE:" + code);
		// A saved code wins. TextUtils.isEmpty treats null and "" alike as absent.
		if (TextUtils.isEmpty(code)){
			code = getAreaCode(context);
		}
		LogUtil.d("AreaCodeUtil", "areaCode:" + code);
		return code;
	}

}
