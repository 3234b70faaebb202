package com.brirevan.watch.view.baby.activity.babyinfo;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.view.baby.GuardTestEnv;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.endpoints.GuardEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J14: the child profile's school is picked on the school screen; the name is saved as the
 * school guard's school and the profile shows it. An empty name is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BabyInfoTest extends GuardTestEnv {

    @Test
    public void theSchoolPickedIsSavedAndShown() {
        ActivityStarter.startBabyInfo(app, true);
        Intent start = shadowOf(app).getNextStartedActivity();
        BabyInfoActivity info = Robolectric.buildActivity(BabyInfoActivity.class, start).setup().get();

        tapLabel(info, R.string.common_address_school);
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(BabyInfoSchoolSelActivity.class.getName(), pick.getComponent().getClassName());
        BabyInfoSchoolSelActivity school = Robolectric.buildActivity(BabyInfoSchoolSelActivity.class, pick).setup().get();

        tap(school.findViewById(R.id.tv_titleBarView_right));
        assertEquals(app.getString(R.string.baby_info_school_input_empty), lastToast());
        assertNull(backend.store().get(GuardEndpoints.ZONES, WATCH_ID + "/0"));

        ((EditText) school.findViewById(R.id.et_baby_info_school_search)).setText("Sunny School");
        tap(school.findViewById(R.id.tv_titleBarView_right));
        waitFor(() -> backend.store().get(GuardEndpoints.ZONES, WATCH_ID + "/0") != null && school.isFinishing());
        JsonObject zone = backend.store().get(GuardEndpoints.ZONES, WATCH_ID + "/0");
        assertEquals("Sunny School", zone.get("describe").getAsString());

        Intent back = shadowOf(school).getNextStartedActivity();
        assertEquals("Sunny School", back.getStringExtra("schoolName"));
        BabyInfoActivity shown = Robolectric.buildActivity(BabyInfoActivity.class, back).setup().get();
        waitFor(() -> "Sunny School".equals(((TextView) shown.findViewById(R.id.baby_info_school_text)).getText().toString()));
    }
}
