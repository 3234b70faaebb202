/*
 * Builds the language and time-zone choice lists for watch settings from Android string-array
 * resources. Each language entry pairs a fixed id with the name and tip found at the same
 * LanguageIndex position in watch_language and watch_language_tip. Both arrays must therefore stay
 * parallel and hold at least five entries. getWatchLanguageList fits the list to the watch series,
 * and getAllLanguageList returns all five languages. getLanguageTips searches either list for one
 * id's tip. getTimeZoneList pairs watch_timezone names with fixed offset strings.
 */
package com.brirevan.watch.view.watchsetting.controller;

import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.watchsetting.bean.TimeZone;
import com.brirevan.watch.view.watchsetting.bean.WatchLanguageBean;

import java.util.ArrayList;
import java.util.List;

public class WatchLanguageZoneUtil {

    /**
     * These are positions within both language resource arrays. Reordering the resources without
     * updating them attaches the wrong text to an id.
     */
    interface LanguageIndex {

        /** 中文 */
        int CHINESE = 0;

        /** 泰文 */
        int THAI = 1;

        /** 英文 */
        int ENGLISH = 2;

        /** 中文香港 */
        int CHINESE_HK = 3;

        /** 印尼语 */
        int INDONESIAN = 4;
    }


    public static List<WatchLanguageBean> getWatchLanguageList(Context context, WatchAccount watchAccount) {
        String[] language = context.getResources().getStringArray(R.array.watch_language);
        String[] languageTip = context.getResources().getStringArray(R.array.watch_language_tip);
        List<WatchLanguageBean> watchLanguageBeanList = new ArrayList<>();


        // The series checks run in order and only the first match adds its language, so at most
        // one series-specific entry is placed first.
        if (FunSupportUtil.isF4(watchAccount)) {
            watchLanguageBeanList.add(new WatchLanguageBean("zh-HK", language[LanguageIndex.CHINESE_HK], languageTip[LanguageIndex.CHINESE_HK]));
        } else if (FunSupportUtil.isFSeriesWatch(watchAccount)) {
            watchLanguageBeanList.add(new WatchLanguageBean("th", language[LanguageIndex.THAI], languageTip[LanguageIndex.THAI]));
        } else if (FunSupportUtil.isIDISeriesWatch(watchAccount)) {
            watchLanguageBeanList.add(new WatchLanguageBean("in-ID", language[LanguageIndex.INDONESIAN], languageTip[LanguageIndex.INDONESIAN]));
        } else {
            // An unrecognised watch still gets a two-entry list holding the en and zh-CN entries.
            LogUtil.w("UnKnow LanguageList");
        }

        // The en and zh-CN entries are appended for every watch, so an F4 watch ends up with
        // zh-HK, en, zh-CN.
        watchLanguageBeanList.add(new WatchLanguageBean("en", language[LanguageIndex.ENGLISH], languageTip[LanguageIndex.ENGLISH]));
        watchLanguageBeanList.add(new WatchLanguageBean("zh-CN", language[LanguageIndex.CHINESE], languageTip[LanguageIndex.CHINESE]));

        return watchLanguageBeanList;
    }

    /**
     * 获取所有语言
     */
    public static List<WatchLanguageBean> getAllLanguageList(Context context) {
        List<WatchLanguageBean> watchLanguageBeanList = new ArrayList<>();
        String[] language = context.getResources().getStringArray(R.array.watch_language);
        String[] languageTip = context.getResources().getStringArray(R.array.watch_language_tip);
        watchLanguageBeanList.add(new WatchLanguageBean("zh-CN", language[LanguageIndex.CHINESE], languageTip[LanguageIndex.CHINESE]));
        watchLanguageBeanList.add(new WatchLanguageBean("th", language[LanguageIndex.THAI], languageTip[LanguageIndex.THAI]));
        watchLanguageBeanList.add(new WatchLanguageBean("en", language[LanguageIndex.ENGLISH], languageTip[LanguageIndex.ENGLISH]));
        watchLanguageBeanList.add(new WatchLanguageBean("zh-HK", language[LanguageIndex.CHINESE_HK], languageTip[LanguageIndex.CHINESE_HK]));
        watchLanguageBeanList.add(new WatchLanguageBean("in-ID", language[LanguageIndex.INDONESIAN], languageTip[LanguageIndex.INDONESIAN]));
        return watchLanguageBeanList;
    }

    /**
     * 获取手表默认语言提示
     */
    public static String getLanguageTips(Context context,String defaultLanguageId,List<WatchLanguageBean> watchLanguageBeanList){
        // An empty list falls back to all five languages, so a tip can still be found.
        if (CollectionUtil.isEmpty(watchLanguageBeanList)) {
            watchLanguageBeanList = getAllLanguageList(context);
        }
        if (null == defaultLanguageId) {
            // Only null triggers this lookup; an empty id is kept and matches nothing.
            defaultLanguageId = FunSupportUtil.getDefaultWatchLanguage(AccountInfoApi.getCurrentWatch(context));// 获取默认的手表语言
        }
        String defaultLanguageTip = "";
        // The first entry whose id equals the wanted id wins. With no match the method returns the
        // empty string, so id "fr" yields "".
        for(WatchLanguageBean watchLanguageBean: watchLanguageBeanList){
            if (defaultLanguageId.equals(watchLanguageBean.getLanguageId())) {
                defaultLanguageTip = watchLanguageBean.getLanguageTips();
                break;
            }
        }
        return defaultLanguageTip;
    }


    /**时区*/
    private static final String[] DEFAULT_ZONE_TIMES= new String[]{"GMT+07:00","GMT+08:00", "GMT+09:00"};

    /**
     * 将所有的 时区名称 及 时区时间及其值 以List形式存储
     */
    public static List<TimeZone> getTimeZoneList(Context context) {

        List<TimeZone> list = new ArrayList<>();

        String[] zoneNames = context.getResources().getStringArray(R.array.watch_timezone);

        // Both zoneTime and zoneValue come from DEFAULT_ZONE_TIMES, so each entry's time and value
        // are the same string.
        String[] zoneTimes  =  DEFAULT_ZONE_TIMES;
        String[] zoneValues  =   DEFAULT_ZONE_TIMES;

        TimeZone mTimeZone;
        // The loop runs over zoneNames and reads the three offsets with the same i, so
        // watch_timezone must hold at most three names. Name i gets offset i: the second name gets
        // GMT+08:00.
        for (int i = 0; i < zoneNames.length; i++) {
            mTimeZone = new TimeZone();
            mTimeZone.setZoneName(zoneNames[i]);
            mTimeZone.setZoneTime(zoneTimes[i]);
            mTimeZone.setZoneValue(zoneValues[i]);

            list.add(mTimeZone);
        }

        return list;
    }
}
