/*
 * Date stepper for the track: a label with the date and weekday, plus before and after buttons.
 * The selected index counts days back from today, from 0 to 2. setSelectedIndex rewrites both
 * texts and disables the button that would leave that range. The constructor selects 0, and the
 * caller stores the index and moves it from the listeners.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.location.R;

/**
 * 定位页面-轨迹日期选择控件
 */

public class LocationTrackDateView extends RelativeLayout {

    private TextView beforeDayText;
    private TextView afterDayText;
    private LinearLayout choiceLayout;
    private TextView dayText;
    private TextView weekText;
    private ImageView arrowIcon;
    private Context mContext;


    public LocationTrackDateView(Context context) {
        this(context, null);
    }

    public LocationTrackDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationTrackDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();

        // Starts on today, so the after button begins disabled.
        setSelectedIndex(0);
    }

    private void updateDateText(int selectedIndex) {
        dayText.setText(DateFormatUtil.getPastMonthAndDay(selectedIndex, mContext));
        weekText.setText(DateFormatUtil.getPastWeek(selectedIndex, mContext));
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_location_track_date, this, true);
        beforeDayText = (TextView) findViewById(R.id.tv_track_date_before);
        afterDayText = (TextView) findViewById(R.id.tv_track_date_after);
        choiceLayout = (LinearLayout) findViewById(R.id.ll_track_date_choice);
        dayText = (TextView) findViewById(R.id.tv_track_date_day);
        weekText = (TextView) findViewById(R.id.tv_track_date_week);
        arrowIcon = (ImageView) findViewById(R.id.iv_track_date_arrow);
    }

    public void setBeforeDayClickListener(OnClickListener clickListener) {
        beforeDayText.setOnClickListener(clickListener);
    }

    public void setAfterDayClickListener(OnClickListener clickListener) {
        afterDayText.setOnClickListener(clickListener);
    }

    public void setChoiceDateClickListener(OnClickListener clickListener) {
        choiceLayout.setOnClickListener(clickListener);
    }

    public void setSelectedIndex(int index) {
        updateDateText(index);
        // A disabled TextView does not call its click listener, so index 0 blocks moving forward
        // past today and index 2 blocks going back more than two days; other values are passed to
        // DateFormatUtil unchecked.
        if (index == 0) {
            afterDayText.setEnabled(false);
        } else {
            afterDayText.setEnabled(true);
        }
        if (index == 2) {
            beforeDayText.setEnabled(false);
        } else {
            beforeDayText.setEnabled(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returns true after dispatching to the children, so every touch on the view counts as
        // handled and stops with it.
        super.dispatchTouchEvent(event);
        return true;
    }
}
