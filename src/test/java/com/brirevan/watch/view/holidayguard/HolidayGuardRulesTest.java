/*
 * Checks HolidayGuardHelper's rules with the clock pinned to 10:30 today. The @Before hook
 * registers a proxy time service with Router and then builds a fresh helper. The set, info and
 * warn builders make server periods, list items and records that carry only the fields each rule
 * reads. The tests cover merging server periods with their records, then sorting, filtering, the
 * all-inactive check, clash finding, duration arithmetic and the class-hours overlap. The last
 * test checks the local cache and guard status, read back through HolidayGuardServiceImpl.
 */
package com.brirevan.watch.view.holidayguard;

import android.app.Application;

import com.brirevan.component.api.system.ISystemTimeService;
import com.brirevan.component.core.Router;
import com.brirevan.watch.service.holidayguard.impl.HolidayGuardServiceImpl;
import com.brirevan.watch.view.baby.GuardTestEnv;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.watch.view.holidayguard.helper.HolidayGuardHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules the holiday guard screens rest on: a period's two latest records, which period is
 * guarding now, the list order, the periods that clash with a new one, durations over midnight,
 * and the local cache with the watch's guard status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HolidayGuardRulesTest extends GuardTestEnv {

    /**
     * Week values passed to the builders. With EVERY_DAY, whether a period guards at the pinned
     * time depends on its hours alone.
     */
    private static final int EVERY_DAY = 127;
    private static final int MONDAY = 1;
    private static final int TUESDAY = 2;

    private HolidayGuardHelper helper;

    @Before
    public void halfPastTen() {
        // Only hour and minute are set; the date and seconds come from the real clock, so the
        // weekday varies, which EVERY_DAY periods ignore.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 10);
        now.set(Calendar.MINUTE, 30);
        // The proxy answers getCurrentDate with the pinned time and returns null from every other
        // method of the service.
        Router.registerService(ISystemTimeService.class, (ISystemTimeService) Proxy.newProxyInstance(
                ISystemTimeService.class.getClassLoader(), new Class[]{ISystemTimeService.class},
                (proxy, method, args) -> "getCurrentDate".equals(method.getName()) ? now.getTime() : null));
        // A new helper per test, so no helper state carries from one test to the next.
        helper = new HolidayGuardHelper(app);
    }

    /**
     * A server-side period whose title is made from its id; its watch is always WATCH_ID.
     */
    private static HolidayGuardSet set(String id, String begin, String end, int week, int on) {
        HolidayGuardSet set = new HolidayGuardSet();
        set.setId(id);
        set.setWatchId(WATCH_ID);
        set.setThemeTitle("Period " + id);
        set.setBeginTime(begin);
        set.setEndTime(end);
        set.setWeek(week);
        set.setGuardStatus(on);
        return set;
    }

    /**
     * A list item with only id, hours, week and switch set; watch, title and contents stay unset.
     */
    private static HolidayGuardInfo info(String id, String begin, String end, int week, int on) {
        HolidayGuardInfo info = new HolidayGuardInfo();
        info.setId(id);
        info.setBeginTime(begin);
        info.setEndTime(end);
        info.setWeek(week);
        info.setGuardStatus(on);
        return info;
    }

    /**
     * A record joins a period by guardId, and createTime orders records, a higher value being
     * later.
     */
    private static HolidayGuardWarn warn(String guardId, long time, String content) {
        HolidayGuardWarn warn = new HolidayGuardWarn();
        warn.setGuardId(guardId);
        warn.setCreateTime(time);
        warn.setContent(content);
        return warn;
    }

    @Test
    public void eachPeriodShowsItsTwoLatestRecordsAndWhetherItGuardsNow() {
        // The null in the middle must be skipped by the merge: four entries go in and three infos
        // come out.
        List<HolidayGuardSet> sets = Arrays.asList(set("g1", "07:00:00", "12:00:00", EVERY_DAY, 1), null,
                set("g2", "07:00:00", "12:00:00", EVERY_DAY, 0), set("g3", "13:00:00", "15:00:00", EVERY_DAY, 1));
        // g1's records are out of order on purpose. Times 100, 300 and 200 must come back as 300,
        // then 200, and the one at 100 is dropped.
        List<HolidayGuardWarn> warns = Arrays.asList(warn("g1", 100, "left home"), warn("g1", 300, "back home"),
                warn("g1", 200, "at the park"), warn("g3", 50, "at grandma's"));

        List<HolidayGuardInfo> infos = helper.mergeServerInfos(sets, warns);

        assertEquals(3, infos.size());
        assertEquals("back home", infos.get(0).getContent1());
        assertEquals("at the park", infos.get(0).getContent2());
        // g1 runs 07:00 to 12:00 and is switched on, so at 10:30 it is guarding.
        assertEquals(Integer.valueOf(1), infos.get(0).getIsInGuarding());
        // switched off, and not yet begun
        assertEquals(Integer.valueOf(0), infos.get(1).getIsInGuarding());
        assertNull(infos.get(1).getContent1());
        // g3 is switched on, but 13:00 has not come at 10:30, so it gives 0. With a single record,
        // content2 stays null.
        assertEquals(Integer.valueOf(0), infos.get(2).getIsInGuarding());
        assertEquals("at grandma's", infos.get(2).getContent1());
        assertNull(infos.get(2).getContent2());
        // A null period list gives an empty list, not null.
        assertTrue(helper.mergeServerInfos(null, warns).isEmpty());
    }

    @Test
    public void listPutsTheGuardingPeriodFirstThenByBeginTime() {
        HolidayGuardInfo evening = info("e", "18:00:00", "20:00:00", EVERY_DAY, 1);
        HolidayGuardInfo morning = info("m", "08:00:00", "09:00:00", EVERY_DAY, 1);
        HolidayGuardInfo now = info("n", "10:00:00", "11:00:00", EVERY_DAY, 1);
        now.setIsInGuarding(1);

        // The guarding item goes first whatever its hours, and the rest follow by begin time, so
        // 08:00 comes before 18:00.
        List<HolidayGuardInfo> sorted = helper.sortInfos(Arrays.asList(evening, morning, now));

        assertSame(now, sorted.get(0));
        assertSame(morning, sorted.get(1));
        assertSame(evening, sorted.get(2));
    }

    @Test
    public void listDropsPeriodsWithoutAnIdAndRepeats() {
        HolidayGuardInfo first = info("a", "08:00:00", "09:00:00", EVERY_DAY, 1);
        // The id-less item is dropped, and so is the second "a": the first item with an id wins
        // even though the later one has other hours. A switched-off item with its own id stays.
        List<HolidayGuardInfo> filtered = helper.filterInfos(Arrays.asList(first,
                info(null, "08:00:00", "09:00:00", EVERY_DAY, 1), info("a", "10:00:00", "11:00:00", EVERY_DAY, 1),
                info("b", "10:00:00", "11:00:00", EVERY_DAY, 0)));

        assertEquals(2, filtered.size());
        assertSame(first, filtered.get(0));
        assertEquals("b", filtered.get(1).getId());
    }

    @Test
    public void guardIsOffWhenNoPeriodIsSwitchedOn() {
        // Null and empty lists count as all inactive, as does a list whose only item is off; one
        // switched-on item makes it false.
        assertTrue(HolidayGuardHelper.isAllInactive(null));
        assertTrue(HolidayGuardHelper.isAllInactive(new ArrayList<>()));
        assertTrue(HolidayGuardHelper.isAllInactive(Arrays.asList(info("a", "08:00:00", "09:00:00", 1, 0))));
        assertFalse(HolidayGuardHelper.isAllInactive(Arrays.asList(info("a", "08:00:00", "09:00:00", 1, 0),
                info("b", "08:00:00", "09:00:00", 1, 1))));
    }

    @Test
    public void aNewPeriodClashesOnlyWithAnotherOnTheSameDayAtTheSameTime() {
        List<HolidayGuardInfo> saved = Arrays.asList(info("mon", "08:00:00", "10:00:00", MONDAY, 1),
                info("tue", "09:00:00", "11:00:00", TUESDAY, 1));

        // Monday 09:30 to 12:00 overlaps Monday's 08:00 to 10:00 by half an hour, so the Monday
        // item is returned; Tuesday's is never a candidate.
        assertEquals("mon", helper.findConflictingGuard(saved, set(null, "09:30:00", "12:00:00", MONDAY, 1)).getId());
        // the same hours on Wednesday, or right after Monday's period, are free
        assertNull(helper.findConflictingGuard(saved, set(null, "09:30:00", "12:00:00", 4, 1)));
        assertNull(helper.findConflictingGuard(saved, set(null, "10:00:00", "12:00:00", MONDAY, 1)));
        // a period being edited does not clash with itself
        assertNull(helper.findConflictingGuard(saved, set("mon", "08:30:00", "09:30:00", MONDAY, 1)));
    }

    @Test
    public void durationsGoOverMidnight() {
        // getDurationMillis wraps past midnight, so 22:00 to 06:00 is 8 hours. The raw form is
        // plain end minus start, 6 - 22 = -16 hours.
        assertEquals(8 * 3600 * 1000L, helper.getDurationMillis(22, 0, 6, 0));
        assertEquals(-16 * 3600 * 1000L, helper.getRawDurationMillis(22, 0, 6, 0));
        // 08:00 to 09:30 gives 90 minutes, and equal begin and end give a raw 0.
        assertEquals(90 * 60 * 1000L, helper.getDurationMillis(8, 0, 9, 30));
        assertEquals(0, helper.getRawDurationMillis(8, 0, 8, 0));
    }

    @Test
    public void classHoursOverlapAGuardPeriod() {
        // 08:00 to 12:00 and 11:00 to 13:00 share an hour. Touching at 12:00 is not an overlap,
        // and an empty begin time gives false rather than an exception.
        assertTrue(helper.isOverlapping("08:00", "12:00", "11:00", "13:00"));
        assertFalse(helper.isOverlapping("08:00", "12:00", "12:00", "13:00"));
        assertFalse(helper.isOverlapping("", "12:00", "11:00", "13:00"));
    }

    @Test
    public void localCacheFollowsTheServerAndKeepsResolvedAddresses() {
        // Both periods are switched off, so the cached status is STATUS_CLOSED, not STATUS_NONE.
        helper.cacheGuardSets(Arrays.asList(set("g1", "07:00:00", "12:00:00", EVERY_DAY, 0),
                set("g2", "13:00:00", "15:00:00", EVERY_DAY, 0)), WATCH_ID);
        assertEquals(HolidayGuardHelper.STATUS_CLOSED, helper.getGuardStatus(WATCH_ID));
        HolidayGuardInfo g1 = HolidayGuardServiceImpl.getInstance(app).searchLocalHolidayGuards(WATCH_ID).stream()
                .filter(i -> "g1".equals(i.getId())).findFirst().get();
        // An address set and persisted locally, which the next cache from the server must keep.
        g1.setAddress1("12 Park Road");
        helper.persistGuardSets(Arrays.asList(g1), WATCH_ID);

        // the server now has g1 switched on, and no g2
        helper.cacheGuardSets(Arrays.asList(set("g1", "07:00:00", "12:00:00", EVERY_DAY, 1)), WATCH_ID);

        List<HolidayGuardInfo> local = HolidayGuardServiceImpl.getInstance(app).searchLocalHolidayGuards(WATCH_ID);
        // The server list replaces the cache, so g2 is gone. g1's switch follows the server while
        // its local address stays.
        assertEquals(1, local.size());
        assertEquals("g1", local.get(0).getId());
        assertEquals("12 Park Road", local.get(0).getAddress1());
        assertEquals(Integer.valueOf(1), local.get(0).getGuardStatus());
        // One switched-on period gives STATUS_OPEN and a home-page value of 1.
        assertEquals(HolidayGuardHelper.STATUS_OPEN, helper.getGuardStatus(WATCH_ID));
        assertEquals(Integer.valueOf(1), helper.toHomePageData(localWatch()));

        // An empty server list empties the cache, so the status falls to STATUS_NONE and the
        // home-page value to 0.
        helper.cacheGuardSets(new ArrayList<>(), WATCH_ID);
        assertEquals(HolidayGuardHelper.STATUS_NONE, helper.getGuardStatus(WATCH_ID));
        assertEquals(Integer.valueOf(0), helper.toHomePageData(localWatch()));
    }
}
