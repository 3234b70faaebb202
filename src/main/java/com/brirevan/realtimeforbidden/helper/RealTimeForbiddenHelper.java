/*
 * Shared logic for a watch's timed forbidden mode. It builds the default duration options, works
 * out the seconds left from a start timestamp and a duration in minutes, and turns seconds into
 * countdown, minute and date strings. The open checks read the locally stored record through
 * RealTimeForbiddenService and combine its status with the time left. The change check keeps a 1/0
 * flag per watch in SharedTool and posts an event when the flag flips; the sync fetches the record
 * remotely and posts its own event. It also rotates the duration list so a chosen item sits at
 * index 1, and maps device state to a status key.
 */
package com.brirevan.realtimeforbidden.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.realtimeforbidden.event.RealTimeForbiddenEventManage;
import com.brirevan.realtimeforbidden.service.RealTimeForbiddenService;
import com.brirevan.realtimeforbidden.service.RealTimeForbiddenServiceImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description : 实时禁用功能帮助类
 *
 */
public class RealTimeForbiddenHelper {
    /**
     * 实时禁用状态--开启
     */
    public static final int STATUS_OPEN = 1;
    /**
     * 实时禁用状态--关闭
     */
    public static final int STATUS_CLOSED = 0;
    /**
     * 实时禁用状态--未生效
     */
    public static final int STATUS_PENDING = 2;
    /**
     * 实时禁用状态--暂停状态
     */
    public static final int STATUS_SUSPENDED = 3;
    /**
     * 排列顺序的四个状态值
     */
    public static final int ARRANGE_FIRST = 0;
    public static final int ARRANGE_SECOND = 1;
    public static final int ARRANGE_THIRD = 2;
    public static final int ARRANGE_FOURTH = 3;

    /**
     * 使用时长（分钟）
     *
     * @param watchId
     * @param durationListRaw
     * @return
     */
    public static List<RealTimeForbidden> createDefaultDurations(String watchId, String durationListRaw) {
        // Each parsed entry becomes one record with status closed, the given watch id and the
        // current time as its start time.
        List<RealTimeForbidden> list = new ArrayList<>();

        if (TextUtils.isEmpty(durationListRaw)) {
            durationListRaw = "30,45,60,120";
        }

        // Brackets and double quotes are stripped, so both 30,45 and a JSON-style ["30","45"]
        // parse the same way.
        String resultTmp = durationListRaw.replace("[", "").replace("]", "").replace("\"", "");
        String[] arr = resultTmp.split(",");
        int len = arr.length;

        // split never returns an empty array for a non-empty input, so this guard does not fire
        // for input like "[]", which gives one empty item that the loop skips.
        if (len == 0) {
            return list;
        }
        RealTimeForbidden realTimeForbidden;
        for (int k = 0; k < len; k++) {
            String item = arr[k].trim();
            if (item.isEmpty()) {
                continue;
            }
            realTimeForbidden = new RealTimeForbidden();
            realTimeForbidden.setStatus(STATUS_CLOSED);//默认状态为关闭
            // parseInt throws NumberFormatException for any entry that is not a whole number after
            // trimming, e.g. 30min.
            realTimeForbidden.setDuration(Integer.parseInt(item));
            realTimeForbidden.setWatchId(watchId);
            realTimeForbidden.setStartTime(SystemDateUtil.getCurrentDate().getTime());
            list.add(realTimeForbidden);
        }
        return list;
    }

    /**
     * Renders seconds as HH:MM:SS, e.g. 125 gives 00:02:05 and 3725 gives 01:02:05; zero or
     * negative input gives 00:00:00.
     */
    public static String formatCountdown(long timeRemaining) {
        if (timeRemaining <= 0) {
            return "00:00:00";
        }

        String timeDesc;
        long minute = timeRemaining / 60;
        if (minute < 60) {
            long second = timeRemaining % 60;
            timeDesc = "00:" + twoDigits(minute) + ":" + twoDigits(second);
        } else {
            long hour = minute / 60;
            // Hours above 99 cannot fit in two digits, so anything from 100 hours (360000 seconds)
            // up is capped at 99:59:59.
            if (hour > 99) {
                return "99:59:59";
            }
            minute = minute % 60;
            // These are the seconds left after removing whole hours and minutes; for 3725 this is
            // 3725 - 3600 - 120 = 5.
            long second = timeRemaining - hour * 3600 - minute * 60;
            timeDesc = twoDigits(hour) + ":" + twoDigits(minute) + ":" + twoDigits(second);
        }
        return timeDesc;
    }

