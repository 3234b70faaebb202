/*
 * Keeps the school-guard switch and computed status per watch in SharedTool, answers whether
 * guarding applies today or on a legal holiday, and orders warn lists for display. The switch is
 * stored under "is_open_sg" plus the watch id; refreshGuardStatus reads it with the type-2 guard
 * set from SchoolGuardServiceImpl, stores the resulting status code under "school_guard_status"
 * plus the watch id, and calls every registered listener. Instance methods need a Context at
 * construction; the static ones take it as a parameter or need none.
 */
package com.brirevan.watch.view.schoolguard.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.util.UIHandlerUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.component.api.schoolguard.callback.SchoolGuardUpdateListener;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.functionswitch.utils.ClassModeUtil;
import com.brirevan.watch.view.homepage.helper.SchoolGuardTimeCheck;
import com.brirevan.watch.view.schoolguard.event.SchoolGuardEventManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * @desc 上学守护功能辅助类
 *
 */
public class SchoolGuardHelper {
    /**
     * 上学守护的类型:暂停
     */
    public static final int STATUS_PAUSED = 104;
    /**
     * 上学守护的类型:关闭或没有守护时间设置
     */
    private static final int STATUS_CLOSED = 101;
    /**
     * 上学守护的类型:等待,已打开但不在守护时间内
     */
    private static final int STATUS_WAITING = 102;
    /**
     * 上学守护的类型:正在上学守护中
     */
    private static final int STATUS_RUNNING = 103;
    /**
     * Always the application context, taken in the constructor.
     */
    private Context context;
    private SharedTool sharedTool;

    public SchoolGuardHelper(Context context) {
        this.context = context.getApplicationContext();
        sharedTool = SharedTool.getInstance(context.getApplicationContext());
    }

