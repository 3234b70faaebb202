/*
 * Joins holiday guard periods with their records into list rows, keeps the per-watch cache and the
 * saved guard status in step, and performs the time checks used by the editor. Server data flows
 * in through mergeServerInfos, and cacheGuardSets or updateHolidayGuards writes it to the cache.
 * persistGuardSets stores each row and saves the status under "holiday_guard_status" plus the
 * watch id. refreshStatus later compares that stored status with the cache and tells the home page
 * when it changes. Times are compared as minutes since midnight through toMinutes, so periods are
 * treated as lying within a single day.
 */
package com.brirevan.watch.view.holidayguard.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.util.HandleWeekUtils;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.dao.holidayguard.DbHolidayGuardInfo;
import com.brirevan.watch.eventbus.homepage.HomePageEvent;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.holidayguard.HolidayGuardService;
import com.brirevan.watch.service.holidayguard.impl.HolidayGuardServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.watch.view.holidayguard.event.HolidayGuardEventManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 假期守护功能辅助类：服务端设置与当天记录合成列表数据，本地缓存，守护状态
 */
public class HolidayGuardHelper {

    private static final String TAG = "HolidayGuardHelper";

    /**
     * 假期守护的状态:没有守护时间段
     */
    public static final int STATUS_NONE = 0;
    /**
     * 假期守护的状态:有守护时间段，全部关闭
     */
    public static final int STATUS_CLOSED = 1;
    /**
     * 假期守护的状态:至少一个守护时间段已开启
     */
    public static final int STATUS_OPEN = 2;

    /**
     * Equals 86,400,000. getDurationMillis adds it to turn a negative span into one that runs past
     * midnight.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private Context context;
    private SharedTool sharedTool;

    public HolidayGuardHelper(Context context) {
        // The helper holds on to its context, so it keeps the application context rather than the
        // caller's.
        this.context = context.getApplicationContext();
        sharedTool = SharedTool.getInstance(this.context);
    }

    /**
     * 服务端的守护时间段与当天记录合成列表数据
     */
    public List<HolidayGuardInfo> mergeServerInfos(List<HolidayGuardSet> sets, List<HolidayGuardWarn> warns) {
        List<HolidayGuardInfo> infos = new ArrayList<HolidayGuardInfo>();
        // A null list gives an empty list, never null. Records are ignored when there are no sets.
        if (sets == null) {
            return infos;
        }
        for (HolidayGuardSet set : sets) {
            if (set == null) {
                continue;
            }
            // isInGuarding is worked out here, against the current clock.
            HolidayGuardInfo info = toGuardInfo(set);
            fillRecords(info, warns);
            infos.add(info);
        }
        return infos;
    }

    /**
     * 本地缓存的守护时间段与本地当天记录合成列表数据
     */
    public List<HolidayGuardInfo> mergeLocalInfos(List<HolidayGuardInfo> infos, List<HolidayGuardWarn> warns) {
        List<HolidayGuardInfo> result = new ArrayList<HolidayGuardInfo>();
        // Returns a new list, but it holds the same row objects, which are changed in place.
        if (infos == null) {
            return result;
        }
        for (HolidayGuardInfo info : infos) {
            if (info == null) {
                continue;
            }
            // The cached flag may be outdated, so it is recomputed from the row's own settings
            // before any records are attached.
            info.setIsInGuarding(isInGuarding(info.getGuardStatus(), info.getWeek(), info.getBeginTime(),
                    info.getEndTime()) ? 1 : 0);
            fillRecords(info, warns);
            result.add(info);
        }
        return result;
    }

