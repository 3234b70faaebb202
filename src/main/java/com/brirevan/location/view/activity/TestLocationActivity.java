/*
 * Demo screen whose buttons open the module's location screens: two rectification activities are
 * started directly by class, and the detail, message-address and send-self-location screens are
 * opened through LocationApi by name with fixed test extras.
 */
package com.brirevan.location.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.brirevan.common.api.LocationApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.location.R;

/**
 * 地图模块Demo
 */

public class TestLocationActivity extends BaseActivity implements View.OnClickListener{
    private Button locationDetailButton;
    private Button locationRectificationButton;
    private Button locationRectificationNewButton;
    private Button msgAddressButton;
    private Button sendSelfLocationButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_location);
        initView();
    }

    /**
     * Only forwards to super; the layout and buttons are set up in the single-argument onCreate.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Each button is looked up and routed to onClick; the lookups depend on setContentView having
     * run in onCreate first.
     */
    private void initView() {
        locationDetailButton = (Button) findViewById(R.id.location_detail_activity);
        locationDetailButton.setOnClickListener(this);
        locationRectificationButton = (Button) findViewById(R.id.location_rectification_activity);
        locationRectificationButton.setOnClickListener(this);
        locationRectificationNewButton = (Button) findViewById(R.id.location_rectification_newActivity);
        locationRectificationNewButton.setOnClickListener(this);
        msgAddressButton = (Button) findViewById(R.id.msg_address_activity);
        msgAddressButton.setOnClickListener(this);
        sendSelfLocationButton = (Button) findViewById(R.id.send_self_location_activity);
        sendSelfLocationButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.location_detail_activity) {
            Intent intent = new Intent();
            // Fixed coordinates and a POI string are passed as extras for the
            // "LocationDetailActivity" target.
            intent.putExtra("latitude" ,22.816662);
            intent.putExtra("longitude" ,113.821262);
            intent.putExtra("poi" ,getString(R.string.location_test_poi));
            LocationApi.intentToActivity(this ,intent,"LocationDetailActivity");
        } else if (id == R.id.location_rectification_activity) {
            startActivity(new Intent(this ,LocationRectificationActivity.class));
        } else if (id == R.id.location_rectification_newActivity) {
            startActivity(new Intent(this ,LocationRectificationNewActivity.class));
        } else if (id == R.id.msg_address_activity) {
            Intent intent1 = new Intent();
            intent1.putExtra("title" ,getString(R.string.location_test_title));
            // The location goes as one comma-separated string of three numbers rather than as
            // separate extras.
            intent1.putExtra("location" ,"22.813966,113.8091048,300");
            intent1.putExtra("address" ,getString(R.string.location_test_poi));
            intent1.putExtra("poiFirstName" ,getString(R.string.location_test_poi));
            LocationApi.intentToActivity(this ,intent1, "MsgAddressActivity");
        } else if (id == R.id.send_self_location_activity) {
            // Sends an empty Intent, so that screen gets no extras from here.
            LocationApi.intentToActivity(this ,new Intent(), "SendSelfLocationActivity");
        }

    }

    @Override
    protected void releaseDialogs() {

    }
}
