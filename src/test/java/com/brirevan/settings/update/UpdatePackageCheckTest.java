/*
 * Writes a 22-byte file that is not an APK at the path UpdateUtil gives for a release. It checks
 * that the download counts as complete only when the declared size equals the file's length. It
 * then checks that SafetyUtils rejects the file both with a wrong digest and with the file's own
 * digest.
 */
package com.brirevan.settings.update;

import android.app.Application;

import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.watch.util.JSONUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A downloaded update counts only at its full size, and is installed only when its md5 is the one
 * the server published and the archive is this app's own package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdatePackageCheckTest {

    @Test
    public void partialOrForeignDownloadIsRefused() throws Exception {
        byte[] content = "not an android package".getBytes("UTF-8");
        // BigInteger(1, ...) reads the digest as positive, and %032x pads it to 32 hex digits, so
        // a digest whose first byte is zero still prints in full.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
        // Declares 23 bytes for the 22-byte file, one more than is written.
        AppVersion version = JSONUtil.fromJSON("{\"version\":\"99.0.1\",\"size\":" + (content.length + 1) + "}",
                AppVersion.class);
        String path = UpdateUtil.getApkPath(version);
        // Creates the download directory, which need not exist in a fresh test environment.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(content);
        }

        assertFalse(UpdateUtil.isApkDownloaded(version));
        version = JSONUtil.fromJSON("{\"version\":\"99.0.1\",\"size\":" + content.length + "}", AppVersion.class);
        assertTrue(UpdateUtil.isApkDownloaded(version));

        Application context = RuntimeEnvironment.getApplication();
        // A digest other than the file's must fail before the file's own digest is tried.
        assertFalse(SafetyUtils.isApkSafe(context, path, "0123456789abcdef0123456789abcdef"));
        // the right md5 still needs the archive to be this app's package
        assertFalse(SafetyUtils.isApkSafe(context, path, md5));
    }
}
