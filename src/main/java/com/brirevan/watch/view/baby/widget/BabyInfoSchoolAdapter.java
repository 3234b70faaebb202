/*
 * Shows school entries in a list. Each row always shows the school name and shows the content line
 * only when it has text. Inflater and data come from BaseListAdapter, which calls getItemView for
 * each row.
 */
package com.brirevan.watch.view.baby.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.view.baby.bean.BabyInfoSchoolBean;
import com.brirevan.watch.view.schoolguard.activity.BaseListAdapter;
import com.brirevan.watch.view.schoolguard.adapter.ViewHolder;

import java.util.List;

public class BabyInfoSchoolAdapter extends BaseListAdapter<BabyInfoSchoolBean> {
    private ListView listView;
    public void setListView(ListView listView) {
        this.listView = listView;
    }
    public BabyInfoSchoolAdapter(Context context, List<BabyInfoSchoolBean> datas) {
        super(context, datas);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // The recycled row is reused as is. ViewHolder.findCachedView caches the child lookups on
        // the row view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.baby_info_school_list_item, parent, false);
        }
        BabyInfoSchoolBean item = dataList.get(position);
        TextView nameView = (TextView) ViewHolder.findCachedView(convertView, R.id.txt_school_name);
        nameView.setText(item.getName());
        TextView contentView = (TextView)ViewHolder.findCachedView(convertView, R.id.txt_school_content);
        // A null or empty content hides the second line. Recycled rows need VISIBLE set again, as
        // done here.
        if (!TextUtils.isEmpty(item.getContent())) {
            contentView.setText(item.getContent());
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        return convertView;
    }

}
