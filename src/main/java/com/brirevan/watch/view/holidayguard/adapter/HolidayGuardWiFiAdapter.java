/*
 * Builds a RecyclerView list of Wi-Fi networks in up to three sections: an optional associated
 * network, networks found by the watch, and networks found by the phone. Each section is a header
 * row followed by detail rows. getItemCount, getItemViewType and both holders' bindView each
 * recompute the same position layout from the shared fields associatedWifi, watchWifiList and
 * phoneWifiList and from supportsPhoneWifi, so a layout change must be made in all four places
 * alike. An empty or null list still takes one detail row, which shows a hint. Callers feed data
 * through the update methods and bracket a watch scan with startRefreshWatchWifi and
 * refreshCompleted; while refreshing, empty rows show a loading text and the watch header's
 * refresh icon spins.
 */
package com.brirevan.watch.view.holidayguard.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.util.ListUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watchwifi.util.WifiStyleUtil;
import com.brirevan.watch.view.holidayguard.bean.WiFiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holders are inner classes, so at bind time they read this adapter's lists, refreshing flag and
 * listener directly rather than holding copies.
 */
public class HolidayGuardWiFiAdapter extends RecyclerView.Adapter {

    private static final String TAG = "HolidayGuardWiFiAdapter";

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_DETAIL = 1;

    /**
     * When non-null, adds two rows at the top (header plus one detail row) and shifts every later
     * position by 2.
     */
    private WiFiInfo associatedWifi;
    private List<WiFiInfo> phoneWifiList = new ArrayList<>();
    private List<WiFiInfo> watchWifiList = new ArrayList<>();
    private Context mContext;
    /**
     * Made once in the constructor and shared by every watch header that binds while refreshing;
     * cancelAnimation stops it.
     */
    private RotateAnimation refreshAnimation;
    private boolean refreshing = false;
    /**
     * Must be set before any detail row is tapped, because the click handlers call it directly.
     */
    private onItemClickListener itemClickListener;

    public HolidayGuardWiFiAdapter(Context context) {
        mContext = context;
        this.refreshAnimation = createRefreshAnimation();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWifiHolder(parent, viewType);
    }

