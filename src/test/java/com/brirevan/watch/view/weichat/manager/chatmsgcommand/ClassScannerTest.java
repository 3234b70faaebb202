package com.brirevan.watch.view.weichat.manager.chatmsgcommand;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * ClassScanner picks the app's classes whose name holds the given part and leaves out those the
 * exclude pattern matches (the host lists the classes through ShadowDexFile).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowDexFile.class)
public class ClassScannerTest {

    @Test
    public void scansTheAppClassesByNameAndExcludePattern() {
        Context context = RuntimeEnvironment.getApplication();
        String videoPlay = "com.brirevan.watch.view.weichat.manager.videoplay.";

        List<String> all = ClassScanner.scanClasses(context, videoPlay);
        assertTrue(all.contains(videoPlay + "QiNiuVideoPlay"));
        assertTrue(all.contains(videoPlay + "VideoPlayManager"));
        assertFalse(all.contains("com.brirevan.watch.view.weichat.manager.videorecord.QiNiuVideoRecord"));

        List<String> outer = ClassScanner.scanClasses(context, videoPlay, ".*\\$.*");
        assertTrue(outer.contains(videoPlay + "QiNiuVideoPlay"));
        for (String name : outer) {
            assertFalse(name, name.contains("$"));
        }
    }
}
