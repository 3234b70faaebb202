/*
 * Works out which language the app should show and applies it to an Android Context. The system
 * locale comes from the platform locale list, or from the single default locale before API 24. A
 * stored language string and a follow-system flag, both read through SharedTool on each call, can
 * override it. getUserSetLocale turns the stored string into a Locale, and getStandardStrLanguage
 * reduces any locale string to one of five codes (zh-CN, zh-HK, th, in-ID, en), which
 * getFinalLanguage returns. attachBaseContext and setConfiguration write the chosen locale into a
 * Configuration.
 */
package com.brirevan.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.brirevan.common.shared.SharedTool;
import com.brirevan.log.LogUtil;

import java.util.Locale;

public class SystemLanguageUtil {

    private static final String TAG = "SystemLanguageUtil";

    /**
     * Of these public codes, getStandardStrLanguage only ever produces zh-CN, zh-HK, th, in-ID and
     * en.
     */
    public static final String LANGUAGE_ZH_MO_VALUE = "zh-MO";
    public static final String LANGUAGE_ZH_CN_VALUE = "zh-CN";
    public static final String LANGUAGE_ZH_HK_VALUE = "zh-HK";
    public static final String LANGUAGE_ZH_TW_VALUE = "zh-TW";
    public static final String LANGUAGE_EN_VALUE = "en";
    public static final String LANGUAGE_TH_VALUE = "th";
    public static final String LANGUAGE_INA_VALUE = "in-ID";
    public static final String LANGUAGE_HANT = "Hant";

    /**
     * These are substrings searched for in Locale.toString() output, which joins parts with
     * underscores and marks a script as _#Hans or _#Hant, e.g. zh_CN_#Hans.
     */
    private static final String LANGUAGE_HANS = "Hans";
    private static final String LANGUAGE_ZH_CN = "zh_CN";
    private static final String LANGUAGE_ZH_MO = "zh_MO";
    private static final String LANGUAGE_ZH_SG = "zh_SG";
    private static final String LANGUAGE_ZH_HK = "zh_HK";
    private static final String LANGUAGE_ZH_TW = "zh_TW";
    private static final String LANGUAGE_TH = "th";
    private static final String LANGUAGE_INA = "in";

    /**
     * 获取系统选用的优先语言
     */
    public static Locale getSysPreferredLocale(Context context) {
        // Only the two Chinese groups are rewritten: a system locale of zh_MO_#Hant is classed as
        // zh-HK and becomes Locale.TRADITIONAL_CHINESE (zh_TW). Locales such as th_TH or fr_FR
        // come back unchanged.
        Locale locale = getSystemLocal();
        if (LANGUAGE_ZH_CN_VALUE.equals(getStandardStrLanguage(locale.toString()))) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (LANGUAGE_ZH_TW_VALUE.equals(getStandardStrLanguage(locale.toString()))
                || LANGUAGE_ZH_HK_VALUE.equals(getStandardStrLanguage(locale.toString()))) {
            locale = Locale.TRADITIONAL_CHINESE;

        }
        return locale;
    }

    /**
     * 获取当前国家编码
     */
    public static String getLocalCountry(Context context) {
        // This is the country of the rewritten locale, so a zh_HK system reports TW. A locale
        // without a country gives an empty string.
        String localCountry = getSysPreferredLocale(context).getCountry();
        LogUtil.d(TAG, "getLocalCountry:" + localCountry);
        return localCountry;
    }

