/*
 * Panel for one point of the location track that shows either a detail layout or a no-data layout.
 * setCurrentStatus chooses between them: each of the three no-data statuses sets its own icon and
 * title, while SHOW_DETAIL_INFO only swaps visibility. The setters fill the detail views without
 * touching visibility, so a caller fills them and also sets SHOW_DETAIL_INFO for them to appear.
 * The panel consumes every touch that reaches it.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.util.TimeFormatUtil;
import com.brirevan.location.R;
import com.brirevan.log.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 定位页面-轨迹展示控件
 */

public class LocationTrackAddressInfoView extends RelativeLayout {

    // log tag
    private static final String TAG = "LocationTrackAddressInf";
    private RelativeLayout detailInfoLayout;
    private LinearLayout noDataLayout;
    private ImageView statusIcon;
    private TextView noDataTitleText;
    private TextView locateTimeText;
    private TextView poiText;
    private TextView addressText;
    private LocationCircleView watchHeadView;
    private TextView watchNameText;
    private Context mContext;
    private TextView lingerTimeTipText;


    public LocationTrackAddressInfoView(Context context) {
        this(context, null);
    }

    public LocationTrackAddressInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationTrackAddressInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_location_track_info, this, true);
        detailInfoLayout = (RelativeLayout) findViewById(R.id.rl_location_track_detail_info);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_location_track_no_data);

        statusIcon = (ImageView) findViewById(R.id.iv_track_status);
        noDataTitleText = (TextView) findViewById(R.id.tv_location_track_no_data_title);

        locateTimeText = (TextView) findViewById(R.id.tv_location_track_info_time);
        poiText = (TextView) findViewById(R.id.tv_location_track_info_poi);
        addressText = (TextView) findViewById(R.id.tv_location_track_info_address);

        watchHeadView = (LocationCircleView) findViewById(R.id.lcv_location_track_info_head);
        watchNameText = (TextView) findViewById(R.id.tv_location_track_info_name);
        lingerTimeTipText = (TextView) findViewById(R.id.tv_linger_time_tip);
    }

    /**
     * Codes outside the four STATUS values are only logged, and both layouts keep their current
     * visibility.
     */
    public void setCurrentStatus(@STATUS int status) {
        LogUtil.d(TAG, "setCurrentStatus: " + status);
        switch (status) {
            case STATUS.NO_DATA_ALL_DAY:
                showNoDataAllDay();
                break;
            case STATUS.FETCHING_DATA:
                showFetchingData();
                break;
            case STATUS.RETRY_LATER:
                showRetryLater();
                break;
            case STATUS.SHOW_DETAIL_INFO:
                showDetailInfo();
                break;
            default:
                LogUtil.d(TAG, "uncaught status : " + status);
                break;
        }
    }

    /**
     * Changes visibility only; the detail texts and images are whatever the setters last wrote.
     */
    private void showDetailInfo() {
        detailInfoLayout.setVisibility(VISIBLE);
        noDataLayout.setVisibility(GONE);
    }

    private void showRetryLater() {
        detailInfoLayout.setVisibility(GONE);
        noDataLayout.setVisibility(VISIBLE);

        // The icon is set as the background, and each no-data status overwrites the icon and title
        // left by the previous one.
        statusIcon.setBackgroundResource(R.drawable.location_track_msg);
        noDataTitleText.setText(R.string.location_track_retry_later);
    }

    private void showFetchingData() {
        detailInfoLayout.setVisibility(GONE);
        noDataLayout.setVisibility(VISIBLE);

        statusIcon.setBackgroundResource(R.drawable.location_track_receiving);
        noDataTitleText.setText(R.string.location_track_fetching_data);
    }

    private void showNoDataAllDay() {
        detailInfoLayout.setVisibility(GONE);
        noDataLayout.setVisibility(VISIBLE);

        statusIcon.setBackgroundResource(R.drawable.location_track_data);
        noDataTitleText.setText(R.string.location_track_no_data);
    }

    /**
     * Formats the timestamp with TimeFormatUtil.formatOM; setLocateTimeText writes to the same
     * TextView, so whichever is called last decides the text.
     */
    public void setLocateTime(Long locateTime) {
        String time = TimeFormatUtil.formatOM(locateTime);
        locateTimeText.setText(time);
    }

    public void setAddress(String address) {
        addressText.setText(address);
    }

    public void setPoi(String poi) {
        poiText.setText(poi);
    }

    public void setLocateTimeText(String deductTime, String lingerTime) {
        String ret;
        // A non-empty linger time is shown as given; otherwise the deduct time string goes through
        // TimeFormatUtil.convertFormat. Both paths use size 28, which setTextSize(float) takes as
        // scaled pixels.
        if (!TextUtils.isEmpty(lingerTime)) {
            locateTimeText.setTextSize(28.0F);

            ret = lingerTime;
        } else {
            ret = TimeFormatUtil.convertFormat(deductTime);
            locateTimeText.setTextSize(28.0F);
        }

        locateTimeText.setText(ret);
    }

    public void setWatchHead(Bitmap bitmap) {
        // A null bitmap keeps the previous avatar instead of clearing it.
        if (bitmap == null) {
            return;
        }
        watchHeadView.setImageBitmap(bitmap);
    }

    public void setWatchName(String watchName) {
        // A null or empty name keeps the previous text.
        if (TextUtils.isEmpty(watchName)) {
            return;
        }
        watchNameText.setText(watchName);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden tip takes no layout space.
     */
    public void setLatestTipVisble(boolean visible) {
        if (visible) {
            lingerTimeTipText.setVisibility(VISIBLE);
        } else {
            lingerTimeTipText.setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children still receive the event, but returning true marks it handled, so the parent
        // stops dispatching and views underneath this panel get no touches on its area.
        super.dispatchTouchEvent(event);
        return true;
    }

    /**
     * Source-retained IntDef, so lint checks arguments to setCurrentStatus against these four
     * values; it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATUS.RETRY_LATER, STATUS.FETCHING_DATA,
            STATUS.NO_DATA_ALL_DAY, STATUS.SHOW_DETAIL_INFO})
    public @interface STATUS {
        int NO_DATA_ALL_DAY = 1;
        int FETCHING_DATA = 2;
        int RETRY_LATER = 3;
        int SHOW_DETAIL_INFO = 4;
    }
}
