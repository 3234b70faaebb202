package com.brirevan.watch.view.schoolguard;

import android.app.Application;

import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.watch.view.schoolguard.helper.GuardDataCheckUtil;
import com.brirevan.watch.view.schoolguard.helper.SgDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the school guard screens rest on: which records mean the guard was switched on or
 * off, guard times of today, whether a record date is today, and the newest of the three settings'
 * update times (the mark for fetching them again).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchoolGuardRulesTest {

    private static SchoolGuardWarn warn(Integer type) {
        SchoolGuardWarn warn = new SchoolGuardWarn();
        warn.setType(type);
        return warn;
    }

    @Test
    public void recordsTellWhetherTheGuardWasSwitchedOnOrOff() {
        assertTrue(GuardDataCheckUtil.containsClosingWarn(Arrays.asList(warn(1), null, warn(8))));
        assertTrue(GuardDataCheckUtil.containsClosingWarn(Arrays.asList(warn(-2))));
        assertFalse(GuardDataCheckUtil.containsClosingWarn(Arrays.asList(warn(2), warn(null))));
        assertFalse(GuardDataCheckUtil.containsClosingWarn(null));

        assertTrue(GuardDataCheckUtil.containsOpeningWarn(Arrays.asList(warn(7), warn(3))));
        assertFalse(GuardDataCheckUtil.containsOpeningWarn(Arrays.asList(warn(7), warn(5))));
        assertFalse(GuardDataCheckUtil.containsOpeningWarn(Collections.<SchoolGuardWarn>emptyList()));
    }

    @Test
    public void guardTimesAreTodayAndMoveByWholeMinutes() {
        Calendar expected = Calendar.getInstance();
        expected.set(Calendar.HOUR_OF_DAY, 7);
        expected.set(Calendar.MINUTE, 35);
        expected.set(Calendar.SECOND, 0);

        Calendar parsed = Calendar.getInstance();
        parsed.setTime(SgDataUtil.parseGuardTime("07:30", 5));
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), parsed.get(Calendar.DAY_OF_YEAR));
        assertEquals(7, parsed.get(Calendar.HOUR_OF_DAY));
        assertEquals(35, parsed.get(Calendar.MINUTE));

        parsed.setTime(SgDataUtil.parseGuardTime("16:45:00", -1));
        assertEquals(16, parsed.get(Calendar.HOUR_OF_DAY));
        assertEquals(44, parsed.get(Calendar.MINUTE));

        // an unreadable time gives now (the app's clock)
        long before = SystemDateUtil.getCurrentDate().getTime();
        assertTrue(Math.abs(SgDataUtil.parseGuardTime("soon", 5).getTime() - before) < 60_000);
    }

    @Test
    public void recordDateIsToday() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        assertTrue(SgDataUtil.isDateToday(day.format(new Date())));
        assertFalse(SgDataUtil.isDateToday(day.format(new Date(System.currentTimeMillis() - 86_400_000L))));
        assertFalse(SgDataUtil.isDateToday("yesterday"));
    }

    @Test
    public void newestUpdateTimeOfTheThreeSettings() {
        Map<Integer, String> times = new HashMap<>();
        SchoolGuardService service = (SchoolGuardService) Proxy.newProxyInstance(
                SchoolGuardService.class.getClassLoader(), new Class[]{SchoolGuardService.class},
                (proxy, method, args) -> {
                    if ("getSchoolGuardSet".equals(method.getName())) {
                        String time = times.get((Integer) args[1]);
                        if (time == null) {
                            return null;
                        }
                        SchoolGuardSet set = new SchoolGuardSet();
                        set.setUpdateTime(time);
                        return set;
                    }
                    return null;
                });

        assertEquals(0L, SgDataUtil.getLatestUpdateTime(service, "w1"));
        times.put(0, "5");
        times.put(1, "9");
        times.put(2, "7");
        assertEquals(9L, SgDataUtil.getLatestUpdateTime(service, "w1"));
        times.remove(1);
        assertEquals(7L, SgDataUtil.getLatestUpdateTime(service, "w1"));
        // one unreadable time spoils the whole answer
        times.put(1, "later");
        assertEquals(0L, SgDataUtil.getLatestUpdateTime(service, "w1"));
    }
}
