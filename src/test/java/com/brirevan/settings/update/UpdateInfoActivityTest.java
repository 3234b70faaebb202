/*
 * Drives the update screen end to end under Robolectric. Each test puts a release record into the
 * test backend's app_version store, opens the settings screen through AppSettingApi, taps the
 * check-for-new-version row and inspects the UpdateInfoActivity that opens. A fresh
 * SettingsTestSupport is built before each test and closed after it. The active network is
 * reported as connected Wi-Fi. Assertions read the rendered title and notes, the service or
 * activity the update button starts, the toast it shows and the package file left on disk.
 */
package com.brirevan.settings.update;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.brirevan.common.api.AppSettingApi;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.settings.AppSettingActivity;
import com.brirevan.settings.R;
import com.brirevan.settings.SettingsTestSupport;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.watch.util.JSONUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.brirevan.settings.SettingsTestSupport.idle;
import static com.brirevan.settings.SettingsTestSupport.lastToast;
import static com.brirevan.settings.SettingsTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Update the app: the release the server publishes, its notes, and the download it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateInfoActivityTest {

    private SettingsTestSupport support;

    @Before
    public void setUp() {
        support = new SettingsTestSupport();
        // the xtc brand updates itself (imoo does not)
        AppFunSupportUtil.setApkType("xtc");
        // Sets Robolectric's connectivity shadow so any code asking ConnectivityManager for the
        // active network gets a connected Wi-Fi entry.
        ConnectivityManager connectivity = (ConnectivityManager) support.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    /**
     * The default notes carry two lines under release; the second, New dial, is what the first
     * test looks for in the rendered content.
     */
    private UpdateInfoActivity openFromSettings(String filePath) {
        return openFromSettings(filePath, "{\"release\":[\"Faster chat\",\"New dial\"]}");
    }

    /**
     * Stores the release under app_version/latest, walks the real path from settings to the update
     * screen and returns that screen; filePath may be null and releaseNote is stored as a raw JSON
     * string, so tests can vary both.
     */
    private UpdateInfoActivity openFromSettings(String filePath, String releaseNote) {
        Map<String, Object> release = new LinkedHashMap<>();
        release.put("version", "99.0.1");
        // 2048 matches the byte count the digest test writes, so only the sign can tell that file
        // apart from the release.
        release.put("size", 2048);
        release.put("filePath", filePath);
        release.put("sign", "0123456789abcdef0123456789abcdef");
        release.put("releaseNote", releaseNote);
        support.backend.store().put("app_version", "latest", release);
        AppSettingApi.startSettingActivity();
        // AppSettingApi only asks for the activity; Robolectric records the intent instead of
        // launching it, so the activity is built from that intent here.
        Intent intent = shadowOf(support.context).getNextStartedActivity();
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, intent).setup().get();
        // Runs the settings screen's queued startup work before the row is tapped.
        idle();
        settings.findViewById(R.id.rl_setting_check_new_version).performClick();
        return next(settings, UpdateInfoActivity.class);
    }

    @Test
    public void newReleaseIsShownAndUpdateStartsItsDownload() {
        String apkUrl = support.backend.getBaseUrl() + "/apk/watch_99.0.1.apk";
        UpdateInfoActivity activity = openFromSettings(apkUrl);

        // The title is the new-version prefix string followed directly by the version: prefix +
        // 99.0.1.
        assertEquals(activity.getString(R.string.app_setting_new_version) + "99.0.1",
                ((TextView) activity.findViewById(R.id.tv_update_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_update_content)).getText().toString().contains("New dial"));

        activity.findViewById(R.id.tv_update).performClick();
        // The update button hands the release to UpdateService; the release travels as JSON in
        // version_info and is parsed back to check that the download address survived.
        Intent service = shadowOf(support.context).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        AppVersion sent = JSONUtil.fromJSON(service.getStringExtra("version_info"), AppVersion.class);
        assertEquals(apkUrl, sent.getFilePath());
    }

    @Test
    public void downloadedPackageNotMatchingTheReleaseDigestIsNotInstalled() throws Exception {
        // 2048 bytes of 7, the same length as the release's size field, so a size check alone
        // would accept the file.
        byte[] other = new byte[2048];
        Arrays.fill(other, (byte) 7);
        // The file goes where UpdateUtil places the package of version 99.0.1, so the code under
        // test meets it at the release's package path.
        String path = UpdateUtil.getApkPath(JSONUtil.fromJSON("{\"version\":\"99.0.1\"}", AppVersion.class));
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(other);
        }
        // a file of the release's size but not the package published (its md5 is the release's sign)
        UpdateInfoActivity activity = openFromSettings(support.backend.getBaseUrl() + "/apk/watch_99.0.1.apk");
        // With the file in place, the button still offers to update now.
        assertEquals(activity.getString(R.string.appset_update_now), ((TextView) activity.findViewById(R.id.tv_update)).getText().toString());

        activity.findViewById(R.id.tv_update).performClick();
        // Tapping with the mismatched file starts no activity, so no installer is opened, and the
        // file is gone afterwards.
        assertNull(shadowOf(support.context).getNextStartedActivity());
        assertFalse(new File(path).exists());
    }

    @Test
    public void releaseNoteWithoutLinesStillShowsTheNewRelease() {
        // {} has no release array, which must not stop the title from showing.
        UpdateInfoActivity activity = openFromSettings(support.backend.getBaseUrl() + "/apk/watch_99.0.1.apk", "{}");

        assertEquals(activity.getString(R.string.app_setting_new_version) + "99.0.1",
                ((TextView) activity.findViewById(R.id.tv_update_title)).getText().toString());
    }

    @Test
    public void releaseWithoutDownloadAddressIsRefused() {
        // A null filePath is stored, so the release has no download address.
        UpdateInfoActivity activity = openFromSettings(null);

        activity.findViewById(R.id.tv_update).performClick();
        // No UpdateService is started; the screen shows the download-error toast instead.
        assertNull(shadowOf(support.context).getNextStartedService());
        assertEquals(activity.getString(R.string.about_app_update_download_error), lastToast());
    }

    @Test
    public void upToDateShowsTheServersReleaseNotes() {
        // Only releaseNote is put under app_version here, with no latest release, and the screen
        // is opened directly rather than from settings.
        support.backend.store().put("app_version", "releaseNote", "{\"release\":[\"Calmer alerts\"]}");
        AppSettingApi.startUpdateInfoActivity();
        Intent intent = shadowOf(support.context).getNextStartedActivity();
        UpdateInfoActivity activity = Robolectric.buildActivity(UpdateInfoActivity.class, intent).setup().get();
        idle();

        // Only the start of the text is checked, as more may follow the no-new-version string.
        assertTrue(((TextView) activity.findViewById(R.id.tv_no_new_version)).getText().toString()
                .startsWith(activity.getString(R.string.app_setting_no_new_version)));
        assertTrue(((TextView) activity.findViewById(R.id.tv_new_version_content)).getText().toString()
                .contains("Calmer alerts"));
    }
}
