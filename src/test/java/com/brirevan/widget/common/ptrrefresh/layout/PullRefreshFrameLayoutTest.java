package com.brirevan.widget.common.ptrrefresh.layout;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.ListViewLoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.OnLoadMoreListener;
import com.brirevan.widget.common.ptrrefresh.footer.PushLoadMoreView;
import com.brirevan.widget.common.ptrrefresh.header.NewSuccRefreshHeader;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pulling a list down refreshes it, and reaching its footer loads the next page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullRefreshFrameLayoutTest {

    private Activity activity;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void pullPastTheHeaderRefreshesAndTheHeaderTellsTheResult() {
        PullRefreshFrameLayout layout = new PullRefreshFrameLayout(activity);
        View content = new View(activity);
        layout.addView(content, new ViewGroup.MarginLayoutParams(-1, -1));
        layout.onFinishInflate();
        layout.setCheckRefHelper(new DefaultRefreshChecker() {
            @Override
            public void onRefreshBegin(BaseFrameLayout frame) {
                refreshes++;
            }
        });
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();

        // A short pull springs back without refreshing.
        drag(layout, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, refreshes);
        assertEquals(0, content.getTop());

        drag(layout, 400);
        assertEquals(1, refreshes);
        assertTrue(layout.isRefreshing());
        assertTrue(content.getTop() > 0);
        assertEquals("Refreshing…", headerText(layout));

        layout.refreshComplete(false);
        assertEquals("Refresh failed", headerText(layout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, content.getTop());
        assertEquals("Pull down to refresh", headerText(layout));
    }

    @Test
    public void aRefreshThatEndsUnderTheFingerLetsTheNextPullRefresh() {
        PullRefreshFrameLayout layout = new PullRefreshFrameLayout(activity);
        View content = new View(activity);
        layout.addView(content, new ViewGroup.MarginLayoutParams(-1, -1));
        layout.onFinishInflate();
        layout.setCheckRefHelper(new DefaultRefreshChecker() {
            @Override
            public void onRefreshBegin(BaseFrameLayout frame) {
                refreshes++;
            }
        });
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        drag(layout, 400);
        assertEquals(1, refreshes);

        // the finger holds the list while the refresh ends, pushes it fully back up and lets go
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 500, 0));
        layout.refreshComplete(true);
        for (int y = 490; y >= 0; y -= 10) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 0, 0));
        assertEquals(0, content.getTop());

        drag(layout, 400);
        assertEquals(2, refreshes);
    }

    @Test
    public void footerLoadsOnePageAtATimeUntilThereIsNoMore() {
        ListView listView = new ListView(activity);
        PushLoadMoreView loadMoreView = new PushLoadMoreView();
        ListViewLoadMoreHelper helper = new ListViewLoadMoreHelper();
        helper.attachToView(listView, loadMoreView);
        helper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loads++;
            }
        });
        assertEquals(1, listView.getFooterViewsCount());
        TextView footerText = (TextView) loadMoreView.getFooterView().findViewById(R.id.tv_load_more);
        assertEquals("Load more", footerText.getText().toString());

        loadMoreView.getFooterView().performClick();
        loadMoreView.getFooterView().performClick();
        assertEquals(1, loads);
        assertEquals("Loading…", footerText.getText().toString());

        helper.loadMoreComplete(false);
        loadMoreView.getFooterView().performClick();
        assertEquals(1, loads);
        assertEquals("No more", footerText.getText().toString());

        helper.setLoadMoreEnable(false);
        assertEquals(0, listView.getFooterViewsCount());
    }

    private static String headerText(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof NewSuccRefreshHeader) {
                ViewGroup header = (ViewGroup) layout.getChildAt(i);
                return ((TextView) header.getChildAt(1)).getText().toString();
            }
        }
        throw new AssertionError("no header");
    }

    private static void drag(View view, int distance) {
        long time = SystemClock.uptimeMillis();
        int x = 100;
        int y = 10;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int moved = 10; moved <= distance; moved += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y + moved, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y + distance, 0));
    }
}
