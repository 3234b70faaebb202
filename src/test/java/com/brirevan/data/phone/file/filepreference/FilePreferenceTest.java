/*
 * Checks that values committed through FilePreference read back correctly and land in the
 * constants file under the app's external files directory. PhoneFolderManager is initialised with
 * a "test" folder and FileConfig is told to use its save path before any write, since the file's
 * location comes from them. Two commits to "count" show that the later value wins, and an absent
 * key yields the caller's default.
 */
package com.brirevan.data.phone.file.filepreference;

import android.app.Application;

import com.brirevan.data.phone.file.FileConfig;
import com.brirevan.data.phone.file.PhoneFolderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * FilePreference keeps its values in the constants file under the app's file root.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilePreferenceTest {

    @Test
    public void committedValuesAreReadBackFromConstantsFileUnderAppRoot() {
        Application app = RuntimeEnvironment.getApplication();
        PhoneFolderManager.init(app, "test");
        FileConfig.build(app).setSavePath(true);

        assertTrue(FilePreference.getInstance().edit().put("server", "local").put("count", 3).commit());
        assertTrue(FilePreference.getInstance().edit().put("count", 4).commit());

        assertEquals("local", FilePreference.getInstance().getString("server", "none"));
        assertEquals(4, FilePreference.getInstance().getInt("count", 0));
        assertEquals("none", FilePreference.getInstance().getString("missing", "none"));
        File constants = new File(PhoneFolderManager.getConstantsFilePath());
        assertTrue(constants.isFile());
        // The path must sit under the external files directory plus the "test" folder given to
        // init.
        assertTrue(constants.getPath().startsWith(app.getExternalFilesDir(null).getPath() + "/test/"));
    }
}
