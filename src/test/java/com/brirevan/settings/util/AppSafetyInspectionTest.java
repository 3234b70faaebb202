/*
 * Gives the app's own package a different signature through Robolectric's package manager and runs
 * AppSafetyInspection.checkAppSafety on a plain activity. It then expects the latest dialog to be
 * showing with the illegal-app text.
 */
package com.brirevan.settings.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.TextView;

import com.brirevan.settings.R;
import com.brirevan.settings.SettingsTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The safety check stays in force: a build that is not signed with the release key is told it is
 * not genuine (the dialog's button then ends the app, which a test does not press).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSafetyInspectionTest {

    /**
     * Built per test and closed in tearDown; its context is the one whose package info is altered.
     */
    private SettingsTestSupport support;

    @Before
    public void setUp() {
        support = new SettingsTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    @Test
    public void buildWithAnotherSignatureIsStopped() throws Exception {
        PackageInfo info = support.context.getPackageManager().getPackageInfo(support.context.getPackageName(), 0);
        // Replaces the whole signature array with one other signature, so none of the signatures
        // the check reads is the build's own.
        info.signatures = new Signature[]{new Signature("0a0b0c0d")};
        // Reinstalling the altered info makes Robolectric's package manager report the new
        // signature for this package.
        shadowOf(support.context.getPackageManager()).installPackage(info);
        // A bare Activity, set up through its lifecycle, hosts the dialog the check shows.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        AppSafetyInspection.checkAppSafety(home);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.illegal_app),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }
}
