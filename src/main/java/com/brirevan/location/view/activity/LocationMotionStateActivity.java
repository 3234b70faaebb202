/*
 * Explains a single motion state: it shows that state's name, picture and description, plus the
 * time of the watch's last locally stored state. The state arrives as the int extra stateValue.
 * LocationTextController supplies the name, a switch over the MOTION_STATE constants picks the
 * picture and text, and the location service's local store supplies the time. All work is done
 * once, in onCreate.
 */
package com.brirevan.location.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.location.LocationFinalParams;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.location.R;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.controller.LocationTextController;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.log.LogUtil;

/**
 * 运动状态说明：点击地图上主手表的运动状态文字进入，显示该状态的图示、名称、说明和最近一次状态时间
 */
public class LocationMotionStateActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LocationMotionStateActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_motion_state);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.tbv_location_motion_state_top);
        titleBarView.setTitleBarViewTitle(getString(R.string.location_motion_state_title));
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);

        // When the caller passes no stateValue extra, 9 is used and goes through the same lookup
        // and switch as any other value.
        int stateValue = getIntent().getIntExtra("stateValue", 9);
        LogUtil.d(TAG, "stateValue: " + stateValue);
        showState(stateValue);
    }

    private void showState(int stateValue) {
        ImageView stateImage = (ImageView) findViewById(R.id.iv_location_motion_state);
        TextView nameText = (TextView) findViewById(R.id.tv_location_motion_state_name);
        TextView descText = (TextView) findViewById(R.id.tv_location_motion_state_desc);
        TextView timeText = (TextView) findViewById(R.id.tv_location_motion_state_time);

        // An empty name from the controller is replaced by the fresh-failed string, so the name
        // line is never blank.
        String name = new LocationTextController(getApplicationContext()).buildMotionStateText(stateValue);
        nameText.setText(TextUtils.isEmpty(name) ? getString(R.string.location_fresh_failed) : name);

        // Walk and slight walk share one picture and description, as do run and slight run; any
        // value not listed hides the picture and shows the unknown description.
        switch (stateValue) {
            case LocationFinalParams.MOTION_STATE.MOTION_SIT:
                stateImage.setImageResource(R.drawable.location_state_sit);
                descText.setText(R.string.location_motion_state_desc_sit);
                break;
            case LocationFinalParams.MOTION_STATE.MOTION_WALK:
            case LocationFinalParams.MOTION_STATE.MOTION_SLIGHT_WALK:
                stateImage.setImageResource(R.drawable.location_state_walk1);
                descText.setText(R.string.location_motion_state_desc_walk);
                break;
            case LocationFinalParams.MOTION_STATE.MOTION_RUN:
            case LocationFinalParams.MOTION_STATE.MOTION_SLIGHT_RUN:
                stateImage.setImageResource(R.drawable.location_state_run1);
                descText.setText(R.string.location_motion_state_desc_run);
                break;
            case LocationFinalParams.MOTION_STATE.MOTION_RANDOM:
                stateImage.setImageResource(R.drawable.location_state_disorder);
                descText.setText(R.string.location_motion_state_desc_random);
                break;
            default:
                stateImage.setVisibility(View.GONE);
                descText.setText(R.string.location_motion_state_desc_unknown);
                break;
        }

        // The time comes from the current watch's last stored state, read separately from
        // stateValue, and is not matched against the state being shown.
        String watchId = AccountInfoApi.getCurrentWatchId(this);
        DBLocationState lastState = LocationServiceImpl.getLocationService(getApplicationContext())
                .getLocalLastState(watchId);
        String time = lastState == null ? null
                : LocationTimeController.getOutDoorLocateTime(this, lastState.getCreateTime());
        // With no stored state, or an empty formatted time, the whole time line is hidden rather
        // than shown with a blank value.
        if (TextUtils.isEmpty(time)) {
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(getString(R.string.location_motion_state_time, time));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_titleBarView_left) {
            finish();
        }
    }

    @Override
    protected void releaseDialogs() {

    }
}
