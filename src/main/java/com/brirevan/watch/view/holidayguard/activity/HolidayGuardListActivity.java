/*
 * Shows the guard records of one holiday-guard period. onCreate reads three Intent extras: the
 * watch id, the period as a JSON string, and all records as a JSON array. It keeps only the
 * records whose guard id matches the period id and sorts them newest first, then builds the views,
 * so initView must run after the list is ready. Tapping a row opens a location detail screen for
 * records of type 2 or 3 that carry content and coordinates; other rows do nothing.
 */
package com.brirevan.watch.view.holidayguard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.common.api.LocationApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.HandleWeekUtils;
import com.brirevan.watch.R;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.holidayguard.adapter.HolidayGuardListAdapter;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.watch.view.holidayguard.helper.HolidayGuardHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 一个假期守护时间段当天的全部守护记录，新的在前
 */
public class HolidayGuardListActivity extends BaseActivity {

    private HolidayGuardSet holidayGuardSet;
    private String watchId;
    /**
     * Filled once in onCreate and shared with the adapter and the click handler, so list positions
     * index straight into it.
     */
    private final List<HolidayGuardWarn> warns = new ArrayList<HolidayGuardWarn>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_guard_list);
        Intent intent = getIntent();
        watchId = intent.getStringExtra("CurrentWatchId");
        String setData = intent.getStringExtra("holidayGuardSet");
        // Without the period extra, holidayGuardSet stays null, which leaves the list empty and
        // the header texts unset.
        if (setData != null) {
            holidayGuardSet = HolidayGuardHelper.parseHolidayGuardSet(setData);
        }
        List<HolidayGuardWarn> allWarns = JSONUtil.toCollection(intent.getStringExtra("hgWarnsList"),
                List.class, HolidayGuardWarn.class);
        if (allWarns != null && holidayGuardSet != null) {
            for (HolidayGuardWarn warn : allWarns) {
                // Null records are skipped, and a period without an id matches no record.
                if (warn != null && holidayGuardSet.getId() != null && holidayGuardSet.getId().equals(warn.getGuardId())) {
                    warns.add(warn);
                }
            }
        }
        Collections.sort(warns, new Comparator<HolidayGuardWarn>() {
            @Override
            public int compare(HolidayGuardWarn lhs, HolidayGuardWarn rhs) {
                // Missing creation times count as 0 and sort last. The explicit comparison avoids
                // narrowing a long difference to int; times 2000 and 1000 give -1, which puts 2000
                // first.
                long l = lhs.getCreateTime() == null ? 0 : lhs.getCreateTime();
                long r = rhs.getCreateTime() == null ? 0 : rhs.getCreateTime();
                return l > r ? -1 : (l < r ? 1 : 0);
            }
        });
        initView();
    }

    private void initView() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar_holidayGuardList_top);
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView themeText = (TextView) findViewById(R.id.txt_hg_list_theme);
        TextView timeText = (TextView) findViewById(R.id.txt_hg_list_time);
        if (holidayGuardSet != null) {
            themeText.setText(holidayGuardSet.getThemeTitle());
            // Both times need at least five characters before the first five are cut, so 08:00:00
            // and 17:30:00 give 08:00-17:30 followed by the week text. Otherwise the time line is
            // left as laid out.
            if (holidayGuardSet.getBeginTime() != null && holidayGuardSet.getBeginTime().length() >= 5
                    && holidayGuardSet.getEndTime() != null && holidayGuardSet.getEndTime().length() >= 5) {
                timeText.setText(holidayGuardSet.getBeginTime().substring(0, 5) + "-"
                        + holidayGuardSet.getEndTime().substring(0, 5) + " "
                        + HandleWeekUtils.weekToText(this, holidayGuardSet.getWeek()));
            }
        }
        ListView listView = (ListView) findViewById(R.id.lv_hg_record);
        TextView emptyText = (TextView) findViewById(R.id.txt_hg_record_empty);
        // The empty hint is decided once here, since warns does not change after onCreate.
        emptyText.setVisibility(warns.isEmpty() ? View.VISIBLE : View.GONE);
        HolidayGuardListAdapter adapter = new HolidayGuardListAdapter(this, warns);
        adapter.setListView(listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes warns directly because the adapter was given this same list.
                openLocationMessage(warns.get(position));
            }
        });
    }

    /**
     * 未到达、离开的记录带有位置，打开地图详情页
     */
    private void openLocationMessage(HolidayGuardWarn warn) {
        Integer type = warn.getType();
        Double latitude = warn.obtainLatitude();
        Double longitude = warn.obtainLongitude();
        // Only types 2 and 3 with non-empty content and both coordinates qualify; any other record
        // returns without navigating.
        if (type == null || (type != 2 && type != 3) || TextUtils.isEmpty(warn.getContent())
                || latitude == null || longitude == null) {
            return;
        }
        // The address symbol is removed from both the address and the content before they are
        // passed on.
        String symbol = getString(R.string.holiday_guard_address_symbol);
        Intent intent = new Intent();
        intent.putExtra("title", holidayGuardSet == null ? "" : holidayGuardSet.getThemeTitle());
        intent.putExtra("address", warn.getAddress() == null ? "" : warn.getAddress().replaceAll(symbol, ""));
        intent.putExtra("content", warn.getContent().replace(symbol, ""));
        intent.putExtra("watchId", watchId);
        intent.putExtra("poiFirstName", warn.getPoiFirstName() == null ? "" : warn.getPoiFirstName());
        intent.putExtra("sendtime", warn.getCreateTime() == null ? 0L : warn.getCreateTime());
        // Packs the point as longitude,latitude,radius and uses radius 10 when none is known, for
        // example 113.9,22.5,10.
        intent.putExtra("location", longitude + "," + latitude + ","
                + (warn.obtainRadius() == null ? 10 : warn.obtainRadius()));
        LocationApi.intentToActivity(this, intent, "MsgAddressActivity");
    }

    @Override
    protected void releaseDialogs() {

    }
}