    /**
     * 用服务端的守护时间段替换手表的本地缓存，已解析的地址保留
     */
    public void cacheGuardSets(List<HolidayGuardSet> sets, String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        HolidayGuardService service = HolidayGuardServiceImpl.getInstance(context);
        // The cache is read before anything is written, so that resolved addresses and POI names
        // can be carried into the new rows.
        List<HolidayGuardInfo> localInfos = service.searchLocalHolidayGuards(watchId);
        Set<String> ids = new HashSet<String>();
        List<HolidayGuardInfo> infos = new ArrayList<HolidayGuardInfo>();
        if (sets != null) {
            for (HolidayGuardSet set : sets) {
                // A set with an empty id cannot be matched or deleted later, so it is left out of
                // the cache.
                if (set == null || TextUtils.isEmpty(set.getId())) {
                    continue;
                }
                ids.add(set.getId());
                HolidayGuardInfo info = toGuardInfo(set);
                info.setWatchId(watchId);
                // The rows built from the server have no addresses of their own. Copying them from
                // the cached row with the same id avoids resolving them again.
                HolidayGuardInfo local = findById(localInfos, set.getId());
                if (local != null) {
                    info.setAddress1(local.getAddress1());
                    info.setAddress2(local.getAddress2());
                    info.setPoiFirstName1(local.getPoiFirstName1());
                    info.setPoiFirstName2(local.getPoiFirstName2());
                }
                infos.add(info);
            }
        }
        // Deletes each cached period whose id is no longer in the server list, using the
        // "holidayGuardId" column. Cached rows with a null id are left in place.
        if (localInfos != null) {
            OrmLiteDao<DbHolidayGuardInfo> infoDao = new OrmLiteDao<DbHolidayGuardInfo>(DbHolidayGuardInfo.class,
                    MainModuleDatabaseHelper.TABLE_NAME);
            for (HolidayGuardInfo local : localInfos) {
                if (local.getId() != null && !ids.contains(local.getId())) {
                    infoDao.deleteByColumnName("holidayGuardId", local.getId());
                }
            }
        }
        // The saved status is worked out from the server list alone. An empty or null list gives
        // STATUS_NONE.
        persistGuardSets(infos, watchId);
    }

    /**
     * 守护时间段写入本地缓存，并更新手表的守护状态
     */
    public void persistGuardSets(List<HolidayGuardInfo> infos, String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        HolidayGuardService service = HolidayGuardServiceImpl.getInstance(context);
        if (infos != null) {
            for (HolidayGuardInfo info : infos) {
                // Rows from the server path already carry the watch id. This step fills it in for
                // rows that have none, so each cached row belongs to the watch.
                if (TextUtils.isEmpty(info.getWatchId())) {
                    info.setWatchId(watchId);
                }
                service.createOrUpdateLocalHolidayGuard(info);
            }
        }
        // The key is the prefix plus the watch id, for example "holiday_guard_status" + "w1" gives
        // "holiday_guard_statusw1". refreshStatus and getGuardStatus read the same key.
        sharedTool.saveInt("holiday_guard_status" + watchId, calcGuardStatus(infos));
    }

    /**
     * 推送通知守护时间段变化后，更新本地缓存
     */
    public void updateHolidayGuards(List<HolidayGuardSet> sets, String watchId) {
        cacheGuardSets(sets, watchId);
    }

    /**
     * 守护时间段变化后刷新守护状态，并通知假期守护界面重新加载本地数据
     */
    public static void onHolidayGuardsChanged(Context context) {
        // The status is refreshed first, so the home page has already been told before the holiday
        // guard screen reloads.
        refreshStatus(context);
        String watchId = StateManager.getInstance().getCurrentWatchId(context.getApplicationContext());
        // The current watch id is sent, whatever watch the change came from. Action 2 asks for
        // local data to be reloaded.
        HolidayGuardEventManager.postHolidayGuardEvent(watchId, 2, 0);
    }

