/*
 * Adds two settings rows to the inherited watch settings screen and sends the time-spec row to a
 * different screen. onCreate first lets WatchSettingActivity build the screen, then makes the
 * voice-mode and data-flow rows visible and attaches their click handlers. onViewClicked catches
 * the time-spec id before the base class sees it and passes every other id up.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brirevan.watch.R;

/**
 * description:手表设置(i11)：在手表设置之外，还有提醒方式与流量上限两项
 */
public class WatchSettingForI11Activity extends WatchSettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View voiceMode = findViewById(R.id.ll_watch_setting_voice_mode);
        voiceMode.setVisibility(View.VISIBLE);
        voiceMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result under WatchVoiceModeActivity's own request code, so the
                // returned result can be told apart from the request code 1 used for the time-spec
                // screen below.
                startActivityForResult(new Intent(WatchSettingForI11Activity.this, WatchVoiceModeActivity.class),
                        WatchVoiceModeActivity.ACTIVITY_REQUEST_CODE);
            }
        });
        View dataFlow = findViewById(R.id.ll_watch_setting_data_flow);
        dataFlow.setVisibility(View.VISIBLE);
        dataFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WatchSettingForI11Activity.this, DataFlowLimitActivity.class));
            }
        });
    }

    @Override
    public void onViewClicked(View view) {
        // The return stops super.onViewClicked from also handling this id, so the base class's own
        // time-spec behaviour never runs for this screen; every other id reaches the base class
        // unchanged.
        if (view.getId() == R.id.ll_watch_setting_time_spec) {
            Intent intent = new Intent(this, TimeAspectActivity.class);
            intent.putExtra("isI11", true);
            startActivityForResult(intent, 1);
            return;
        }
        super.onViewClicked(view);
    }
}
