/*
 * Fills a ListView with time zones, each row showing the zone name, its time and a check image.
 * The check image is visible only on the row whose zone value equals selectedZoneValue. Row views
 * are reused through a holder kept in the view tag. The selected value is accepted only once a
 * non-empty list is present, and it appears on the next getView call.
 */
package com.brirevan.watch.view.watchsetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.view.watchsetting.bean.TimeZone;

import java.util.List;

/**
 * The adapter of watch time zone.
 *
 */
public class WatchTimeZoneAdapter extends BaseAdapter {

    private Context mContext = null;
    private List<TimeZone> zoneList; //时区列表
    /**
     * This value is compared with each TimeZone's getZoneValue, not with its name or list
     * position.
     */
    private String selectedZoneValue = "";//机器设置的当前时区

    public WatchTimeZoneAdapter(Context context, List<TimeZone> list) {
        this.mContext = context;
        this.zoneList = list;
    }

    public void setSelectedZoneValue(String value) {
        // A value set before the list holds items is dropped, so the caller must supply the list
        // first.
        if (zoneList == null || zoneList.size() == 0) {
            return;
        }
        this.selectedZoneValue = value;
    }

    @Override
    public int getCount() {
        return zoneList != null ? zoneList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only a null list is guarded here; an out-of-range position fails inside List.get.
        return zoneList != null ? zoneList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_watch_timezone, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.item_watch_timezone_name_text);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_watch_timezone_time_text);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.item_watch_timezone_check_image);
        } else {
            // The holder was stored by setTag at the end of the call that first inflated this
            // view.
            holder = (ViewHolder) convertView.getTag();
        }
        TimeZone zone = zoneList.get(position);
        //时区名称及当前时间
        holder.nameText.setText(zone.getZoneName());
        holder.timeText.setText(zone.getZoneTime());

        // equals is called on the selected value, so a zone with a null value never matches, and a
        // null selection hides every check.
        if (selectedZoneValue != null && selectedZoneValue.equals(zone.getZoneValue())) {
            holder.checkImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkImage.setVisibility(View.GONE);
        }

        // The tag is set on every call, so newly inflated views get their holder attached here.
        convertView.setTag(holder);

        return convertView;
    }

    private class ViewHolder {
        TextView nameText;
        TextView timeText;
        ImageView checkImage;
    }
}
