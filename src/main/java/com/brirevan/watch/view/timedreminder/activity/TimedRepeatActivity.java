/*
 * Shows the seven weekdays as a checkable list and returns the chosen days to the caller.
 * HandleWeekUtils converts the incoming week extra into one checked flag per day. Those flags go
 * to TimedReminderWeekAdapter together with the day names. On leaving, the adapter's week value is
 * sent back as weekResult with WEEK_RESULT_CODE.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.util.HandleWeekUtils;
import com.brirevan.watch.R;
import com.brirevan.watch.view.timedreminder.adapter.TimedReminderWeekAdapter;

/**
 * @desc 重复
 */
public class TimedRepeatActivity extends BaseActivity {

    public static final int WEEK_RESULT_CODE = 13;

    private ListView listView;

    private TimedReminderWeekAdapter weekAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timed_repeat);
        // Binding wires the title bar click to onClick; the list view is looked up separately in
        // initWidget.
        ButterKnife.bind(this);

        // initWidget must run first, because initData sets the adapter on listView.
        initWidget();
        initData();
    }

    @Override
    protected void releaseDialogs() {

    }

    private void initWidget(){
        listView = (ListView) findViewById(R.id.lv_timed_reminder_list);
    }

    private void initData() {
        Intent intent = getIntent();
        int weekValue = intent.getIntExtra("week", 0);
        // The day names run from Monday to Sunday, and the adapter receives them alongside the
        // flags derived from the week value.
        String[] listValues = {
                getResources().getString(R.string.monday),
                getResources().getString(R.string.tuesday),
                getResources().getString(R.string.wednesday),
                getResources().getString(R.string.thursday),
                getResources().getString(R.string.friday),
                getResources().getString(R.string.saturday),
                getResources().getString(R.string.sunday)};

        //根据周的值来将上一次设置的周信息传送给weekAdapter
        boolean[] hasCheckes = HandleWeekUtils.weekToBoolean(weekValue);

        weekAdapter = new TimedReminderWeekAdapter(this, listValues, hasCheckes);
        listView.setAdapter(weekAdapter);
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.iv_titleBarView_left})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                back();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The week result is set before super processes the back key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back(){
        // If the adapter was never created, the activity finishes without setting a result.
        if (weekAdapter != null) {
            Intent intent = new Intent();
            intent.putExtra("weekResult", weekAdapter.getWeekValue());
            setResult(WEEK_RESULT_CODE, intent);
        }
        finish();
    }
}