    public static String formatMinutes(long timeRemainingInSeconds) {

        if (timeRemainingInSeconds <= 0) {
            return "0";
        }

        String timeDesc;
        long minute = timeRemainingInSeconds / 60;

        // Any partial minute rounds up, so 61 seconds and 120 seconds both show as 2, and zero or
        // negative input shows 0.
        if (timeRemainingInSeconds % 60 > 0) {
            timeDesc = minute + 1 + "";
        } else {
            timeDesc = minute + "";
        }

        return timeDesc;
    }

    /**
     * 一位数前补零成两位
     *
     * @param secondIn
     * @return
     */
    private static String twoDigits(long secondIn) {
        String ret;
        // Values 0 to 9 are padded to two digits; values of 10 or more, and negatives, are printed
        // unchanged.
        if (secondIn == 0) {
            ret = "00";
        } else if (secondIn > 0 && secondIn < 10) {
            ret = "0" + Long.toString(secondIn);
        } else {
            ret = secondIn + "";
        }
        return ret;
    }

    /**
     * 计算实时禁用后剩余时间
     *
     * @param startTime
     * @param duration
     * @param status
     * @return
     */
    public static long countTimeLeft(long startTime, int duration, int status) {
        // Returns the seconds left until startTime plus duration minutes. The current time is
        // taken 2000 ms back, so the result runs about two seconds longer.
        long currentTime = SystemDateUtil.getCurrentDate().getTime() - 2000;
        // A 10-digit value is read as epoch seconds and scaled to milliseconds; 13-digit values
        // are used as milliseconds as they are.
        if (String.valueOf(startTime).length() == 10) {
            startTime *= 1000;
        }

        // With status 0 and a start still ahead, the clock is moved to the start, so the full
        // duration is returned, e.g. 1800 for 30 minutes. Every caller in this file goes through
        // getTimeLeft with status 0.
        if (startTime > currentTime && status == 0) {
            currentTime = startTime;
        }
        // With status 1 and a future start, the real current time is used instead, so the wait
        // until the start is counted as well.
        if (startTime > currentTime && status == 1) {
            currentTime = System.currentTimeMillis();
        }
        long startUseTime = startTime + duration * 60 * 1000;

        // Example: a start ten minutes ago with a 30-minute duration ends twenty minutes from now;
        // measured from two seconds back, this gives 1202 seconds. Once the end is reached the
        // result is 0, never negative.
        if (currentTime >= startUseTime) {
            return 0;
        } else {
            return (startUseTime - currentTime) / 1000;
        }
    }

    public static long getTimeLeft(RealTimeForbidden realTimeForbidden, int status) {
        if (realTimeForbidden == null) {
            return 0;
        }
        long left = countTimeLeft(realTimeForbidden.getStartTime(), realTimeForbidden.getDuration(), status);
        return left;
    }

