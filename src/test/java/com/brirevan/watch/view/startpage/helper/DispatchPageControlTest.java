/*
 * Drives the start-page dispatcher and the advert page through a recorder of the calls they make.
 * It also checks the pieces the advert relies on. The dispatcher is built on the test application,
 * given a MainRecorder and asked what follows. The recorded list is compared whole, so both the
 * calls and their order count. The advert picker is tested as a function of a param and a clock,
 * with the bundle folder made on disk so it passes the file check.
 */
package com.brirevan.watch.view.startpage.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brirevan.common.Constants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.watch.dao.account.mobile.MobileAccountDao;
import com.brirevan.watch.service.startpage.impl.StartPageServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.account.login.activity.WelcomeActivity;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.watch.view.startpage.bean.StartPageParam;
import com.brirevan.watch.view.startpage.fragment.AdvertiseFragment;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import com.brirevan.watch.view.AccountTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * What follows the start page, and which start-page advert is shown.
 */
@RunWith(RobolectricTestRunner.class)
// XtcApplication (the manifest's application) is in the app part, not yet in the build
@Config(sdk = 35)
public class DispatchPageControlTest {

    @Before
    public void setUp() {
        // Opened here and closed in tearDown, so each test starts from a freshly set-up app.
        AccountTestSupport.initApp(RuntimeEnvironment.getApplication());
        // a first start with no one signed in: the app database and SharedTool's preferences are
        // process-wide and may hold an earlier test's signed-in phone and shown feature intro
        new MobileAccountDao(RuntimeEnvironment.getApplication()).deleteAccounts();
        SharedTool.getInstance(RuntimeEnvironment.getApplication()).remove(Constants.State.HAS_SHOWN_FEATURE_SHOW);
    }

    @After
    public void tearDown() {
        AccountTestSupport.closeApp();
    }

    /** Records what the dispatcher asks of the start page. */
    static class MainRecorder implements IMainCallInterface {
        /**
         * Entries arrive in call order and keep their type: the string "finish", an Integer
         * fragment type, a Class or an Intent. An expected list such as [WelcomeActivity.class,
         * "finish"] therefore checks both the target and that finishing came after it.
         */
        final List<Object> calls = new ArrayList<>();

        @Override
        public void finishActivity() {
            calls.add("finish");
        }

        @Override
        public void showFragment(int type) {
            calls.add(type);
        }

        @Override
        public void startToActivity(Class<?> cls) {
            calls.add(cls);
        }

        @Override
        public void startToActivity(Intent intent) {
            calls.add(intent);
        }
    }

    @Test
    public void notLoggedInFirstStartShowsTheFeatureIntroThenTheWelcomePage() {
        Application app = RuntimeEnvironment.getApplication();
        MainRecorder first = new MainRecorder();
        DispatchPageControl control = new DispatchPageControl(app);
        control.setMainCallInterface(first);
        control.loadStartPageParam();
        control.checkLoginCondition();
        // The first dispatch records one showFragment with type 2 and no finish, so the start page
        // stays open for the intro.
        assertEquals(Arrays.<Object>asList(2), first.calls);

        // A new control and recorder over the same app state: the intro is not offered twice, and
        // the dispatcher now starts the welcome screen and then finishes.
        MainRecorder second = new MainRecorder();
        control = new DispatchPageControl(app);
        control.setMainCallInterface(second);
        control.checkLoginCondition();
        assertEquals(Arrays.<Object>asList(WelcomeActivity.class, "finish"), second.calls);
    }

    @Test
    public void advertIsShownOnlyInItsTimeAndWhenItsBundleIsOnDisk() {
        // An arbitrary clock value; the advert's window below runs from now - 10 to now + 10.
        long now = 1_000_000L;
        StartPageParam param = new StartPageParam();
        param.setBundleName("spring");
        param.setDisplayTime(3);
        param.setStartTime(now - 10);
        param.setDeadline(now + 10);
        // The time is inside the window but the bundle folder does not exist, so nothing is
        // picked.
        assertNull("bundle not downloaded yet", DispatchPageControl.pickStartPageParam(param, now));

        // The folder path is the start-page directory string with the bundle name appended
        // directly.
        File bundle = new File(PhoneFolderManager.getStartPageDir() + "spring");
        // mkdirs returns false when the folder is left from an earlier run, so isDirectory accepts
        // that case.
        assertTrue(bundle.mkdirs() || bundle.isDirectory());
        // With the folder present, the very same object comes back.
        assertSame(param, DispatchPageControl.pickStartPageParam(param, now));
        // now - 11 is one before the start and now + 11 one after the deadline, so both fall
        // outside.
        assertNull("before its start", DispatchPageControl.pickStartPageParam(param, now - 11));
        assertNull("after its deadline", DispatchPageControl.pickStartPageParam(param, now + 11));

        // with a preview list the first entry in its time is shown
        StartPageParam early = new StartPageParam();
        early.setBundleName("spring");
        early.setDisplayTime(3);
        early.setDeadline(now - 1);
        StartPageParam current = new StartPageParam();
        current.setBundleName("spring");
        current.setDisplayTime(5);
        StartPageParam preview = new StartPageParam();
        preview.setIsCovert(1);
        // Both entries name the "spring" folder made above, so only their times decide. early's
        // deadline is one before now and it is passed over, while current sets neither start nor
        // deadline and is the entry returned.
        preview.setList(Arrays.asList(early, current));
        assertSame(current, DispatchPageControl.pickStartPageParam(preview, now));
    }

    @Test
    public void theAdvertPageWithNoAdvertPostedGoesStraightHome() {
        // The default EventBus is process-wide, so a StartPageParam posted sticky by an earlier
        // test would otherwise reach the fragment.
        EventBus.getDefault().removeStickyEvent(StartPageParam.class);
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        MainRecorder recorder = new MainRecorder();
        AdvertiseFragment advert = new AdvertiseFragment();
        advert.setMainCallInterface(recorder);
        // commitNow runs the fragment's start-up before returning, so its calls are recorded by
        // the time of the assert.
        main.getFragmentManager().beginTransaction().add(android.R.id.content, advert).commitNow();
        assertEquals(Arrays.<Object>asList(XtcHomeActivity.class, "finish"), recorder.calls);
    }

    @Test
    public void aDownloadedBundleWithASubfolderIsUnzipped() throws Exception {
        File dir = new File(PhoneFolderManager.getStartPageDir());
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File zip = new File(dir, "summer.zip");
        // try-with-resources closes the stream, which finishes the zip before unzipFile reads it.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry sits under a top folder of its own, "embryo1".
            out.putNextEntry(new ZipEntry("embryo1/anim/data.json"));
            out.write("{}".getBytes("UTF-8"));
            out.closeEntry();
        }
        StartPageServiceImpl.unzipFile(zip.getPath(), dir.getPath(), "summer");
        // The top folder is replaced by the bundle name: embryo1/anim/data.json lands at
        // summer/anim/data.json.
        assertTrue(new File(dir, "summer/anim/data.json").isFile());
    }
}
