/*
 * Reads the channel id and the Umeng app key from the application's manifest meta-data. A missing
 * channel becomes "default" and a missing key becomes an empty string. Both public methods go
 * through getMetaData, which queries PackageManager on every call. It returns null when there is
 * no meta-data bundle, no such key, or the package lookup fails.
 */
package com.brirevan.watch.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brirevan.log.LogUtil;

/**
 * 多渠道打包信息：渠道号与友盟 AppKey 取自 AndroidManifest 的 meta-data
 */
public class MultiChannelUtil {

    private static final String TAG = "MultiChannelUtil";

    private static final String META_CHANNEL = "UMENG_CHANNEL";
    private static final String META_UMENG_APPKEY = "UMENG_APPKEY";
    private static final String DEFAULT_CHANNEL = "default";

    private MultiChannelUtil() {
    }

    /**
     * 渠道号，没有配置时为 default
     */
    public static String getChannelId(Context context) {
        String channel = getMetaData(context, META_CHANNEL);
        return channel == null || channel.isEmpty() ? DEFAULT_CHANNEL : channel;
    }

    /**
     * 友盟 AppKey，没有配置时为空串
     */
    public static String getUmengAppId(Context context) {
        String appKey = getMetaData(context, META_UMENG_APPKEY);
        return appKey == null ? "" : appKey;
    }

    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(key);
            // Non-string meta-data values are turned into text with String.valueOf, so a numeric
            // channel such as 1001 comes back as "1001".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, e);
            return null;
        }
    }
}
