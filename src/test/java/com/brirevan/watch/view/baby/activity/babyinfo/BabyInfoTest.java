/*
 * Robolectric tests of the child-profile screens against the guard backend. The school screen
 * refuses an empty name, and otherwise saves the name as zone 0 of the watch and hands it back to
 * the profile. The name screen returns result code 3 with the new name, and the watch-number
 * screen saves the number to the server. The crop screen writes a picture to the head crop path,
 * and the take-photo option starts the camera with a content uri.
 */
package com.brirevan.watch.view.baby.activity.babyinfo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.watch.R;
import com.brirevan.watch.view.baby.activity.CutImageActivity;
import com.brirevan.watch.view.baby.GuardTestEnv;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import standin.backend.endpoints.GuardEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The child profile's school is picked on the school screen; the name is saved as the
 * school guard's school and the profile shows it. An empty name is refused. The child's name and
 * the watch's number are saved by the title bar's words; a picked picture is cropped and kept, and
 * the camera is handed a content uri to take a head photo into.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BabyInfoTest extends GuardTestEnv {

    @Test
    public void theSchoolPickedIsSavedAndShown() {
        // startBabyInfo only starts an intent; the test reads it back and builds the screen from
        // it, so the screen gets the same extras.
        ActivityStarter.startBabyInfo(app, true);
        Intent start = shadowOf(app).getNextStartedActivity();
        BabyInfoActivity info = Robolectric.buildActivity(BabyInfoActivity.class, start).setup().get();

        tapLabel(info, R.string.common_address_school);
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(BabyInfoSchoolSelActivity.class.getName(), pick.getComponent().getClassName());
        BabyInfoSchoolSelActivity school = Robolectric.buildActivity(BabyInfoSchoolSelActivity.class, pick).setup().get();

        // With the search field still empty, the title bar's right control shows the empty-name
        // toast.
        tap(school.findViewById(R.id.tv_titleBarView_right));
        assertEquals(app.getString(R.string.baby_info_school_input_empty), lastToast());
        // The school is stored under the zone key WATCH_ID + "/0"; null here proves that the
        // refused name wrote nothing.
        assertNull(backend.store().get(GuardEndpoints.ZONES, WATCH_ID + "/0"));

        ((EditText) school.findViewById(R.id.et_baby_info_school_search)).setText("Sunny School");
        tap(school.findViewById(R.id.tv_titleBarView_right));
        // The save answers asynchronously, so both the stored zone and the finishing screen are
        // awaited.
        waitFor(() -> backend.store().get(GuardEndpoints.ZONES, WATCH_ID + "/0") != null && school.isFinishing());
        JsonObject zone = backend.store().get(GuardEndpoints.ZONES, WATCH_ID + "/0");
        assertEquals("Sunny School", zone.get("describe").getAsString());

        // The school screen hands the name back by starting the profile with a schoolName extra,
        // not through a result.
        Intent back = shadowOf(school).getNextStartedActivity();
        assertEquals("Sunny School", back.getStringExtra("schoolName"));
        BabyInfoActivity shown = Robolectric.buildActivity(BabyInfoActivity.class, back).setup().get();
        // The profile built from that intent shows the school once it has loaded.
        waitFor(() -> "Sunny School".equals(((TextView) shown.findViewById(R.id.baby_info_school_text)).getText().toString()));
    }

    @Test
    public void nameAndWatchNumberAreSavedByTheTitleBarsWords() {
        SetBabyNameActivity name = Robolectric.buildActivity(SetBabyNameActivity.class,
                new Intent(app, SetBabyNameActivity.class).putExtra("babyName", "Kid").putExtra("currentWatchId", WATCH_ID))
                .setup().get();
        ((EditText) name.findViewById(R.id.et_baby_name)).setText("Lily");
        tapLabel(name, R.string.save);
        // Result code 3 is what the name screen sets on save, with the new name under updatedName.
        assertEquals(3, shadowOf(name).getResultCode());
        assertEquals("Lily", shadowOf(name).getResultIntent().getStringExtra("updatedName"));

        BabyWatchNumberActivity number = Robolectric.buildActivity(BabyWatchNumberActivity.class,
                new Intent(app, BabyWatchNumberActivity.class).putExtra("watchNumber", "13000000001")).setup().get();
        ((EditText) number.findViewById(R.id.et_baby_watch_number)).setText("13000000002");
        tapLabel(number, R.string.sure);
        waitFor(() -> number.isFinishing());
        // serverWatchValue reads the watch's number as the server now holds it.
        assertEquals("13000000002", serverWatchValue("number"));
    }

    @Test
    public void aPickedPictureIsCroppedAndKept() throws Exception {
        File picture = new File(app.getCacheDir(), "picked.png");
        // A 40 by 40 PNG gives the crop screen a source file it can read.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new FileOutputStream(picture));
        // The crop is written to the head crop cache path for WATCH_ID, so a non-empty file there
        // shows the picture was kept.
        File saved = new File(PhoneFolderManager.getHeadCropCachePath(WATCH_ID));
        CutImageActivity crop = Robolectric.buildActivity(CutImageActivity.class, new Intent(app, CutImageActivity.class)
                .putExtra("SourceUri", Uri.fromFile(picture).toString())
                .putExtra("SaveUri", Uri.fromFile(saved).toString())).setup().get();
        tapLabel(crop, R.string.sure);
        waitFor(() -> crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void theCameraIsHandedAContentUriForTheHeadPhoto() {
        // Camera permission and mounted external storage are set before the screen opens, so the
        // take-photo option can start the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityStarter.startBabyInfo(app, true);
        BabyInfoActivity info = Robolectric.buildActivity(BabyInfoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        tap(info.findViewById(R.id.baby_info_basic_head));
        // Tapping the head opens a dialog, and its take-photo text starts the capture intent.
        clickText(shownDialog(), app.getString(R.string.baby_take_photo));
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the scheme and authority are compared, which requires a content uri from the app's
        // file provider rather than a file uri.
        assertEquals("content://com.imoo.watch.global.fileprovider", photo.getScheme() + "://" + photo.getAuthority());
    }
}
