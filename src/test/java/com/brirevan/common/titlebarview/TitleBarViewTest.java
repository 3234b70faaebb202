/*
 * Builds a TitleBarView and a SwitchButton directly on a plain activity and checks their
 * visibility rules and callbacks. Every callback appends to events, so comparing its string checks
 * both how many callbacks ran and in what order.
 */
package com.brirevan.common.titlebarview;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.R;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import android.widget.CompoundButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Controls every settings screen uses: the title bar (title, back, right text) and the on/off
 * switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TitleBarViewTest {

    private Activity activity;
    /**
     * JUnit creates a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void titleBarShowsTitleAndRightTextAndReportsBack() {
        TitleBarView titleBar = new TitleBarView(activity);
        titleBar.setTitleBarViewTitle("Settings");
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.add("back");
            }
        });
        TextView right = (TextView) titleBar.findViewById(R.id.tv_titleBarView_right);
        // The right text stays hidden until text is set.
        assertEquals(View.GONE, right.getVisibility());

        titleBar.setRightTextViewText("Edit");
        assertEquals(View.VISIBLE, right.getVisibility());
        // Once hidden this way, setting new text no longer shows the right text.
        titleBar.setRightTvVisibleOrInvisible(false);
        titleBar.setRightTextViewText("Done");
        assertEquals(View.GONE, right.getVisibility());

        assertEquals("Settings", titleBar.getTitleTextView().getText().toString());
        // A click on the left icon reaches the back listener once.
        titleBar.findViewById(R.id.iv_titleBarView_left).performClick();
        assertEquals("[back]", events.toString());
    }

    @Test
    public void switchReportsTapsButNotSilentChanges() {
        SwitchButton switchButton = new SwitchButton(activity);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                events.add("checked=" + isChecked);
            }
        });
        // Changes the state to checked without calling the listener, so no event is recorded.
        switchButton.setCheckedNoAnimAndNoCallBack(true);
        assertTrue(switchButton.isChecked());
        assertEquals(0, events.size());

        // A click toggles checked to unchecked and reports it; setCheckedNoAnim(true) also
        // reports, giving the two events in order.
        switchButton.performClick();
        assertFalse(switchButton.isChecked());
        switchButton.setCheckedNoAnim(true);
        assertEquals("[checked=false, checked=true]", events.toString());
    }
}
