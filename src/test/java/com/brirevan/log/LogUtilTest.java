/*
 * Checks the log library end to end under Robolectric. Each test resets the library's static state
 * and configures it through LogConfig, using a temporary log directory and a properties file
 * written for that test. It then logs through LogUtil, flushes, and reads the day file back from
 * disk. Two tests call NetLogProperties.loadConfig directly to check how app-prefixed keys, global
 * keys, missing files and non-numeric values are resolved. tearDown closes the xlog appender
 * before the statics are reset again.
 */
package com.brirevan.log;

import android.app.Application;

import com.brirevan.log.network.NetLogProperties;
import com.brirevan.log.xlog.Xlogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Logging to its file sink: LogUtil -> Log -> Xlogger -> xlog day file, set up by LogConfig and the
 * remote log.properties switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUtilTest {

    /**
     * TemporaryFolder gives every test a fresh root, so neither the properties file nor the log
     * directory of one test is seen by another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Reset before as well as after, because the statics live for the whole process and
        // another test class may already have configured the library.
        resetLogging();
    }

    @After
    public void tearDown() throws Exception {
        // Closes the appender while Xlogger still holds its configured state; the reset below
        // replaces that state.
        Xlogger.Instance.appenderClose();
        resetLogging();
    }

    @Test
    public void linesAtOrAboveRemoteLevelReachDayFileIncludingThoseBeforeConfig() throws Exception {
        // Logged while no LogConfig exists; the assertions below expect this line in the day file,
        // so it must be held and written out once configure runs.
        LogUtil.i("Early", "logged before config");
        File logDir = new File(tmp.getRoot(), "logs");
        // The app-prefixed level 1 decides the outcome asserted below: the debug line is kept and
        // the verbose line is dropped.
        configure(logDir, writeProps("test_logLevel=1\n"));

        LogUtil.d("Tag", "debug line");
        LogUtil.v("Tag", "verbose line");
        LogUtil.e("Tag", "save failed", new IllegalStateException("disk gone"));
        // Flushes so that the lines are on disk before the directory is listed.
        LogUtil.flush();

        File[] files = logDir.listFiles();
        // Exactly one file, so the early line and the later ones share a single day file.
        assertEquals(1, files.length);
        // The expected name is the app name "test", an optional part starting with '#', an
        // underscore, eight digits and ".xlog".
        assertTrue(files[0].getName(), files[0].getName().matches("test#?.*_\\d{8}\\.xlog"));
        String text = new String(Files.readAllBytes(files[0].toPath()), Charset.forName("UTF-8"));
        assertTrue(text.contains("logged before config"));
        assertTrue(text.contains("debug line"));
        assertFalse(text.contains("verbose line"));
        // The throwable's class and message are written on the line after the message text.
        assertTrue(text.contains("save failed\njava.lang.IllegalStateException: disk gone"));
    }

    @Test
    public void remoteSwitchZeroTurnsLoggingOff() throws Exception {
        // Both keys are present; the app-prefixed test_enableStatus=0 takes effect over the global
        // enableStatus=1 and turns saving off.
        File props = writeProps("test_enableStatus=0\nenableStatus=1\n");
        File logDir = new File(tmp.getRoot(), "logs");
        configure(logDir, props);

        LogUtil.i("Tag", "should not be saved");
        LogUtil.flush();

        // Passes whether the directory was never created or was created and left empty.
        assertFalse(logDir.exists() && logDir.list().length > 0);
    }

    @Test
    public void appKeyWinsOverGlobalKeyAndMissingFileIsUnknown() throws Exception {
        // There is no test_logLevel, so the global logLevel=3 is used, while the global
        // enableStatus=1 loses to test_enableStatus=0.
        File props = writeProps("test_enableStatus=0\nenableStatus=1\nlogLevel=3\n");

        NetLogProperties loaded = NetLogProperties.loadConfig(props.getAbsolutePath(), "test");
        assertEquals(NetLogProperties.LOG_ENABLED_CLOSED, loaded.logEnabled);
        assertEquals(3, loaded.logLevel);

        // A path that does not exist yields UNKNOWN for both fields rather than an exception.
        NetLogProperties missing = NetLogProperties.loadConfig(new File(tmp.getRoot(), "x").getAbsolutePath(), "test");
        assertEquals(NetLogProperties.LOG_ENABLED_UNKNOWN, missing.logEnabled);
        assertEquals(NetLogProperties.LOG_LEVEL_UNKNOWN, missing.logLevel);
    }

    @Test
    public void nonNumericValueLoadsAsUnknown() throws Exception {
        // Values that do not parse as integers are loaded like missing keys.
        File props = writeProps("test_enableStatus=yes\ntest_logLevel=debug\n");

        NetLogProperties loaded = NetLogProperties.loadConfig(props.getAbsolutePath(), "test");
        assertEquals(NetLogProperties.LOG_ENABLED_UNKNOWN, loaded.logEnabled);
        assertEquals(NetLogProperties.LOG_LEVEL_UNKNOWN, loaded.logLevel);
    }

    /**
     * Always writes the same file name under the temp root, so a second call within one test
     * overwrites the first file.
     */
    private File writeProps(String content) throws Exception {
        File props = new File(tmp.getRoot(), "log.properties");
        FileWriter writer = new FileWriter(props);
        writer.write(content);
        writer.close();
        return props;
    }

    private static void configure(File logDir, File netConfig) {
        // appName "test" is the prefix looked up in the properties file, and the day file name is
        // expected to start with it.
        LogConfig.builder().appName("test").saveLog(true).isPrintConsole(false)
                .setSaveLevel(ILogger.Level.Debug)
                .logPath(logDir.getAbsolutePath())
                .netConfigPath(netConfig.getAbsolutePath())
                .build(RuntimeEnvironment.getApplication());
    }

    /**
     * The log library keeps its state in statics (set up once per process); each test starts
     * from an unconfigured library.
     */
    private static void resetLogging() throws Exception {
        // Reflection is used because these Xlogger fields are not public; sXlogImp is set to the
        // first constant of the DebugXlog enum, which is loaded by name.
        setStatic(Xlogger.class, "sIsPrepared", false);
        setStatic(Xlogger.class, "sIsPreparing", false);
        setStatic(Xlogger.class, "sLogData", new ArrayList<>());
        setStatic(Xlogger.class, "sXlogImp", Class.forName("com.brirevan.log.xlog.DebugXlog").getEnumConstants()[0]);
        LogConfig.sLogConfig = null;
        LogConfig.sLogEnabled = NetLogProperties.LOG_ENABLED_UNKNOWN;
        // Points Log back at Xlogger and clears buffered early lines, so a line logged in one test
        // cannot reach another test's file.
        Log.setLogger(Xlogger.Instance);
        BufferLog.clearBufferLog();
    }

    /**
     * field.set(null, …) only works on static fields, and getDeclaredField finds only fields
     * declared on clazz itself, not inherited ones.
     */
    private static void setStatic(Class<?> clazz, String name, Object value) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