    /**
     * 将时间戳格式化为日期时间字符串
     *
     * @param time
     * @return
     */
    public static String formatDateTime(long time) {
        // Applies the same 10-digit seconds rule as countTimeLeft, then formats with a new
        // formatter in the device's default locale.
        if (String.valueOf(time).length() == 10) {
            time *= 1000;
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date dateTime = new Date(time);
        return formatter.format(dateTime);
    }

    /**
     * 智能手表是否正在上课
     *
     * @param watchAccount
     * @return true 正在上课;false 没有上课
     */
    public static boolean isWatchForbidden(Context appCtx, WatchAccount watchAccount) {

        // Only Y03-capable watches are checked. An empty watch id or a missing local record gives
        // false. True needs both time left and status open; pending does not count here, unlike in
        // isRealTimeForbiddenOpen.
        boolean isY03 = FunSupportUtil.isY03(watchAccount);
        if (!isY03) {
            return false;
        }
        RealTimeForbiddenService forbiddenService = RealTimeForbiddenServiceImpl.getInstance(appCtx);
        if (!TextUtils.isEmpty(watchAccount.getWatchId())) {
            RealTimeForbidden realTimeForbidden = forbiddenService.searchLocalRealTimeForbidden(watchAccount.getWatchId());
            if (realTimeForbidden == null) {
                return false;
            }
            long leftTime = getTimeLeft(realTimeForbidden, STATUS_CLOSED);
            if (leftTime > 0 && realTimeForbidden.getStatus() == STATUS_OPEN) {
                //正在上课
                return true;
            }
        }
        return false;
    }

    /**
     * 判断实时禁用是否开启
     *
     * @return 实时禁用是否开启
     */
    public static boolean isRealTimeForbiddenOpen(Context appContext) {
        // Checks the current watch: true when its local record has time left and is open or
        // pending. No Y03 check is made here.
        RealTimeForbiddenService forbiddenService = RealTimeForbiddenServiceImpl.getInstance(appContext);
        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(appContext);
        if (currentWatch == null || TextUtils.isEmpty(currentWatch.getWatchId())) {
            return false;
        }
        RealTimeForbidden realTimeForbidden = forbiddenService.searchLocalRealTimeForbidden(currentWatch.getWatchId());
        if (realTimeForbidden == null) {
            return false;
        }
        long leftTime = getTimeLeft(realTimeForbidden, STATUS_CLOSED);
        if (leftTime > 0 && (realTimeForbidden.getStatus() == STATUS_OPEN || realTimeForbidden.getStatus() == STATUS_PENDING)) {
            return true;
        }
        return false;
    }

    /**
     * 判断实时禁用是否开启
     *
     * @param realTimeForbidden 实时禁用本地保存数据
     * @return 实时禁用是否开启
     */
    public static boolean checkIfIsRealTimeForbiddenOpen(RealTimeForbidden realTimeForbidden) {
        // Applies the same rule as isRealTimeForbiddenOpen, but to a record the caller already
        // holds.
        if (realTimeForbidden == null) {
            return false;
        }
        long leftTime = getTimeLeft(realTimeForbidden, STATUS_CLOSED);
        if (leftTime > 0 && (realTimeForbidden.getStatus() == STATUS_OPEN || realTimeForbidden.getStatus() == STATUS_PENDING)) {
            return true;
        }
        return false;
    }

    public static void checkIfRealTimeForbiddenStatusChange(final Context appContext) {

        LogUtil.d("checkIfRealTimeForbiddenStatusChange");
        // Runs only for a current watch that has an id and Y03 support. The local record is then
        // read asynchronously on the io scheduler.
        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(appContext);
        if (currentWatch == null || TextUtils.isEmpty(currentWatch.getWatchId())) {
            return;
        }
        boolean isY03 = FunSupportUtil.isY03(currentWatch);
        if (!isY03) {
            LogUtil.d("is not Y03 watch,stop!");
            return;
        }
        final String watchId = currentWatch.getWatchId();
        RealTimeForbiddenService forbiddenService = RealTimeForbiddenServiceImpl.getInstance(appContext);
        // No observeOn is applied, so onNext does not return to the main thread; a read failure is
        // only logged.
        forbiddenService.searchLocalRealTimeForbiddenAsync(watchId)
                .subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<RealTimeForbidden>() {
            @Override
            public void onError(Throwable e) {
                LogUtil.d("RealTimeForbiddenHelper","--searchLocalRealTimeForbiddenAsync fail--");
            }
            @Override
            public void onNext(RealTimeForbidden realTimeForbidden) {
                onForbiddenLoaded(realTimeForbidden);
            }

            public void onForbiddenLoaded(RealTimeForbidden realTimeForbidden) {
                if (realTimeForbidden == null || TextUtils.isEmpty(realTimeForbidden.getWatchId())) {
                    LogUtil.e("realTimeForbidden is null");
                    return;
                }
                SharedTool sharedTool = SharedTool.getInstance(appContext.getApplicationContext());
                // The last reported flag is stored per watch, under a key made of a fixed prefix
                // and the watch id.
                int localLastStatus = sharedTool.getInt("realtime_forbidden_status" + realTimeForbidden.getWatchId());
                // Collapses the status to a flag: 1 when time is left and the status is pending or
                // open, otherwise 0.
                int currentStatus = 0;
                long leftTime = RealTimeForbiddenHelper.getTimeLeft(realTimeForbidden, STATUS_CLOSED);
                if (leftTime > 0 && (realTimeForbidden.getStatus() == STATUS_PENDING || realTimeForbidden.getStatus() == STATUS_OPEN)) {
                    currentStatus = 1;
                }
                // The event is posted only when the flag differs from the stored one, and the new
                // flag is saved first, so repeated checks with no change stay silent.
                if (localLastStatus != currentStatus) {
                    sharedTool.saveInt("realtime_forbidden_status" + realTimeForbidden.getWatchId(), currentStatus);
                    RealTimeForbiddenEventManage.postRealTimeForbiddenEvent(realTimeForbidden.getWatchId(), realTimeForbidden, 1);
                }
            }
        });
    }