    /**
     * 保存上学守护的开关状态
     */
    public void saveSchoolGuardSwitch(final String watchId, long switchUpdateTime, final boolean isOpen) {
        // The open flag is kept per watch, while the update time goes under one key shared by all
        // watches, so saving for one watch overwrites the time stored for another.
        sharedTool.saveBoolean("is_open_sg" + watchId, isOpen);
        sharedTool.saveLong("last_update_sg_time", switchUpdateTime);
        SchoolGuardEventManager.postSchoolGuardEvent(watchId, 2, 0);
        // Listener callbacks go through runOnMainThread, while event code 2 is posted directly on
        // the calling thread.
        UIHandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (SchoolGuardUpdateListener listener : SchoolGuardServiceImpl.getSchoolGuardService(context).getSchoolGuardListeners()) {
                    listener.onSchoolGuardSwitchChange(isOpen, watchId);
                }
            }
        });
    }

    /**
     * 判断上学守护功能是否打开
     */
    public boolean isSchoolGuardOpen(String watchId) {
        return sharedTool.getBoolean("is_open_sg" + watchId);
    }

    /**
     * 上学守护时间今天是否生效
     */
    public boolean isGuardActiveToday(String watchId) {
        // Type 2 is the guard set whose period JSON carries the week flags; with no set or no
        // period the answer is false.
        SchoolGuardSet schoolGuardSet = SchoolGuardServiceImpl.getSchoolGuardService(context).getSchoolGuardSet(watchId, 2);
        if (schoolGuardSet != null && schoolGuardSet.getPeriod() != null) {
            return GuardDataCheckUtil.isPeriodActiveToday(JSONUtil.fromJSON(schoolGuardSet.getPeriod(), SchoolPeriod.class));
        }
        return false;
    }

    /**
     * True only for the morning or afternoon guard-time states from SchoolGuardTimeCheck; any
     * other or empty state means outside guard time.
     */
    private static boolean isInGuardTime(SchoolPeriod schoolPeriod) {
        String guardPeriodState = SchoolGuardTimeCheck.getGuardPeriodState(schoolPeriod);
        if (TextUtils.isEmpty(guardPeriodState)) {
            return false;
        }
        switch (guardPeriodState) {
            case "Morning_guard_time":
            case "Afternoon_guard_time":
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * 判断上学守护开关状态和时间
     */
    private static int calcGuardStatus(Context context, WatchAccount currentWatch, boolean isOpen) {
        // Returns only STATUS_CLOSED, STATUS_WAITING or STATUS_RUNNING, never STATUS_PAUSED.
        // Example: with the switch open and today enabled in the week flags but a state that is
        // not a guard time, the result is STATUS_WAITING; with the switch off it is STATUS_CLOSED
        // even when the period is valid.
        String watchId = currentWatch.getWatchId();
        SchoolGuardSet period = SchoolGuardServiceImpl.getSchoolGuardService(context)
                .getSchoolGuardSet(watchId, 2);
        if (period == null || period.getPeriod() == null) {
            return STATUS_CLOSED;
        }
        SchoolPeriod schoolPeriod = JSONUtil.fromJSON(period.getPeriod(), SchoolPeriod.class);
        if (isOpen) {
            if (GuardDataCheckUtil.isPeriodActiveToday(schoolPeriod) && isInGuardTime(schoolPeriod)) {
                return STATUS_RUNNING;
            }
            return STATUS_WAITING;
        }
        return STATUS_CLOSED;
    }

    /**
     * 更新当前上学守护状态 <p>
     */
    public static void refreshGuardStatus(Context context) {
        SharedTool sharedTool = SharedTool.getInstance(context.getApplicationContext());
        WatchAccount currentWatch = StateManager.getInstance().getCurrentWatch(context);
        // Without a current watch or watch id nothing is stored and no listener is called.
        if (currentWatch == null || TextUtils.isEmpty(currentWatch.getWatchId())) {
            return;
        }
        String watchId = currentWatch.getWatchId();
        // The stored code is rewritten only when the status changed, but the listeners below are
        // called on every refresh.
        int statusPrev = sharedTool.getInt("school_guard_status" + watchId);
        boolean isOpen = sharedTool.getBoolean("is_open_sg" + watchId);
        int statusNow = calcGuardStatus(context, currentWatch, isOpen);
        if (statusPrev != statusNow) {
            sharedTool.saveInt("school_guard_status" + watchId, statusNow);
        }
        for (SchoolGuardUpdateListener listener : SchoolGuardServiceImpl.getSchoolGuardService(context).getSchoolGuardListeners()) {
            listener.onSchoolGuardStatusUpdate(watchId);
        }
    }

    /**
     * 判断时间选择器 的某天是否开启
     */
    public static boolean judgeChecked(Integer e) {
        // A null flag counts as not checked instead of failing on unboxing.
        return e != null && e == 1;
    }

    /**
     * 在法定假日期间上学守护是否已开启<p>
     */
    public boolean isLegalHolidayGuardOn(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return false;
        }
        SchoolGuardSet sgSwitch = SchoolGuardServiceImpl.getSchoolGuardService(context).getSchoolGuardSet(watchId, 2);
        // The holiday lookup runs even when the switch is off; the result needs both the type-2
        // set's legal-holiday switch equal to 1 and today being a legal holiday.
        boolean legalHoliday = ClassModeUtil.isLegalHoliday(ClassModeServiceImpl.getClassModeService(context)
                .getClassModeLegalHoliday());

        return sgSwitch != null && sgSwitch.getLegalHolidaySwitch() != null &&
                sgSwitch.getLegalHolidaySwitch() == 1
                && legalHoliday;
    }

    /**
     * 根据时间进行提醒的排序，优先级<p>
     */
    public static List<SchoolGuardWarn> sortWarnsByTime(List<SchoolGuardWarn> warns) {
        // Sorts the given list in place and returns that same list. Warns are ordered by the HH:mm
        // in the first five characters of their content, later time first, so content shorter than
        // five characters throws. Example: "08:00" sorts before "07:30".
        Collections.sort(warns, new Comparator<SchoolGuardWarn>() {
            @Override
            public int compare(SchoolGuardWarn lhs, SchoolGuardWarn rhs) {
                String lhsTime = lhs.getContent().substring(0, 5);
                String rhsTime = rhs.getContent().substring(0, 5);
                Date date1 = SgDataUtil.parseGuardTime(lhsTime, 0);
                Date date2 = SgDataUtil.parseGuardTime(rhsTime, 0);
                if (date1.after(date2)) {
                    return -1;
                } else if (date1.before(date2)) {
                    return 1;
                } else if (date1.equals(date2)) {
                    // At the same minute, types 9, 10 and 11 follow the special rules below;
                    // otherwise the higher type comes first. If either type is zero or negative
                    // the pair counts as equal.
                    if (lhs.getType() > 0 && rhs.getType() > 0) {
                        if (lhs.getType() == 9 ||
                                lhs.getType() == 10 ||
                                lhs.getType() == 11 ||
                                rhs.getType() == 9 ||
                                rhs.getType() == 10 ||
                                rhs.getType() == 11) {
                            if (lhs.getType() == rhs.getType()) {
                                return 0;
                            }
                            // 类型 9 和类型 1 的排序
                            if (lhs.getType() == 9 && rhs.getType() == 1) {
                                return -1;
                            } else if (lhs.getType() == 9 && rhs.getType() != 1) {
                                return 1;
                            }
                            if (lhs.getType() == 1 && rhs.getType() == 9) {
                                return 1;
                            } else if (lhs.getType() != 1 && rhs.getType() == 9) {
                                return -1;
                            }
                            // 下面是 类型 10 和其他 warn 类型的排序
                            if (lhs.getType() == 10 && rhs.getType() < 5) {
                                return -1;
                            } else if (lhs.getType() == 10 && rhs.getType() > 4) {
                                return 1;
                            } else if (lhs.getType() < 5 && rhs.getType() == 10) {
                                return 1;
                            } else if (lhs.getType() > 4 && rhs.getType() == 10) {
                                return -1;
                                // 下面是 类型 11 和其他 warn 类型的排序
                            } else if (lhs.getType() == 11 && rhs.getType() < 7) {
                                return -1;
                            } else if (lhs.getType() == 11 && rhs.getType() > 6) {
                                return 1;
                            } else if (lhs.getType() < 7 && rhs.getType() == 11) {
                                return 1;
                            } else if (lhs.getType() > 6 && rhs.getType() == 11) {
                                return -1;
                            }
                            // Equal types and every pair of different types are placed by the
                            // rules above, so this is not reached.
                            return 1;
                        }
                        if (lhs.getType() > rhs.getType()) {
                            return -1;
                        } else if (lhs.getType() < rhs.getType()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                }
                return 0;
            }
        });
        return warns;
    }

    /**
     * 判断手表的 lossSwitch 开关是否打开
     */
    public static boolean isLossSwitchOn(WatchAccount watchAccount) {
        // A missing account or missing flag counts as off; only the value 1 counts as on.
        if (watchAccount == null || watchAccount.getLossSwitch() == null) {
            return false;
        }
        return watchAccount.getLossSwitch() == 1;
    }

}
