/*
 * Reads the application's meta-data through the package manager when constructed and keeps the
 * SYNC_APPKEY string and the SYNC_RID_TAG int for the getters. The constructor loads appKey first,
 * then ridTag. Either load can throw ManifestConfigException, so an instance only exists after
 * both lookups have run.
 */
package com.brirevan.im.core.common.request;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.exception.ManifestConfigException;
import com.brirevan.im.core.common.utils.ExceptionUtils;
import com.brirevan.log.LogUtil;

/**
 * description：manifest配置管理，负责读取和保存manifest配置数据
 */

public class ManifestConfig {

    static final String TAG = LogTag.tag("ManifestConfig");

    private String appKey;
    private int ridTag;

    public ManifestConfig(Context context) {
        loadAppKey(context);
        loadRidTag(context);
    }

    private void loadAppKey(Context context) {
        //loading the appKey from AndroidManifest.xml
        try {
            PackageManager pm = context.getPackageManager();
            // Only a missing package reaches the catch below; a missing key is not an exception
            // here.
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null for an absent key, so appKey can end up null without
            // any exception.
            appKey = appInfo.metaData.getString("SYNC_APPKEY");
            LogUtil.i(TAG, "meta-data appkey:" + appKey);
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionUtils.e(TAG, e);
            throw new ManifestConfigException("no found meta data of SYNC_APPKEY in AndroidManifest.xml");
        }
    }

    private void loadRidTag(Context context) {
        //loading the rid_tag from AndroidManifest.xml
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 for an absent key, so a missing tag reads as 0 instead of
            // failing.
            ridTag = appInfo.metaData.getInt("SYNC_RID_TAG");
            LogUtil.i(TAG, "meta-data rid_tag:" + ridTag);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(TAG, e);
            throw new ManifestConfigException("no found meta data of SYNC_RID_TAG in AndroidManifest.xml");
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public int getRidTag() {
        return ridTag;
    }

}
