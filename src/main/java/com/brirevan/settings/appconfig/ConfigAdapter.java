/*
 * List adapter that shows each domain set as its name plus a radio button, with only the row at
 * currentPosition checked. It works on the list it is given, so setData changes the caller's list
 * as well. It redraws through notifyDataSetChanged whenever the data or the chosen index changes.
 */
package com.brirevan.settings.appconfig;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.common.widget.ViewHolder;
import com.brirevan.component.api.settings.bean.appconfig.DomainInfo;
import com.brirevan.settings.R;

import java.util.List;

/**
 * App Config列表的适配器
 */
public class ConfigAdapter extends BaseAdapter {

    private Context context;
    private List<DomainInfo> domainList;
    /**
     * Starts at 0, so the first row is checked until setCurrentPosition is called. A value of -1
     * checks no row.
     */
    private int currentPosition = 0;

    public ConfigAdapter(Context context, List<DomainInfo> domainList) {
        this.context = context;
        this.domainList = domainList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (domainList == null) {
            return 0;
        }
        return domainList.size();
    }

    public DomainInfo getDomainInfo(int position) {
        return domainList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getDomainInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setCurrentPosition(int currentPosition) {
        // An unchanged value skips the redraw.
        if (this.currentPosition == currentPosition) {
            return;
        }
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    public void setData(List<DomainInfo> domains){
        // Clears and refills the existing list instead of swapping the reference, so the caller
        // keeps sharing the same list.
        domainList.clear();
        domainList.addAll(domains);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getHolder is given convertView, so rows may be recycled. The checked state is therefore
        // set both ways, to clear what a reused row showed before.
        ViewHolder holder = ViewHolder.getHolder(context, convertView, parent, R.layout.setting_item_config);
        ((TextView)holder.get(R.id.item_config_name)).setText(domainList.get(position).getName());
        AppCompatRadioButton selectState = (AppCompatRadioButton) holder.get(R.id.item_select_state);
        if (currentPosition == position) {
            selectState.setChecked(true);
        } else {
            selectState.setChecked(false);
        }
        return holder.getConvertView();
    }
}
