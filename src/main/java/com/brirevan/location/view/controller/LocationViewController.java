/*
 * Builds the marker views for the location map: the current watch's head with a status badge,
 * merge count and recommend tag, text bubbles, other watches' heads with name and locate time, an
 * off-screen head, and floor labels with one row of heads per floor. Each call inflates a new view
 * with no parent and hands it back, so the caller attaches and places it, and nothing is kept
 * between calls. Watch pictures come from WatchHeadUtils by watch id and fall back to the bab_head
 * drawable when none is found. Sizes are given in dp and turned into pixels by getDpData.
 */
package com.brirevan.location.view.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.location.R;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.location.view.widget.LocationCircleView;
import com.brirevan.location.view.widget.LocationMarkerTextView;
import com.brirevan.log.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * 地图上标注用的 View：手表头像（可合并多只手表）、文字气泡、屏幕外手表指示、楼层信息
 * <p>头像资源传 R.id.current_watch_id 时显示当前手表的头像，否则显示该运动状态图片。</p>
 */
public class LocationViewController implements LocationFunListener.ClearAllDataListener {

    private static final String TAG = "LocationViewController";

    /** 大头像尺寸 dp */
    private static final int BIG_HEAD_DP = 48;
    /** 小头像尺寸 dp */
    private static final int SMALL_HEAD_DP = 32;

    /**
     * Created once from the constructor's context; every create method still takes its own Context
     * for resources and account lookups.
     */
    private LayoutInflater inflater;

    public LocationViewController(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * dp 转 px
     */
    public static int getDpData(Context context, int dpValues) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before the int cast to round to the nearest pixel, e.g. 48 dp at density 2.75
        // gives 132.5, which becomes 132.
        return (int) (dpValues * density + 0.5f);
    }