    /**
     * 调整排列位置
     *
     * @param selectedRThRealTimeForbiddenObj 点击选中的实时禁用数据
     * @param realTimeForbiddenList           实时禁用总数据
     * @return
     */
    public static List<RealTimeForbidden> reorderDurations(RealTimeForbidden selectedRThRealTimeForbiddenObj, List<RealTimeForbidden> realTimeForbiddenList) {
        // A null selection, or a null or empty list, is returned unchanged.
        if (selectedRThRealTimeForbiddenObj == null || realTimeForbiddenList == null || realTimeForbiddenList.size() < 1) {
            return realTimeForbiddenList;
        }

        // The target slot is the left of the two middle indices for an even size and the middle
        // index for an odd size; four items give 1.
        int desPosition = realTimeForbiddenList.size() % 2 == 0 ? realTimeForbiddenList.size() / 2 - 1 : realTimeForbiddenList.size() / 2;
        int originPosition = desPosition;
        int duration = selectedRThRealTimeForbiddenObj.getDuration();
        // The first item with the same duration sets the origin. If none matches, the origin stays
        // at the target and the list is returned as it is.
        for (int i = 0; i < realTimeForbiddenList.size(); i++) {
            if (duration == realTimeForbiddenList.get(i).getDuration()) {
                originPosition = i;
                break;
            }
        }
        if (desPosition == originPosition) {
            return realTimeForbiddenList;
        }
        List<RealTimeForbidden> temps = new ArrayList<>();
        // The cases read indices 0 to 3 and rotate the list so the selected item lands at index 1.
        // For example, [30,45,60,120] becomes [60,120,30,45] with 120 chosen and [120,30,45,60]
        // with 30 chosen. A new list is returned and the input is left as it is.
        switch (originPosition) {
            case ARRANGE_FIRST:
                temps.add(realTimeForbiddenList.get(3));
                temps.add(realTimeForbiddenList.get(0));
                temps.add(realTimeForbiddenList.get(1));
                temps.add(realTimeForbiddenList.get(2));
                break;
            case ARRANGE_SECOND:
                // This case is reached only when the list size is neither 3 nor 4, since for those
                // sizes the target is already 1. The list is returned unchanged.
                return realTimeForbiddenList;

            case ARRANGE_THIRD:
                temps.add(realTimeForbiddenList.get(1));
                temps.add(realTimeForbiddenList.get(2));
                temps.add(realTimeForbiddenList.get(3));
                temps.add(realTimeForbiddenList.get(0));
                break;
            case ARRANGE_FOURTH:
                temps.add(realTimeForbiddenList.get(2));
                temps.add(realTimeForbiddenList.get(3));
                temps.add(realTimeForbiddenList.get(0));
                temps.add(realTimeForbiddenList.get(1));
                break;
            default:
                return realTimeForbiddenList;
        }
        return temps;
    }

    /**
     * 获取远程服务的实时禁用腕表自然使用情况，查询并保存本地服务
     *
     * @param appContext
     * @param watchId    学生账号id
     */
    public static void dealSyncRealTimeForbidden(final Context appContext, final String watchId) {

        // Returns at once unless the context reports Y03 support. Otherwise it fetches the record
        // from the remote service and handles the result on the main thread.
        boolean isY03 = FunSupportUtil.isY03(appContext);
        if (!isY03) {
            return;
        }
        RealTimeForbiddenService forbiddenService = RealTimeForbiddenServiceImpl.getInstance(appContext.getApplicationContext());
        forbiddenService.getRealTimeForbiddenAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<RealTimeForbidden>() {
            @Override
            public void onNext(RealTimeForbidden realTimeForbidden) {
                onForbiddenLoaded(realTimeForbidden);
            }

            public void onForbiddenLoaded(RealTimeForbidden realTimeForbidden) {
                // The base subscriber's onNext runs first, then an event with code 3 is posted for
                // the requested watch id with the fetched record.
                super.onNext(realTimeForbidden);
                RealTimeForbiddenEventManage.postRealTimeForbiddenEvent(watchId, realTimeForbidden, 3);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                super.onHttpError(httpBusinessException, codeWapper);
            }
        });
    }

    public static float calculatePercent(long root, long required) {
        // Gives the share of root left after required, as a percentage: root 200 and required 50
        // give 75.0. When nothing is left, 10.0 is returned instead of 0.
        long value = root - required;
        //特殊处理当value为0
        if (value <= 0) {
            return 10.0f;
        }
        float percent = value * 100.0f / root;
        return percent;
    }

    public static String getStatusDesc(int status, boolean hasNetwork, boolean isUsing) {
        String statusKey = "normal";
        // The order of checks sets the priority: in use beats no network, which beats status 2 and
        // then status 0. For example, status 2 without network gives NetworkNone, and any other
        // status gives normal.
        if (isUsing) {
            statusKey = "classRunning";
        } else if (!hasNetwork) {
            statusKey = "NetworkNone";
        } else if (status == 2) {
            statusKey = "LowPower";
        } else if (status == 0) {
            statusKey = "Offline";
        }
        return statusKey;
    }
}
