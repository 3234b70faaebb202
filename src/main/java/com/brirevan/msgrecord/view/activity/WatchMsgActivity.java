/*
 * Shows the message centre for the watch named in the intent. The list and its loading belong to
 * WatchMsgController, which is created and started in onCreate and stopped in onDestroy. The title
 * bar's right button asks the controller to clear the records. While the page is resumed, it
 * registers WatchMsgController.ACTIVITY_NAME as the current activity tag and clears the tag on
 * pause.
 */
package com.brirevan.msgrecord.view.activity;

import android.os.Bundle;
import android.view.View;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.msgrecord.view.controller.WatchMsgController;
import com.brirevan.p_msgrecord.R;

/**
 * 消息中心: the history of the watch's notices; a tap opens the page the record leads to.
 * Started with the extras "type" (the notice type that led here) and "watchId" (the watch).
 */
public class WatchMsgActivity extends BaseActivity {

    private WatchMsgController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_msg);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar_watch_msg);
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The listener reads the controller field only when tapped, by which time the controller
        // has been assigned a few steps below.
        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.clearRecords();
            }
        });
        titleBarView.setRightTextViewText(R.string.msg_centre_clear);
        controller = new WatchMsgController(this, findViewById(R.id.ll_watch_msg));
        // Only "watchId" is read here. The "type" extra is not used by this activity.
        controller.start(getIntent().getStringExtra("watchId"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This tag is set only between onResume and onPause, so it names this page only while the
        // page is in the foreground.
        ActivityUtil.setCurrentActivityTag(WatchMsgController.ACTIVITY_NAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtil.setCurrentActivityTag(null);
    }

    @Override
    protected void onDestroy() {
        // The controller is stopped before the base class destroys the activity.
        controller.stop();
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
    }
}