    /**
     * 获取当前语言与国家编码
     */
    public static String getLocalLanguageAndCountry(Context context) {
        Locale locale = getSysPreferredLocale(context);
        // The parts are joined with a hyphen, e.g. en_US gives en-US. A locale with no country
        // yields a trailing hyphen, such as en-.
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static Locale getSystemLocal() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The first entry of the user's ordered locale list is used, unless the brand rule
            // below picks the second.
            locale = LocaleList.getDefault().get(0);

            //OPPO 机型在有多个语言时取第二个语言
            if (LocaleList.getDefault().size() > 1 && !TextUtils.isEmpty(DeviceUtil.getPhoneBrand())
                    && DeviceUtil.getPhoneBrand().contains("OPPO")) {
                locale = LocaleList.getDefault().get(1);
            }
            LogUtil.d(TAG, "PhoneBrand:" + DeviceUtil.getPhoneBrand() + ",locale:" + locale
                    + ",getDefault().get(0):" + LocaleList.getDefault()
                    + ",getAdjustedDefault().get(0):" + LocaleList.getAdjustedDefault());
        } else {
            locale = Locale.getDefault();
            LogUtil.d(TAG, "getSystemLocal, <24 locale:" + locale);
        }
        LogUtil.d(TAG, "getSystemLocal,locale:" + locale);
        return locale;
    }

    public static String getFinalLanguage(Context context) {

        // A null context returns null instead of a standard code.
        if (context == null) {
            return null;
        }

        String strSystemLocale = getSystemLocal().toString();
        String strUserSetLocale = SharedTool.getInstance(context).getString("xtc_configuration");
        LogUtil.d(TAG, "strUserSetLocale:" + strUserSetLocale);
        // A non-empty stored string wins over the system locale and is first normalized through
        // getUserSetLocale, e.g. zh_TW becomes Locale.TRADITIONAL_CHINESE and then zh-HK. The
        // follow-system flag is not read here.
        String finalLanguage = !TextUtils.isEmpty(strUserSetLocale) ? getUserSetLocale(strUserSetLocale).toString() : strSystemLocale;

        String finalLanStr = getStandardStrLanguage(finalLanguage);
        LogUtil.d(TAG, "finalLanStr:" + finalLanStr);

        return finalLanStr;
    }

    /**
     * 设置当前上下文语言环境
     */
    public static Context attachBaseContext(Context newBase) {
        // A null context is logged and returned as null, so callers get no context back.
        if (newBase == null) {
            LogUtil.e(TAG, "attachBaseContext context is null");
            return null;
        }

        Resources resources = newBase.getResources();
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the locale is set both as the primary locale and as a one-entry
            // LocaleList. The change lives only in the returned context, so callers must use the
            // return value. getFinalLocale runs twice here, reading preferences each time.
            configuration.setLocale(getFinalLocale(newBase));
            configuration.setLocales(new LocaleList(getFinalLocale(newBase)));
            return newBase.createConfigurationContext(configuration);
        } else {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // Before API 24 the Resources of newBase are updated in place and the same context is
            // returned.
            configuration.locale = getFinalLocale(newBase);
            resources.updateConfiguration(configuration, metrics);
            return newBase;
        }
    }

    /**
     * 根据用户设置生成对应的语言环境
     */
    public static void setConfiguration(Context context) {

        if (context == null) {
            LogUtil.e(TAG, "no context, return");
            return;
        }
        // The key is read with the same spelling that getFinalLocale uses, so both depend on
        // whatever writes that key.
        boolean asSystemConfig = SharedTool.getInstance(context).getBoolean("as_system_confirguration");
        LogUtil.d(TAG, "setConfiguration,asSystemConfig:" + asSystemConfig);

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(getSetLocale(context, asSystemConfig));
            context.createConfigurationContext(configuration);
        } else {
            configuration.locale = getSetLocale(context, asSystemConfig);
        }
        // On every API level the locale reaches this context's own Resources through
        // updateConfiguration.
        resources.updateConfiguration(configuration, metrics);

    }

    /**
     * @return 设置APP语言
     */
    private static Locale getFinalLocale(Context context) {

        Locale locale;
        boolean asSystemConfig = SharedTool.getInstance(context).getBoolean("as_system_confirguration");
        // true means follow the system. Otherwise getSetLocale is called with false, so a
        // non-empty stored string is used.
        if (asSystemConfig) {
            locale = getSystemLocal();
        } else {
            locale = getSetLocale(context, false);
        }
        LogUtil.d(TAG, "getFinalLocale,locale:" + locale);
        return locale;
    }


    private static Locale getSetLocale(Context context, boolean asSystemConfig) {
        Locale locale = getSystemLocal();
        String strLocale = SharedTool.getInstance(context).getString("xtc_configuration");
        LogUtil.d(TAG, "strLocale:" + strLocale);
        // The system locale is kept when nothing is stored or when the caller asks to follow the
        // system.
        if (!TextUtils.isEmpty(strLocale) && !asSystemConfig) {
            locale = getUserSetLocale(strLocale);
        }

        return locale;
    }

    private static String getStandardStrLanguage(String strLanguage) {
        // Checks run in order and the first substring match wins; strLanguage must be non-null.
        // Examples: zh_SG gives zh-CN, zh_MO gives zh-HK, th_TH gives th, in_ID gives in-ID, and
        // fr_FR falls through to en.
        if (strLanguage.contains(LANGUAGE_ZH_CN) || strLanguage.contains(LANGUAGE_ZH_SG)
                || strLanguage.contains(LANGUAGE_HANS)) {
            return LANGUAGE_ZH_CN_VALUE;
        } else if (strLanguage.contains(LANGUAGE_ZH_TW) || strLanguage.contains(LANGUAGE_ZH_HK)
                || strLanguage.contains(LANGUAGE_ZH_MO) || strLanguage.contains(LANGUAGE_HANT)) {
            return LANGUAGE_ZH_HK_VALUE;
        } else if (strLanguage.contains(LANGUAGE_TH)) {
            return LANGUAGE_TH_VALUE;
        } else if (strLanguage.contains(LANGUAGE_INA)) {
            return LANGUAGE_INA_VALUE;
        } else {
            return LANGUAGE_EN_VALUE;
        }
    }


    private static Locale getUserSetLocale(String strLocale) {

        Locale locale;

        Locale locale_th = new Locale("th", "TH");
        Locale indonesiaLocale = new Locale("in", "ID");

        // The substring tests are case-sensitive and run in order: CN is tried before the
        // traditional regions, and th and en before in. So in_ID reaches the Indonesian branch
        // only after failing the others. Unmatched strings fall back to the system locale.
        if (strLocale.contains("CN")) {
            locale = Locale.CHINA;       //简体中文
        } else if (strLocale.contains("TW") || strLocale.contains("HK")
                || strLocale.contains("MO")) {
            locale = Locale.TRADITIONAL_CHINESE;     //繁体中文
        } else if (strLocale.contains("th")) {
            locale = locale_th;  //泰国
        } else if (strLocale.contains("en")) {
            locale = Locale.ENGLISH;    //英语
        } else if (strLocale.contains("in")) {
            locale = indonesiaLocale;
        } else {
            locale = getSystemLocal();
        }

        LogUtil.d(TAG, "getUserSetLocale:" + locale);

        return locale;
    }
}