    /**
     * TYPE_HEADER gets a title row holder; any other view type gets a detail row holder.
     */
    public WifiHolder createWifiHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new WifiHeaderHolder(LayoutInflater.from(mContext).inflate(R.layout.item_holiday_guard_wifi_header, parent, false));
        } else {
            return new WifiDetailHolder(LayoutInflater.from(mContext).inflate(R.layout.item_holiday_guard_wifi_detail, parent, false));
        }
    }

    public void bindViewHolder(WifiHolder holder, final int position) {
        holder.bindView(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because createWifiHolder only returns WifiHolder subclasses.
        bindViewHolder((WifiHolder) viewHolder, position);
    }

    /**
     * Take an associated network, 3 watch networks and an empty phone list, giving 8 rows. Row 0
     * is a header and row 1 a detail row. Row 2 is the watch header and rows 3 to 5 are watch
     * rows. Row 6 is the phone header, since 6 <= 2+3+1, and row 7 is the phone hint row.
     */
    @Override
    public int getItemViewType(int position) {
        int headerCount, watchCount;
        if (associatedWifi == null) {
            headerCount = 0;
        } else {
            headerCount = 2;
            if (position == 0) return TYPE_HEADER;
            if (position == 1) return TYPE_DETAIL;
        }

        watchCount = getListCount(watchWifiList);

        if (supportsPhoneWifi()) {
            if (position == headerCount) return TYPE_HEADER;
            // Positions headerCount+1 through headerCount+watchCount are watch rows; the position
            // after them is the phone header.
            if (position <= headerCount + watchCount) return TYPE_DETAIL;
            if (position <= headerCount + watchCount + 1) return TYPE_HEADER;
            return TYPE_DETAIL;
        } else {
            // Without the watch section there is a single header, and every later row is a phone
            // row.
            if (position == headerCount) return TYPE_HEADER;
            else return TYPE_DETAIL;
        }
    }

    /**
     * The +2 counts the watch and phone headers and the +1 the single phone header; each list adds
     * at least one row. For example, no associated network with 2 watch and 4 phone networks gives
     * 0+4+2+2 = 8.
     */
    @Override
    public int getItemCount() {
        int headerCount, watchCount, phoneCount;
        if (associatedWifi == null) {
            headerCount = 0;
        } else {
            headerCount = 2;
        }

        watchCount = getListCount(watchWifiList);
        phoneCount = getListCount(phoneWifiList);
        if (supportsPhoneWifi()) {
            return headerCount + phoneCount + watchCount + 2;
        } else {
            return headerCount + phoneCount + 1;
        }
    }

    /**
     * 空列表也占一行，用于显示空提示
     */
    private int getListCount(List<WiFiInfo> list) {
        // Null and empty are treated alike, so the result is never below 1.
        if (list == null || list.size() == 0) {
            return 1;
        } else {
            return list.size();
        }
    }

    /**
     * True unless FunSupportUtil reports a 2G watch. When true, the list has both a watch and a
     * phone section; when false, the watch section is left out entirely.
     */
    public boolean supportsPhoneWifi() {
        return !FunSupportUtil.is2GWatch(mContext);
    }

    private boolean isRefreshing() {
        return refreshing;
    }

    @NonNull
    private RotateAnimation createRefreshAnimation() {
        // Turns the icon a full circle counterclockwise (0 to -360 degrees) around its centre, at
        // steady speed, one second per turn, repeating until cancelled.
        RotateAnimation animation = new RotateAnimation(0f, -360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setDuration(1000);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }

    public void cancelAnimation() {
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }
    }

    /**
     * Does not notify the RecyclerView, so the new rows appear only after a later notifying call
     * such as updatePhoneWifiList or refreshCompleted.
     */
    public void updateAssociatedWifi(WiFiInfo info) {
        associatedWifi = info;
    }

    /**
     * Also stores without notifying. The adapter keeps this list reference itself, so later edits
     * to the list by the caller show on the next redraw.
     */
    public void updateWatchWifiList(List<WiFiInfo> list) {
        watchWifiList = list;
    }

    public void updatePhoneWifiList(List<WiFiInfo> list) {
        phoneWifiList = list;
        // Redraws all rows, which also publishes earlier updateAssociatedWifi or
        // updateWatchWifiList changes.
        notifyDataSetChanged();
    }

    /**
     * The redraw makes empty rows show the loading text and makes the watch header attach the
     * spinning animation.
     */
    public void startRefreshWatchWifi() {
        refreshing = true;
        notifyDataSetChanged();
    }

    public void refreshCompleted() {
        refreshing = false;
        // Null lists are logged as size 0.
        LogUtil.d(TAG, "watch wifi size: " + (watchWifiList == null ? 0 : watchWifiList.size()) +
            ", phone wifi size: " + (phoneWifiList == null ? 0 : phoneWifiList.size()));
        notifyDataSetChanged();
    }

    public void setItemClickListener(onItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Receives the tapped network; the associated network row passes null instead of a WiFiInfo.
     */
    public interface onItemClickListener {
        void onClick(WiFiInfo info);
    }

    /**
     * Shows either one network row or an empty-list hint row, decided only by the position and the
     * adapter's fields at bind time.
     */
    public class WifiDetailHolder extends WifiHolder {

        static final int WATCH_TYPE = 0;
        static final int PHONE_TYPE = 1;

        View itemView;
        TextView nameText;
        ImageView levelIcon;
        ImageView connectStatusIcon;
        TextView connText;
        View itemLayout;
        TextView emptyText;

        WifiDetailHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            itemLayout = itemView.findViewById(R.id.ll_item);
            levelIcon = (ImageView) itemView.findViewById(R.id.iv_wifi_item_level);
            nameText = (TextView) itemView.findViewById(R.id.tv_wifi_item_name);
            connText = (TextView) itemView.findViewById(R.id.tv_wifi_item_conn);
            connectStatusIcon = (ImageView) itemView.findViewById(R.id.iv_connect_status);
            emptyText = (TextView) itemView.findViewById(R.id.tv_no_wifi);
        }

        @Override
        void bindView(final int position) {
            LogUtil.d("WifiDetailHolder bindView position: " + position);
            final int headerCount;
            // Holders are recycled, so the hint and connected views are restored to their defaults
            // before this binding decides what to show.
            resetViews();

            if (associatedWifi == null) {
                headerCount = 0;
            } else {
                // Position 1 is the associated network. It always shows the connected icon and
                // returns early.
                if (position == 1) {
                    setSignalLevel(associatedWifi.getLevel());
                    setWifiName(associatedWifi.getSSID());
                    connectStatusIcon.setVisibility(View.VISIBLE);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onClick(null);
                        }
                    });
                    return;
                } else {
                    headerCount = 2;
                }
            }
            int watchCount = getListCount(watchWifiList);
            if (supportsPhoneWifi()) {
                // Offsets count from the watch header at position - headerCount == 0, so an empty
                // watch list puts its hint at offset 1.
                if (ListUtil.isEmpty(watchWifiList) && position - headerCount == 1) {
                    itemLayout.setVisibility(View.GONE);
                    showEmptyText(WATCH_TYPE);
                } else if (!ListUtil.isEmpty(watchWifiList) && position - headerCount < watchCount + 1) {
                    // Offset 1 maps to index 0: with headerCount 2, position 3 reads
                    // watchWifiList.get(0).
                    final WiFiInfo wifi = watchWifiList.get(position - headerCount - 1);
                    setSignalLevel(wifi.getLevel());
                    setWifiName(wifi.getSSID());
                    setConnectedVisibility(wifi.getIslink());
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onClick(wifi);
                        }
                    });
                } else if (ListUtil.isEmpty(phoneWifiList) && position - headerCount == watchCount + 2) {
                    itemLayout.setVisibility(View.GONE);
                    showEmptyText(PHONE_TYPE);
                } else {
                    // Phone rows follow the watch rows and the phone header at offset watchCount +
                    // 1, hence the -2. With headerCount 2 and watchCount 3, position 7 reads index
                    // 0.
                    final WiFiInfo wifi = phoneWifiList.get(position - headerCount - watchCount - 2);
                    setSignalLevel(wifi.getLevel());
                    setWifiName(wifi.getSSID());
                    setConnectedVisibility(wifi.getIslink());
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onClick(wifi);
                        }
                    });
                }
            } else {
                // The only header sits at headerCount, so an empty phone list leaves exactly one
                // detail row, and that row is the hint.
                if (ListUtil.isEmpty(phoneWifiList)) {
                    itemLayout.setVisibility(View.GONE);
                    showEmptyText(PHONE_TYPE);
                } else {
                    // Row headerCount + 1 maps to index 0.
                    final WiFiInfo wifi = phoneWifiList.get(position - headerCount - 1);
                    setSignalLevel(wifi.getLevel());
                    setWifiName(wifi.getSSID());
                    setConnectedVisibility(wifi.getIslink());
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onClick(wifi);
                        }
                    });
                }
            }
        }

        private void showEmptyText(int type) {
            emptyText.setVisibility(View.VISIBLE);
            // While a scan runs, every empty row shows the loading text whatever its section.
            if (isRefreshing()) {
                emptyText.setText(R.string.holiday_wifi_loading);
            } else {
                if (type == WATCH_TYPE) {
                    emptyText.setText(R.string.holiday_wifi_watch_null);
                } else {
                    emptyText.setText(R.string.holiday_wifi_phone_null);
                }
            }
        }

        private void resetViews() {
            connectStatusIcon.setVisibility(View.GONE);
            connText.setVisibility(View.GONE);
            itemLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }

        private void setConnectedVisibility(int islink) {
            if (islink == 1){//1为已连接
                connText.setVisibility(View.VISIBLE);
            } else{
                connText.setVisibility(View.GONE);
            }
        }

        /**
         * Levels by range: [-50, 0) gives 3, [-70, -50) gives 2, [-80, -70) gives 1, and below -80
         * or 0 and above gives 0. For example, -65 lands on level 2.
         */
        private void setSignalLevel(int level) {
            levelIcon.setVisibility(View.VISIBLE);
            if (level >= -50 && level < 0){
                WifiStyleUtil.setSignalIcon(levelIcon, 3, false);
            }else if (level >= -70 && level < -50){
                WifiStyleUtil.setSignalIcon(levelIcon, 2, false);
            }else if (level >= -80 && level < -70){
                WifiStyleUtil.setSignalIcon(levelIcon, 1, false);
            }else if (level < -80){
                WifiStyleUtil.setSignalIcon(levelIcon, 0, false);
            }else{
                WifiStyleUtil.setSignalIcon(levelIcon, 0, false);
            }
        }

        private void setWifiName(String ssid) {
            nameText.setText(ssid);
        }
    }

    /**
     * Common base that lets onBindViewHolder serve either row kind with one cast and one bindView
     * call.
     */
    abstract class WifiHolder extends RecyclerView.ViewHolder {

        WifiHolder(View itemView) {
            super(itemView);
        }

        abstract void bindView(int position);
    }

    /**
     * Section title row; only the watch section's header uses the refresh icon.
     */
    public class WifiHeaderHolder extends WifiHolder {
        TextView titleTextView;
        ImageView refreshIcon;

        WifiHeaderHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.tv_title);
            refreshIcon = (ImageView) itemView.findViewById(R.id.iv_update);
        }

        @Override
        void bindView(int position) {
            final int headerCount;
            // Hidden first, since a recycled holder may have shown the icon while bound as the
            // watch header.
            refreshIcon.setVisibility(View.GONE);

            if (associatedWifi == null) {
                headerCount = 0;
            } else {
                if (position == 0) {
                    titleTextView.setText(R.string.holiday_wifi_associated);
                    return;
                } else {
                    headerCount = 2;
                }
            }

            if (supportsPhoneWifi()) {
                // Offset 0 is the watch header; any other header in this branch is the phone
                // header.
                if (position - headerCount == 0) {
                    titleTextView.setText(R.string.holiday_wifi_watch_searched);
                    updateRefreshAnimation();
                } else {
                    titleTextView.setText(R.string.holiday_wifi_phone_searched);
                }
            } else {
                titleTextView.setText(R.string.holiday_wifi_phone_searched);
            }
        }

        /**
         * Attaching the shared animation spins the icon; clearing it detaches the animation from
         * this view.
         */
        private void updateRefreshAnimation() {
            if (isRefreshing()) {
                refreshIcon.setVisibility(View.VISIBLE);
                refreshIcon.setAnimation(refreshAnimation);
            } else {
                refreshIcon.setVisibility(View.GONE);
                refreshIcon.clearAnimation();
            }
        }
    }


}
