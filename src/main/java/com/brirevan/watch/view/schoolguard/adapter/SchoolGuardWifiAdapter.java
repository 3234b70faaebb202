/*
 * Binds Wi-Fi list rows: the network name, a tick for selected entries, a connection-status label,
 * a signal-strength icon, and a source label for the network. Apart from the name, every piece of
 * row state is set only after setListView has supplied the list. Without it, recycled rows keep
 * whatever those views last showed.
 */
package com.brirevan.watch.view.schoolguard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watchwifi.util.WifiStyleUtil;
import com.brirevan.watch.view.schoolguard.activity.BaseListAdapter;
import com.brirevan.watch.view.schoolguard.bean.WifiItem;

import java.util.List;

public class SchoolGuardWifiAdapter extends BaseListAdapter<WifiItem> {

    /**
     * Optional. While it is null, only the SSID is bound.
     */
    private ListView listView;

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public SchoolGuardWifiAdapter(Context context, List<WifiItem> data) {
        super(context, data);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.schoolguard_wifi_item, parent, false);
        }
        WifiItem item = dataList.get(position);
        int level = item.getLevel();
        int islink = item.getIslink();
        int isSetWifi = item.getIsSetWifi();
        int isSelect = item.getIsSelect();
        boolean isFirst = item.isFirst();
        int wifiSource = item.getWifiSource();
        TextView mwifiname = ViewHolder.findCachedView(convertView, R.id.tv_sg_wifi_item_name);
        mwifiname.setText(item.getSSID());

        TextView linstatus = ViewHolder.findCachedView(convertView, R.id.tv_sg_wifi_item_conn);
        ImageView isSelectIv = ViewHolder.findCachedView(convertView, R.id.iv_sg_status);
        ImageView iv_sg_wifi_item_level = ViewHolder.findCachedView(convertView, R.id.iv_sg_wifi_item_level);
        RelativeLayout rlWifiSource = ViewHolder.findCachedView(convertView, R.id.rl_wifi_source);
        TextView wifiSourceTv = ViewHolder.findCachedView(convertView, R.id.tv_wifi_source);
        if (listView != null) {
            // Checks the list's checked state at position + 1, not at this row's position. In both
            // branches, isSelect 1 shows the tick and 0 hides it. A value other than 0 or 1 is
            // hidden when unchecked and left unchanged when checked.
            if (listView.isItemChecked(position + 1)) {
                if (isSelect == 0) {
                    isSelectIv.setVisibility(View.INVISIBLE);
                } else if (isSelect == 1) {
                    isSelectIv.setVisibility(View.VISIBLE);
                    isSelectIv.setBackgroundResource(R.drawable.ic_hook);
                }
            } else {
                if (isSelect == 1) {
                    isSelectIv.setVisibility(View.VISIBLE);
                    isSelectIv.setBackgroundResource(R.drawable.ic_hook);
                } else {
                    isSelectIv.setVisibility(View.INVISIBLE);
                }

            }
        }

        if (null != listView) {
            // Status labels apply only to networks already set on the device (isSetWifi 1): islink
            // 0 shows not linked, 1 shows linking, 2 shows not found. Other islink values leave
            // the label unchanged.
            if (isSetWifi == 1) {
                if (islink == 0) {
                    linstatus.setText(mContext.getString(R.string.wifi_unlink));
                    linstatus.setTextColor(mContext.getResources().getColor(R.color.wifi_status_disconnected));
                    mwifiname.setVisibility(View.VISIBLE);
                    linstatus.setVisibility(View.VISIBLE);
                } else if (islink == 1) {
                    linstatus.setText(mContext.getString(R.string.wifi_linking));
                    linstatus.setTextColor(mContext.getResources().getColor(R.color.wifi_status_connected));
                    mwifiname.setVisibility(View.VISIBLE);
                    linstatus.setVisibility(View.VISIBLE);
                } else if (islink == 2) {
                    linstatus.setText(mContext.getString(R.string.wifi_unsearch));
                    linstatus.setTextColor(mContext.getResources().getColor(R.color.wifi_status_disconnected));
                    mwifiname.setVisibility(View.VISIBLE);
                    linstatus.setVisibility(View.VISIBLE);
                }
            } else if (isSetWifi == 0) {
                mwifiname.setVisibility(View.VISIBLE);
                linstatus.setVisibility(View.GONE);
            }
            // A linked network shows the linking label even when it was never set, overriding the
            // GONE applied just above for isSetWifi 0.
            if (islink == 1 && isSetWifi != 1) {
                linstatus.setText(mContext.getString(R.string.wifi_linking));
                linstatus.setTextColor(mContext.getResources().getColor(R.color.wifi_status_connected));
                mwifiname.setVisibility(View.VISIBLE);
                linstatus.setVisibility(View.VISIBLE);
            }
        }

        if (null != listView) {
            // Maps signal strength in dBm to a bar count. For example, -45 gives 3, -60 gives 2,
            // -75 gives 1 and -90 gives 0. A level of 0 or above falls through to 0 bars.
            if (level >= -50 && level < 0) {
                WifiStyleUtil.setSignalIcon(iv_sg_wifi_item_level, 3, false);
            } else if (level >= -70 && level < -50) {
                WifiStyleUtil.setSignalIcon(iv_sg_wifi_item_level, 2, false);
            } else if (level >= -80 && level < -70) {
                WifiStyleUtil.setSignalIcon(iv_sg_wifi_item_level, 1, false);
            } else if (level < -80) {
                WifiStyleUtil.setSignalIcon(iv_sg_wifi_item_level, 0, false);
            } else {
                WifiStyleUtil.setSignalIcon(iv_sg_wifi_item_level, 0, false);
            }
        }

        if (null != listView) {
            if (wifiSource == 1) {
                wifiSourceTv.setText(mContext.getString(R.string.wifi_source_watch));
            } else {
                wifiSourceTv.setText(mContext.getString(R.string.wifi_source_phone));
            }
            // A network that is already set shows the already-set text in place of its watch or
            // phone source.
            if (isSetWifi == 1) {
                wifiSourceTv.setText(mContext.getString(R.string.wifi_has_set));
            }
        }

        if (null != listView) {
            // The source label is shown for the item flagged first and for networks already set,
            // and is removed from the layout for all others.
            if (isFirst || isSetWifi == 1) {
                rlWifiSource.setVisibility(View.VISIBLE);
            } else {
                rlWifiSource.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
