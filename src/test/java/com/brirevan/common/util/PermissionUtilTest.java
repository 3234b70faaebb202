/*
 * Tests PermissionUtil's camera and record-audio requests on a FragmentActivity, with permissions
 * granted or denied through the Robolectric application shadow. The listener appends each answer
 * to answers, so its size shows how many times it was called. When a request is needed, the shadow
 * activity records it, and the test delivers the user's answer through onRequestPermissionsResult,
 * which PermissionUtil hands on to the listener.
 */
package com.brirevan.common.util;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.brirevan.common.permission.OnPermissionRequestListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runtime permission requests: a granted permission answers at once; a missing one is asked
 * for and the user's answer reaches the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionUtilTest {
    private FragmentActivity activity;
    private final List<Boolean> answers = new ArrayList<>();
    /**
     * Shared by both tests; it only records answers and makes no decision of its own.
     */
    private final OnPermissionRequestListener listener = new OnPermissionRequestListener() {
        @Override
        public void onGrantedResult(boolean granted) {
            answers.add(granted);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void grantedPermissionAnswersWithoutAsking() {
        // Granting before the request means PermissionUtil answers at once with true and records
        // no request on the activity.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        PermissionUtil.requestCameraPermission(activity, listener);

        assertEquals(1, answers.size());
        assertTrue(answers.get(0));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(PermissionUtil.checkCameraPermission(activity));
    }

    @Test
    public void missingPermissionIsAskedAndTheAnswerIsHandedOn() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);

        PermissionUtil.requestRecordPermission(activity, listener);
        // Idling lets any request the utility posts reach the activity before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // No answer arrives until the permission result comes back.
        assertTrue(answers.isEmpty());

        // the user refuses
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result reaches the listener as one false answer.
        assertEquals(1, answers.size());
        assertFalse(answers.get(0));

        // asked again (on a new screen, as one activity holds one request), the user allows
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionUtil.requestRecordPermission(activity, listener);
        shadowOf(Looper.getMainLooper()).idle();
        request = shadowOf(activity).getLastRequestedPermission();
        // The grant is made in the shadow before the result is delivered, so a check made while
        // handling the answer also sees it granted.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The second request adds a second answer, true, after the earlier false one.
        assertEquals(2, answers.size());
        assertTrue(answers.get(1));
    }
}