    /**
     * 按本地缓存重新计算当前手表的守护状态，状态变化时通知首页
     */
    public static void refreshStatus(Context context) {
        WatchAccount currentWatch = StateManager.getInstance().getCurrentWatch(context);
        if (currentWatch == null || TextUtils.isEmpty(currentWatch.getWatchId())) {
            return;
        }
        String watchId = currentWatch.getWatchId();
        SharedTool sharedTool = SharedTool.getInstance(context.getApplicationContext());
        // Reads the value persistGuardSets saved, so the comparison is against the last written
        // status.
        int statusPrev = sharedTool.getInt("holiday_guard_status" + watchId);
        List<HolidayGuardInfo> infos = HolidayGuardServiceImpl.getInstance(context.getApplicationContext())
                .searchLocalHolidayGuards(watchId);
        int statusNow = calcGuardStatus(infos);
        // An event is posted only when the status changes. For example, CLOSED(1) to OPEN(2) posts
        // data 1 and OPEN(2) to NONE(0) posts 0. A change from NONE to CLOSED still posts 0,
        // because both map to off.
        if (statusPrev != statusNow) {
            LogUtil.d(TAG, "holiday guard status " + statusPrev + " -> " + statusNow);
            sharedTool.saveInt("holiday_guard_status" + watchId, statusNow);
            HomePageEvent event = new HomePageEvent(HomePageEvent.VACATION_GUARD_SWITCH_CHANGE);
            event.setData(statusNow == STATUS_OPEN ? 1 : 0);
            event.setWatchId(watchId);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 手表的守护状态 {@link #STATUS_NONE} {@link #STATUS_CLOSED} {@link #STATUS_OPEN}
     */
    public int getGuardStatus(String watchId) {
        return sharedTool.getInt("holiday_guard_status" + watchId);
    }

    /**
     * 首页假期守护开关状态：1 有开启的守护时间段，0 没有
     */
    public Integer toHomePageData(WatchAccount watchAccount) {
        if (watchAccount == null || TextUtils.isEmpty(watchAccount.getWatchId())) {
            return 0;
        }
        // Worked out from the cache each time, rather than read from the saved status.
        List<HolidayGuardInfo> infos = HolidayGuardServiceImpl.getInstance(context)
                .searchLocalHolidayGuards(watchAccount.getWatchId());
        return calcGuardStatus(infos) == STATUS_OPEN ? 1 : 0;
    }

    /**
     * 所有守护时间段都未开启（或没有守护时间段）
     */
    public static boolean isAllInactive(List<HolidayGuardInfo> infos) {
        // Both an empty list and a null list count as all inactive. For a null list,
        // calcGuardStatus returns STATUS_NONE before this check is reached.
        if (infos == null) {
            return true;
        }
        for (HolidayGuardInfo info : infos) {
            if (info != null && info.getGuardStatus() != null && info.getGuardStatus() == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * 排序：正在守护中的在前，其余按开始时间先后
     */
    public List<HolidayGuardInfo> sortInfos(List<HolidayGuardInfo> infos) {
        if (infos == null) {
            return null;
        }
        // Sorts a copy, so the caller's list keeps its order. A null list gives null.
        List<HolidayGuardInfo> sorted = new ArrayList<HolidayGuardInfo>(infos);
        Collections.sort(sorted, new Comparator<HolidayGuardInfo>() {
            @Override
            public int compare(HolidayGuardInfo lhs, HolidayGuardInfo rhs) {
                // Rows currently guarding get key 0 and all others get 1. Subtracting the keys
                // puts guarding rows first, and rows with equal keys fall back to comparing start
                // times.
                int guardingL = lhs.getIsInGuarding() != null && lhs.getIsInGuarding() == 1 ? 0 : 1;
                int guardingR = rhs.getIsInGuarding() != null && rhs.getIsInGuarding() == 1 ? 0 : 1;
                if (guardingL != guardingR) {
                    return guardingL - guardingR;
                }
                // Both values lie between 0 and 5999, so the subtraction cannot overflow. An
                // unreadable start time counts as 0 and sorts first within its group.
                return toMinutes(lhs.getBeginTime()) - toMinutes(rhs.getBeginTime());
            }
        });
        return sorted;
    }

    /**
     * 去掉没有守护id的项，同一守护id只保留第一项
     */
    public List<HolidayGuardInfo> filterInfos(List<HolidayGuardInfo> infos) {
        if (infos == null) {
            return null;
        }
        List<HolidayGuardInfo> filtered = new ArrayList<HolidayGuardInfo>();
        Set<String> ids = new HashSet<String>();
        for (HolidayGuardInfo info : infos) {
            // Set.add returns false for an id already seen, so only the first row with each id is
            // kept, in input order.
            if (info == null || TextUtils.isEmpty(info.getId()) || !ids.add(info.getId())) {
                continue;
            }
            filtered.add(info);
        }
        return filtered;
    }

    /**
     * 列表项转成守护时间段设置
     */
    public HolidayGuardSet toGuardSet(HolidayGuardInfo info) {
        if (info == null) {
            return null;
        }
        HolidayGuardSet set = new HolidayGuardSet();
        set.setId(info.getId());
        set.setWatchId(info.getWatchId());
        set.setThemeTitle(info.getThemeTitle());
        set.setBeginTime(info.getBeginTime());
        set.setEndTime(info.getEndTime());
        // A null week or status is turned into 0, because HolidayGuardSet stores primitive ints.
        set.setWeek(info.getWeek() == null ? 0 : info.getWeek());
        set.setGuardStatus(info.getGuardStatus() == null ? 0 : info.getGuardStatus());
        set.setWifiName(info.getWifiName());
        set.setWifiMac(info.getWifiMac());
        set.setCreateTime(info.getCreateTime());
        return set;
    }

    /**
     * 守护时间段设置转成 intent 中传递的文本
     */
    public static String toParcelable(HolidayGuardSet set) {
        return JSONUtil.toJSON(set);
    }

    /**
     * 守护记录转成 intent 中传递的文本
     */
    public static String toParcelableList(List<HolidayGuardWarn> warns) {
        return JSONUtil.toJSON(warns);
    }

    /**
     * intent 中传递的文本还原成守护时间段设置
     */
    public static HolidayGuardSet parseHolidayGuardSet(String data) {
        return JSONUtil.fromJSON(data, HolidayGuardSet.class);
    }

    /**
     * 上课时间段(offTime - onTime)与守护时间段(beginTime - endTime)是否重叠
     */
    public boolean isOverlapping(String offTime, String onTime, String beginTime, String endTime) {
        if (TextUtils.isEmpty(offTime) || TextUtils.isEmpty(onTime) || TextUtils.isEmpty(beginTime)
                || TextUtils.isEmpty(endTime)) {
            return false;
        }
        // Both comparisons are strict, so spans that only touch do not overlap. For 08:00-11:30
        // against 11:00-12:00, 480<720 and 660<690, so the result is true. For 12:00-14:00 against
        // 14:00-16:00, 840<840 is false.
        return toMinutes(offTime) < toMinutes(endTime) && toMinutes(beginTime) < toMinutes(onTime);
    }

    /**
     * 守护时长，结束早于开始时按跨过零点计算
     */
    public long getDurationMillis(int beginHour, int beginMinute, int endHour, int endMinute) {
        long duration = getRawDurationMillis(beginHour, beginMinute, endHour, endMinute);
        // For 22:00 to 06:00, the raw span is (360-1320) minutes = -57,600,000 ms. Adding
        // DAY_MILLIS gives 28,800,000 ms, which is 8 hours. Equal times give 0, not a full day.
        return duration < 0 ? duration + DAY_MILLIS : duration;
    }

    /**
     * 结束时间减开始时间，可为0或负数
     */
    public long getRawDurationMillis(int beginHour, int beginMinute, int endHour, int endMinute) {
        // The whole calculation is done in long.
        return ((endHour * 60L + endMinute) - (beginHour * 60L + beginMinute)) * 60 * 1000L;
    }

    /**
     * 与要保存的守护时间段在同一天且时间重叠的其他守护时间段，没有时返回null
     */
    public HolidayGuardInfo findConflictingGuard(List<HolidayGuardInfo> infos, HolidayGuardSet set) {
        if (infos == null || set == null) {
            return null;
        }
        for (HolidayGuardInfo info : infos) {
            // Skips the row being edited. A new set has a null id, so equals(null) is false and
            // every row is checked.
            if (info == null || (info.getId() != null && info.getId().equals(set.getId()))) {
                continue;
            }
            // A row counts as sharing a day only when HandleWeekUtils.hasIntersectionWeek returns
            // true for the two week values.
            if (info.getWeek() == null || !HandleWeekUtils.hasIntersectionWeek(info.getWeek(), set.getWeek())) {
                continue;
            }
            // Uses the same strict overlap test as isOverlapping and returns the first match in
            // list order.
            if (toMinutes(info.getBeginTime()) < toMinutes(set.getEndTime())
                    && toMinutes(set.getBeginTime()) < toMinutes(info.getEndTime())) {
                return info;
            }
        }
        return null;
    }

    private static int calcGuardStatus(List<HolidayGuardInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return STATUS_NONE;
        }
        return isAllInactive(infos) ? STATUS_CLOSED : STATUS_OPEN;
    }

    /**
     * 已开启、今天在重复周期内、且当前时间在开始与结束之间
     */
    private static boolean isInGuarding(Integer guardStatus, Integer week, String beginTime, String endTime) {
        // Guarding requires the status to be exactly 1, non-empty times, and
        // HandleWeekUtils.checkToDaySwitch returning true for the week value.
        if (guardStatus == null || guardStatus != 1 || week == null || TextUtils.isEmpty(beginTime)
                || TextUtils.isEmpty(endTime) || !HandleWeekUtils.checkToDaySwitch(week)) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        // The current time comes from SystemDateUtil, not the device clock that
        // Calendar.getInstance would give.
        now.setTime(SystemDateUtil.getCurrentDate());
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // The start is included and the end is not. With 09:00-17:00, the time 09:00 counts as
        // guarding and 17:00 (1020<1020 false) does not.
        return toMinutes(beginTime) <= minutes && minutes < toMinutes(endTime);
    }

    private HolidayGuardInfo toGuardInfo(HolidayGuardSet set) {
        HolidayGuardInfo info = new HolidayGuardInfo();
        info.setId(set.getId());
        info.setWatchId(set.getWatchId());
        info.setThemeTitle(set.getThemeTitle());
        info.setBeginTime(set.getBeginTime());
        info.setEndTime(set.getEndTime());
        info.setWeek(set.getWeek());
        info.setGuardStatus(set.getGuardStatus());
        info.setWifiName(set.getWifiName());
        info.setWifiMac(set.getWifiMac());
        info.setCreateTime(set.getCreateTime());
        // Autoboxing means that rows built here always have a week and a status.
        info.setIsInGuarding(isInGuarding(set.getGuardStatus(), set.getWeek(), set.getBeginTime(),
                set.getEndTime()) ? 1 : 0);
        return info;
    }

    /**
     * 当天该守护的记录按时间从新到旧，最新的填入位置1，前一条填入位置2
     */
    private void fillRecords(HolidayGuardInfo info, List<HolidayGuardWarn> warns) {
        List<HolidayGuardWarn> own = new ArrayList<HolidayGuardWarn>();
        if (warns != null) {
            for (HolidayGuardWarn warn : warns) {
                // A row with a null id gets no records, so its record fields are cleared.
                if (warn != null && info.getId() != null && info.getId().equals(warn.getGuardId())) {
                    own.add(warn);
                }
            }
        }
        Collections.sort(own, new Comparator<HolidayGuardWarn>() {
            @Override
            public int compare(HolidayGuardWarn lhs, HolidayGuardWarn rhs) {
                long l = lhs.getCreateTime() == null ? 0 : lhs.getCreateTime();
                long r = rhs.getCreateTime() == null ? 0 : rhs.getCreateTime();
                // Compares rather than subtracts, because the long difference cast to int could
                // change sign. Newer times sort first.
                return l > r ? -1 : (l < r ? 1 : 0);
            }
        });
        HolidayGuardWarn first = own.size() > 0 ? own.get(0) : null;
        HolidayGuardWarn second = own.size() > 1 ? own.get(1) : null;
        if (first != null) {
            info.setContent1(first.getContent());
            info.setType1(first.getType());
            info.setLatitude1(first.obtainLatitude());
            info.setLongitude1(first.obtainLongitude());
            info.setRadius1(first.obtainRadius());
            info.setCreateTime1(first.getCreateTime());
            info.setMarkLoc(first.getMarkLoc());
            // An empty address on the record keeps the address already on the row, which may have
            // been carried over from the cache.
            if (!TextUtils.isEmpty(first.getAddress())) {
                info.setAddress1(first.getAddress());
            }
            if (!TextUtils.isEmpty(first.getPoiFirstName())) {
                info.setPoiFirstName1(first.getPoiFirstName());
            }
        } else {
            // Only content, type and address are cleared here. The coordinates, time and POI name
            // keep their earlier values.
            info.setContent1(null);
            info.setType1(null);
            info.setAddress1(null);
        }
        if (second != null) {
            info.setContent2(second.getContent());
            info.setType2(second.getType());
            info.setLatitude2(second.obtainLatitude());
            info.setLongitude2(second.obtainLongitude());
            info.setRadius2(second.obtainRadius());
            info.setCreateTime2(second.getCreateTime());
            if (!TextUtils.isEmpty(second.getAddress())) {
                info.setAddress2(second.getAddress());
            }
            if (!TextUtils.isEmpty(second.getPoiFirstName())) {
                info.setPoiFirstName2(second.getPoiFirstName());
            }
        } else {
            info.setContent2(null);
            info.setType2(null);
            info.setAddress2(null);
        }
    }

    private static HolidayGuardInfo findById(List<HolidayGuardInfo> infos, String id) {
        if (infos == null || id == null) {
            return null;
        }
        for (HolidayGuardInfo info : infos) {
            if (info != null && id.equals(info.getId())) {
                return info;
            }
        }
        return null;
    }

    /**
     * "HH:mm" 或 "HH:mm:ss" 转成当天的分钟数，无法解析时为0
     */
    private static int toMinutes(String time) {
        // Reads hours from characters 0-1 and minutes from 3-4. For example, "08:30:00" gives
        // 8*60+30 = 510, while strings shorter than 5 characters give 0.
        if (time == null || time.length() < 5) {
            return 0;
        }
        try {
            // A single-digit hour such as "8:30:00" makes substring(0, 2) "8:", which fails to
            // parse and is logged, and the result is 0.
            return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "bad time " + time);
            return 0;
        }
    }
}
