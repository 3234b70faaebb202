/*
 * Process-wide static cache of four identity strings (mId, OS version, user id, IMEI), shared by
 * every caller; getters return null until the matching setter has run.
 */
package com.brirevan.bigdata.report.cache;

import com.brirevan.log.LogUtil;

import java.util.Objects;

/**
 * All members are static, so a value set anywhere in the process is seen by every later reader.
 */
public class CacheInfo {
    private static final String TAG = "CacheInfo";
    private static String mId;
    private static String osVer;
    private static String userId;
    private static String imei;

    public static String getmId() {
        return mId;
    }

    public static void setmId(String mId) {
        // Objects.equals treats two nulls as equal and tolerates a null on either side, so setting
        // null is allowed and repeating the current value neither logs nor writes.
        if (!Objects.equals(CacheInfo.mId, mId)) {
            // Logs the old and new value before overwriting, so each real change leaves one debug
            // line.
            LogUtil.d(TAG,"CacheInfo.mId = " + CacheInfo.mId + " , new = " + mId);
            CacheInfo.mId = mId;
        }
    }

    public static String getOsVer() {
        return osVer;
    }

    public static void setOsVer(String osVer) {
        if (!Objects.equals(CacheInfo.osVer, osVer)) {
            LogUtil.d(TAG,"CacheInfo.osVer = " + CacheInfo.osVer + " , new = " + osVer);
            CacheInfo.osVer = osVer;
        }
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        if (!Objects.equals(CacheInfo.userId, userId)) {
            LogUtil.d(TAG,"CacheInfo.userId = " + CacheInfo.userId + " , new = " + userId);
            CacheInfo.userId = userId;
        }
    }

    public static String getImei() {
        return imei;
    }

    public static void setImei(String imei) {
        if (!Objects.equals(CacheInfo.imei, imei)) {
            LogUtil.d(TAG,"CacheInfo.imei = " + CacheInfo.imei + " , new = " + imei);
            CacheInfo.imei = imei;
        }
    }

}