    /**
     * 主手表头像，合并的其他手表以 "+n" 显示在右上角
     *
     * @param isBigHead         是否显示大头像
     * @param mergeList         与主手表合并的其他手表
     * @param headRes           R.id.current_watch_id 显示手表头像，否则为运动状态图片
     * @param showRecommendTag  是否显示推荐地址标记
     */
    public View createMergeView(Context context, boolean isBigHead, List<DBLocation> mergeList,
                                int headRes, boolean showRecommendTag) {
        // createHeadView always draws the current watch's picture and puts headRes only into the
        // status badge, then hides the merge count and recommend tag; the lines below turn them
        // back on as needed.
        View view = createHeadView(context, isBigHead, AccountInfoApi.getCurrentWatchId(context), headRes);
        TextView mergeCount = (TextView) view.findViewById(R.id.tv_location_head_merge_count);
        // A null list counts as zero, so the count badge is hidden; with two merged watches the
        // formatted string receives 2.
        int count = mergeList == null ? 0 : mergeList.size();
        if (count > 0) {
            mergeCount.setVisibility(View.VISIBLE);
            mergeCount.setText(context.getString(R.string.location_merge_count, count));
        } else {
            mergeCount.setVisibility(View.GONE);
        }
        view.findViewById(R.id.iv_location_head_recommend).setVisibility(showRecommendTag ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * 没有定位数据时的默认头像
     */
    public View createDefaultHeadView(Context context, boolean isBigHead) {
        // Uses the same layout as createHeadView but looks up no watch, so only the placeholder
        // head stays visible and the status, merge and recommend parts are hidden.
        View view = inflater.inflate(R.layout.layout_location_head_view, null);
        LocationCircleView head = (LocationCircleView) view.findViewById(R.id.iv_location_head);
        head.setImageResource(R.drawable.bab_head);
        setHeadSize(context, head, isBigHead);
        view.findViewById(R.id.iv_location_head_state).setVisibility(View.GONE);
        view.findViewById(R.id.tv_location_head_merge_count).setVisibility(View.GONE);
        view.findViewById(R.id.iv_location_head_recommend).setVisibility(View.GONE);
        return view;
    }

    /**
     * 头像上方的文字气泡
     */
    public View createTextView(Context context, CharSequence text, boolean isBigHead) {
        LocationMarkerTextView textView = new LocationMarkerTextView(context);
        // setTextSize with one argument takes sp, so the bubble text is 14 sp for a big head and
        // 12 sp for a small one.
        textView.setTextSize(isBigHead ? 14 : 12);
        textView.setTextColor(context.getResources().getColor(R.color.location_black_333333));
        textView.setGravity(android.view.Gravity.CENTER);
        textView.setText(text);
        return textView;
    }

    /**
     * 其他手表的头像，visibility 为 true 时带上名称和定位时间
     */
    public View createWatchView(Context context, String locateTime, String watchId, boolean visibility) {
        // A null or empty id gives null instead of a view, so callers must check before adding it.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        View view = inflater.inflate(R.layout.layout_location_watch_view, null);
        LocationCircleView head = (LocationCircleView) view.findViewById(R.id.iv_location_watch_head);
        // Falls back to the placeholder when no picture is stored for this watch.
        Bitmap bitmap = WatchHeadUtils.getHeadBitMapByWatchId(context, watchId);
        if (bitmap != null) {
            head.setImageBitmap(bitmap);
        } else {
            head.setImageResource(R.drawable.bab_head);
        }
        TextView infoText = (TextView) view.findViewById(R.id.tv_location_watch_info);
        // Joins the name and the locate time with one space and leaves out either part when it is
        // empty, e.g. name "A" with an empty time shows "A"; an unknown watch has an empty name,
        // and when both parts are empty the text is hidden.
        if (visibility) {
            WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, watchId);
            String name = watchAccount == null ? "" : watchAccount.getName();
            StringBuilder info = new StringBuilder();
            if (!TextUtils.isEmpty(name)) {
                info.append(name);
            }
            if (!TextUtils.isEmpty(locateTime)) {
                if (info.length() > 0) {
                    info.append(' ');
                }
                info.append(locateTime);
            }
            infoText.setText(info);
            infoText.setVisibility(info.length() > 0 ? View.VISIBLE : View.GONE);
        } else {
            infoText.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 屏幕外手表的方向指示，朝下为 0 度
     */
    public View createOutOfRangeView(Context context, String watchId) {
        // Unlike createWatchView, watchId is passed on without an empty check, and only the head
        // picture is set; no rotation is applied in this method.
        View view = inflater.inflate(R.layout.layout_location_out_of_range, null);
        LocationCircleView head = (LocationCircleView) view.findViewById(R.id.iv_location_out_of_range_head);
        Bitmap bitmap = WatchHeadUtils.getHeadBitMapByWatchId(context, watchId);
        if (bitmap != null) {
            head.setImageBitmap(bitmap);
        } else {
            head.setImageResource(R.drawable.bab_head);
        }
        return view;
    }

    /**
     * 当前楼层
     */
    public View createCurrentFloorView(Context context, String floor) {
        View view = inflater.inflate(R.layout.layout_location_current_floor, null);
        TextView floorText = (TextView) view.findViewById(R.id.tv_location_current_floor);
        // A null floor is turned into an empty string before it is formatted into the resource
        // string.
        floorText.setText(context.getString(R.string.location_current_floor, floor == null ? "" : floor));
        return view;
    }

    /**
     * 其他楼层的手表，每层一行：楼层 + 该层手表的头像
     */
    public View createOtherFloorsView(Context context, Map<String, List<DBLocation>> floorLocations) {
        // A null or empty map gives null. Rows follow the map's iteration order, so pass an
        // ordered map if the floors must appear in order.
        if (floorLocations == null || floorLocations.isEmpty()) {
            return null;
        }
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        for (Map.Entry<String, List<DBLocation>> entry : floorLocations.entrySet()) {
            // Inflating against the container with attach set to false keeps the row's layout
            // params; the row is added by hand once its heads are filled in.
            View row = inflater.inflate(R.layout.layout_location_other_floor, container, false);
            TextView floorText = (TextView) row.findViewById(R.id.tv_location_other_floor);
            floorText.setText(entry.getKey());
            LinearLayout heads = (LinearLayout) row.findViewById(R.id.ll_location_other_floor_heads);
            List<DBLocation> locations = entry.getValue();
            // A null list still gives a row with the floor label but no heads, and null entries
            // inside the list are skipped.
            if (locations != null) {
                for (DBLocation location : locations) {
                    if (location == null) {
                        continue;
                    }
                    LocationCircleView head = new LocationCircleView(context);
                    // Heads are always small here and get LinearLayout params because their parent
                    // is a LinearLayout.
                    int size = getDpData(context, SMALL_HEAD_DP);
                    head.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                    Bitmap bitmap = WatchHeadUtils.getHeadBitMapByWatchId(context, location.getWatchId());
                    if (bitmap != null) {
                        head.setImageBitmap(bitmap);
                    } else {
                        head.setImageResource(R.drawable.bab_head);
                    }
                    heads.addView(head);
                }
            }
            container.addView(row);
        }
        return container;
    }

    /**
     * 位置纠错页面中心的当前手表头像
     */
    public View createIconView(Context context, int headRes) {
        // Always the big head; headRes becomes the status badge, as in createMergeView.
        return createHeadView(context, true, AccountInfoApi.getCurrentWatchId(context), headRes);
    }

    /**
     * 带手表名称的当前手表头像
     */
    public View getWatchNameIconView(Context context, int headRes) {
        String watchId = AccountInfoApi.getCurrentWatchId(context);
        View view = inflater.inflate(R.layout.layout_location_name_icon, null);
        LocationCircleView head = (LocationCircleView) view.findViewById(R.id.iv_location_name_icon_head);
        // Here headRes decides the head picture itself: current_watch_id shows the watch picture
        // and any other value is drawn in its place, with no separate badge.
        setHead(context, head, watchId, headRes);
        TextView nameText = (TextView) view.findViewById(R.id.tv_location_name_icon_name);
        // The name comes from getCurrentWatch, a separate lookup from the id read above.
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        nameText.setText(watchAccount == null ? "" : watchAccount.getName());
        return view;
    }

    private View createHeadView(Context context, boolean isBigHead, String watchId, int headRes) {
        View view = inflater.inflate(R.layout.layout_location_head_view, null);
        LocationCircleView head = (LocationCircleView) view.findViewById(R.id.iv_location_head);
        ImageView state = (ImageView) view.findViewById(R.id.iv_location_head_state);
        // The sentinel is passed on purpose so the head always shows the watch's picture; the
        // caller's headRes is used only for the badge below.
        setHead(context, head, watchId, R.id.current_watch_id);
        setHeadSize(context, head, isBigHead);
        if (headRes == R.id.current_watch_id) {
            state.setVisibility(View.GONE);
        } else {
            state.setVisibility(View.VISIBLE);
            state.setImageResource(headRes);
        }
        // Both parts start hidden so every caller except createMergeView gets a plain head.
        view.findViewById(R.id.tv_location_head_merge_count).setVisibility(View.GONE);
        view.findViewById(R.id.iv_location_head_recommend).setVisibility(View.GONE);
        return view;
    }

    /**
     * Any headRes other than current_watch_id is drawn directly. The sentinel loads the bitmap by
     * watch id, skips the lookup for an empty id, and logs and falls back to the placeholder when
     * nothing is found.
     */
    private void setHead(Context context, LocationCircleView head, String watchId, int headRes) {
        if (headRes != R.id.current_watch_id) {
            head.setImageResource(headRes);
            return;
        }
        Bitmap bitmap = TextUtils.isEmpty(watchId) ? null : WatchHeadUtils.getHeadBitMapByWatchId(context, watchId);
        if (bitmap != null) {
            head.setImageBitmap(bitmap);
        } else {
            LogUtil.d(TAG, "no head picture for " + watchId);
            head.setImageResource(R.drawable.bab_head);
        }
    }

    /**
     * Keeps the view's existing params type and overrides only width and height; LinearLayout
     * params are created only when the view has none yet.
     */
    private void setHeadSize(Context context, View head, boolean isBigHead) {
        int size = getDpData(context, isBigHead ? BIG_HEAD_DP : SMALL_HEAD_DP);
        ViewGroup.LayoutParams params = head.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(size, size);
        } else {
            params.width = size;
            params.height = size;
        }
        head.setLayoutParams(params);
    }

    /**
     * 每次都新建 View，没有缓存需要清除
     */
    @Override
    public void clear() {
        LogUtil.d(TAG, "clear");
    }
}
