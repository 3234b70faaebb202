package com.brirevan.widget.phone.popup;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.activity.CustomActivity13;
import com.brirevan.widget.phone.popup.activity.OperationActivity;
import com.brirevan.widget.phone.popup.bean.CustomBean13;
import com.brirevan.widget.phone.popup.bean.OperationDialogBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.LinkedList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The popup queue: a campaign popup (lowest level) gives way to normal popups, which show one
 * after another in the order they came.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PopupActivityManagerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The manager keeps its queues in static fields, which outlive a test's application.
        set("hasInited", false);
        set("context", null);
        set("firstStarted", false);
        set("secondStartedCounts", 0);
        set("thirdStarted", false);
        set("lastStarted", false);
        set("dialogHasPoppedUp", false);
        set("hasGoneBackground", false);
        set("homepageUseable", true);
        for (String list : new String[]{"firstList", "secondList", "thirdList", "lastList"}) {
            ((LinkedList<?>) field(list).get(null)).clear();
        }
    }

    @Test
    public void normalPopupsCloseTheCampaignPopupAndShowInOrder() throws Exception {
        final StringBuilder clicks = new StringBuilder();
        CustomBean13.OnActivityCallBack callBack = new CustomBean13.OnActivityCallBack() {
            @Override
            public void onSingleClick(CustomActivity13 activity, View view) {
                clicks.append(((TextView) activity.findViewById(R.id.title)).getText()).append(';');
                activity.finish();
            }
        };
        Bitmap banner = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        PopupActivityManager.startActivity(app, OperationDialogBean.configTextListBtn(banner, "Sale", "Now",
                null, new CharSequence[]{"Go"}, null));
        Intent first = nextStarted();
        assertEquals(OperationActivity.class.getName(), first.getComponent().getClassName());
        ActivityController<OperationActivity> campaign = Robolectric.buildActivity(OperationActivity.class, first).setup();
        assertEquals("Sale", ((TextView) campaign.get().findViewById(R.id.tv_title)).getText().toString());

        // Two normal popups arrive: the campaign popup is closed to make way for them.
        PopupActivityManager.startActivity(app, CustomBean13.configCommon1(banner, "First", "one", "OK", callBack));
        PopupActivityManager.startActivity(app, CustomBean13.configCommon1(banner, "Second", "two", "OK", callBack));
        for (int i = 0; i < 200 && !campaign.get().isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(campaign.get().isFinishing());
        campaign.destroy();

        // They show one at a time, in the order they came.
        Intent second = nextStarted();
        ActivityController<CustomActivity13> popup = Robolectric.buildActivity(CustomActivity13.class, second).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
        popup.get().findViewById(R.id.btn_single).performClick();
        popup.destroy();

        Intent third = nextStarted();
        ActivityController<CustomActivity13> next = Robolectric.buildActivity(CustomActivity13.class, third).setup();
        next.get().findViewById(R.id.btn_single).performClick();
        next.destroy();
        assertEquals("First;Second;", clicks.toString());
    }

    /**
     * The manager starts popups from its own worker thread.
     */
    private Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no popup started");
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = PopupActivityManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void set(String name, Object value) throws Exception {
        field(name).set(null, value);
    }
}
