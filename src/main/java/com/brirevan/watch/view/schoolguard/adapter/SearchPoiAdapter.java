/*
 * Lists address strings returned by a place search, one text row per entry. It keeps the caller's
 * list reference and caches each row's text view in a tag holder so recycled rows are rebound
 * without a lookup.
 */
package com.brirevan.watch.view.schoolguard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.watch.R;

import java.util.ArrayList;

/**
 * 校安卫士 地址选择ListView Adapter
 */
public class SearchPoiAdapter extends BaseAdapter {

    private ArrayList<String> addresses;

    private LayoutInflater inflater;

    public SearchPoiAdapter(Context context, ArrayList<String> addresses) {
        this.addresses = addresses;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return addresses != null ? addresses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return addresses != null ? addresses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout params are not taken from the list.
            // The lint warning for this is suppressed above.
            convertView = inflater.inflate(R.layout.search_poi_listview_item, null);
            holder = new Holder();
            holder.addressText = (TextView) convertView.findViewById(R.id.serch_poi_result_address_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.addressText.setText(addresses.get(position));
        return convertView;
    }

    class Holder {
        public TextView addressText;
    }
}
