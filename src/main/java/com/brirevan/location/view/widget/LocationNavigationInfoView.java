/*
 * Shows either a navigation summary (start point, end point and total distance) or a no-navigation
 * panel, both taken from one inflated layout. setCurrentState is the only public entry point: a
 * null state shows the empty panel, and any other state fills the three text views through
 * resource format strings. Each show method makes one panel VISIBLE and the other GONE, so after
 * the first call only one of them takes space in the layout. Every touch that reaches this view is
 * reported as handled.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.location.R;
import com.brirevan.location.bean.NavigationState;
import com.brirevan.log.LogUtil;

/**
 * 导航信息显示的widget
 */
public class LocationNavigationInfoView extends RelativeLayout{
    private static final String TAG = "LocationNavigationInfoView";

    private final Context mContext;
    TextView distanceText;
    TextView startPointText;
    TextView endPointText;
    LinearLayout navigationInfoLayout;
    LinearLayout noNavigatingLayout;

    public LocationNavigationInfoView(Context context) {
        this(context,null);
    }

    public LocationNavigationInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationNavigationInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // The layout's children are attached to this RelativeLayout, so the lookups below search
        // this view's own children. The layout must contain all five ids; otherwise a field stays
        // null and later visibility or text calls on it throw.
        LayoutInflater.from(mContext).inflate(R.layout.layout_navigation_info, this, true);
        distanceText = findViewById(R.id.tv_navigation_distance);
        startPointText = findViewById(R.id.tv_navigation_start_point);
        endPointText = findViewById(R.id.tv_navigation_end_point);
        navigationInfoLayout = findViewById(R.id.ll_navigation_info);
        noNavigatingLayout = findViewById(R.id.ll_current_no_navigating);
    }

    public void setCurrentState(NavigationState state) {
        LogUtil.d(TAG, "setCurrentState: " + state);
        if (state == null) {
            //无导航状态显示的界面
            showNoNavigation();
        }else{//有导航状态
            showNavigationInfo(state);
        }
    }

    /**
     * 有活动导航，则显示
     * @param state
     */
    private void showNavigationInfo(NavigationState state) {
        // setCurrentState never passes null here. If it did, the call would be logged and return
        // early, leaving both panels as they were.
        if (state == null) {
            LogUtil.e(TAG, "showNavigationInfo,state is null");
            return;
        }
        noNavigatingLayout.setVisibility(GONE);
        navigationInfoLayout.setVisibility(VISIBLE);
        //显示出发地终点
        String startPointStr = String.format(mContext.getString(R.string.navigation_info_start_point), state.getBePoi());
        startPointText.setText(startPointStr);
        String endPointStr = String.format(mContext.getString(R.string.navigation_info_end_point), state.getGoalPoi());
        endPointText.setText(endPointStr);
        String distanceStr = String.format(mContext.getString(R.string.navigation_info_distance), state.getTotalDistance());
        distanceText.setText(distanceStr);
    }

    /**
     * 没有活动导航，则显示
     */
    private void showNoNavigation() {
        //显示无导航时的view
        noNavigatingLayout.setVisibility(VISIBLE);
        navigationInfoLayout.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Child views still receive the event. Returning true regardless tells the parent the
        // event was consumed, so the parent's own touch handling does not run for it.
        super.dispatchTouchEvent(ev);
        return true;
    }
}
