/*
 * Three-tab day picker for the track: today, yesterday and the day before. setSelectedIndex colors
 * the chosen tab orange and the other two black, and each tab layout gets its own click listener
 * from the caller. Outside Chinese, the two past tabs are relabeled with MM/dd dates once, at
 * construction.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.location.R;

/**
 * 定位页面-轨迹日期选择控件
 */
public class LocationTrackDateNewView extends LinearLayout {

    private TextView beforeYesterdayText;
    private TextView yesterdayText;
    private TextView todayText;

    private RelativeLayout beforeYesterdayLayout;
    private RelativeLayout yesterdayLayout;
    private RelativeLayout todayLayout;

    private Context mContext;

    private boolean isChineseLanguage;

    public LocationTrackDateNewView(Context context) {
        this(context, null);
    }

    public LocationTrackDateNewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationTrackDateNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_location_track_date_new, this, true);

        beforeYesterdayText = (TextView) findViewById(R.id.tv_track_before_yesterday);
        yesterdayText = (TextView) findViewById(R.id.tv_track_yesterday);
        todayText = (TextView) findViewById(R.id.tv_track_today);

        beforeYesterdayLayout = (RelativeLayout) findViewById(R.id.rl_track_before_yesterday);
        yesterdayLayout = (RelativeLayout) findViewById(R.id.rl_track_yesterday);
        todayLayout = (RelativeLayout) findViewById(R.id.rl_track_today);

        updateDateLabels();
    }

    public void setSelectedIndex(int index) {

        // Index 0 is today, 1 is yesterday and 2 is the day before; any other value leaves all
        // three tabs black.
        if (index == 0) {
            todayText.setTextColor(mContext.getResources().getColor(R.color.location_ff7700));
        } else {
            todayText.setTextColor(mContext.getResources().getColor(R.color.location_black_333333));
        }
        if (index == 1) {
            yesterdayText.setTextColor(mContext.getResources().getColor(R.color.location_ff7700));
        } else {
            yesterdayText.setTextColor(mContext.getResources().getColor(R.color.location_black_333333));
        }
        if (index == 2) {
            beforeYesterdayText.setTextColor(mContext.getResources().getColor(R.color.location_ff7700));
        } else {
            beforeYesterdayText.setTextColor(mContext.getResources().getColor(R.color.location_black_333333));
        }
    }

    /**
     * 更新日期的显示
     */
    private void updateDateLabels() {

        // Only zh-CN and zh-HK keep the labels from the layout; every other language code,
        // including other Chinese variants, gets dates.
        String systemLanguage = SystemLanguageUtil.getFinalLanguage(mContext);
        if (systemLanguage.equals("zh-CN")
                || systemLanguage.equals("zh-HK")) {
            isChineseLanguage = true;
        } else {
            isChineseLanguage = false;
        }

        // The dates are computed once when the view is built, so a view kept open past midnight
        // still shows the previous days' dates.
        if (!isChineseLanguage) {
            yesterdayText.setText(DateFormatUtil.getPastDate(1, "MM/dd"));
            beforeYesterdayText.setText(DateFormatUtil.getPastDate(2, "MM/dd"));
        }
    }

    /**
     * Listeners are attached to the whole tab layout, so a tap anywhere in the tab counts, not
     * only a tap on its text.
     */
    public void setBeforeYesterdayClickListener(OnClickListener clickListener) {
        beforeYesterdayLayout.setOnClickListener(clickListener);
    }

    public void setYesterdayClickListener(OnClickListener clickListener) {
        yesterdayLayout.setOnClickListener(clickListener);
    }

    public void setTodayClickListener(OnClickListener clickListener) {
        todayLayout.setOnClickListener(clickListener);
    }

}
