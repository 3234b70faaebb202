/*
 * Tracks whether the current watch's baby profile is complete and posts an event when that state
 * flips. updateBabyInfoStatus reads the last saved flag for the watch, recomputes the state with
 * isBabyInfoFinish, and on a change saves the new value and posts BABY_INFO_STATUS_CHANGE. A
 * profile counts as complete when it has a non-default name, a head image file on disk, gender,
 * birthday, school and home addresses with descriptions, and a Wi-Fi entry with both name and MAC.
 * Non-global watches also need grade and class. buildIconName creates timestamped icon file names.
 */
package com.brirevan.watch.view.baby.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.component.api.watch.bean.SchoolGuardWifi;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.baby.bean.BabyEvent;
import com.brirevan.watch.view.baby.controller.BabyEventManager;

public class BabyUpdateUtils {
    private static final String TAG = "BabyUpdateUtils";
    /**
     * The watch id is appended to this key, so each watch keeps its own saved completion flag.
     */
    private static final String BABY_INFO_STATUS = "baby_info_status";
    private static final String iconPrefix = "babyicon_";


    public static void updateBabyInfoStatus(Context context) {
        // The application context is passed to the SharedTool singleton rather than the caller's
        // context.
        SharedTool sharedTool = SharedTool.getInstance(context.getApplicationContext());
        WatchAccount currentWatch = StateManager.getInstance().getCurrentWatch(context);
        if (currentWatch == null || TextUtils.isEmpty(currentWatch.getWatchId())) {
            return;
        }
        String watchId = currentWatch.getWatchId();
        boolean lastisBabyInfoFinish = sharedTool.getBoolean(BABY_INFO_STATUS+watchId);
        boolean isCurrentFinish = isBabyInfoFinish(context, currentWatch);
        LogUtil.d(TAG, "lastStatus：" + lastisBabyInfoFinish + ",curStatus:" + isCurrentFinish);

        // The flag is saved and the event posted only on a transition, so repeated calls with an
        // unchanged profile post nothing.
        if (lastisBabyInfoFinish != isCurrentFinish) {
            LogUtil.d(TAG, "postBabyInfoCompleteStatusChange");
            sharedTool.saveBoolean(BABY_INFO_STATUS+watchId, isCurrentFinish);
            // 4：宝贝资料完成状态变化
            BabyEventManager.postBabyEventQuietly(watchId, BabyEvent.BABY_INFO_STATUS_CHANGE);
        }
    }

    public static boolean isBabyInfoFinish(Context context, WatchAccount watchAccount) {
        if (watchAccount == null) {
            LogUtil.d(TAG, "watchAccount is null,return false");
            return false;
        }
        // All three lookups below are keyed by the same watch id.
        SchoolGuardService schoolGuardService = SchoolGuardServiceImpl.getSchoolGuardService(context);

        SchoolGuardSet schoolSet = schoolGuardService.getSchoolGuardSet(watchAccount.getWatchId(), SchoolGuardService.SGSetType.ADDRESS_SCHOOL);
        Boolean hasSchoolSet = false;
        // A school or home set counts once describe is non-null, even if it is empty. The Wi-Fi
        // check below is stricter and needs both name and MAC non-empty.
        if (schoolSet != null && schoolSet.getDescribe() != null) {
            hasSchoolSet = true;
        }

        SchoolGuardSet homeSet = schoolGuardService.getSchoolGuardSet(watchAccount.getWatchId(), SchoolGuardService.SGSetType.ADDRESS_HOME);
        Boolean hasHomeSet = false;
        if (homeSet != null && homeSet.getDescribe() != null) {
            hasHomeSet = true;
        }

        SchoolGuardWifi wifiSet = schoolGuardService.getWifiSetByWatchId(watchAccount.getWatchId());
        Boolean hasWifi = false;
        if (wifiSet != null && !TextUtils.isEmpty(wifiSet.getName()) && !TextUtils.isEmpty(wifiSet.getMac())) {
            hasWifi = true;
        }

        boolean isDefaultName = false;
        // A null or empty name leaves isDefaultName false, so the name check passes in that case.
        // Only an exact match with the default-name string fails it.
        if (!TextUtils.isEmpty(watchAccount.getName())) {
            isDefaultName = watchAccount.getName().equals(context.getString(R.string.baby_info_defaut_name));
        }

        boolean hasSetHeadPicture = false;
        // The head picture is detected by whether a file exists at the path derived from the watch
        // id, not by any account field.
        if (watchAccount.getWatchId() != null) {
            hasSetHeadPicture = FileUtils.isFileExists(PhoneFolderManager.getHeadImagePath(watchAccount.getWatchId()));
        }

        boolean result;

        // Global-series watches skip the class and grade requirements; every other condition is
        // shared by both branches.
        if (FunSupportUtil.isGlobalSeriesWatch(watchAccount)) { //全球版
            result = !isDefaultName && hasSetHeadPicture && watchAccount.getGender() != null && watchAccount.getBirthday() != null &&
                    hasSchoolSet && hasHomeSet && hasWifi;
        } else {
            result = !isDefaultName && hasSetHeadPicture && watchAccount.getGender() != null &&
                    watchAccount.getClasses() != null && watchAccount.getBirthday() != null &&
                    watchAccount.getGrade() != null && hasSchoolSet && hasHomeSet && hasWifi;
        }
        LogUtil.d(TAG, "isGlobal:" + FunSupportUtil.isGlobalSeriesWatch(watchAccount) + ",name:" + isDefaultName + ",hasSetHeadPicture:" + hasSetHeadPicture + ",schoolNotNull:" + hasSchoolSet
                + ",homeNotNull:" + hasHomeSet + ",wifiNotNull" + hasWifi + ",Gender()" + watchAccount.getGender()
                + ",Classes():" + watchAccount.getClasses() + ",Birthday():" + watchAccount.getBirthday()
                + "Grade():" + watchAccount.getGrade());
        LogUtil.d(TAG, "isBabyInfoFinish result:" + result);
        return result;
    }

    /**
     * For watch id "w1" at time 12345 ms this gives "babyicon_w1_12345". Two calls in the same
     * millisecond return the same name.
     */
    public static String buildIconName(String watchId) {
        return iconPrefix + watchId + "_" + SystemDateUtil.getCurrentDate().getTime();
    }
}
