package com.brirevan.widget.phone.toast;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.widget.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's toasts: the message in the middle of the screen, with the warning icon for failures
 * and without an icon for plain messages, also when asked from a worker thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ToastUtilTest {

    @Test
    public void failToastShowsTheIconAndPlainToastDoesNot() throws Exception {
        ToastUtil.init(RuntimeEnvironment.getApplication());

        ToastUtil.toastFail("No network", ToastUtil.LENGTH_SHORT);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("No network", text(toast));
        assertEquals(View.VISIBLE, toast.getView().findViewById(R.id.iv_toast_drawer_banner).getVisibility());

        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.toastNormal("Saved", ToastUtil.LENGTH_LONG);
            }
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        toast = ShadowToast.getLatestToast();
        assertEquals("Saved", text(toast));
        assertEquals(View.GONE, toast.getView().findViewById(R.id.iv_toast_drawer_banner).getVisibility());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
    }

    private static String text(Toast toast) {
        return ((TextView) toast.getView().findViewById(R.id.tv_toast_drawer_content)).getText().toString();
    }
}
