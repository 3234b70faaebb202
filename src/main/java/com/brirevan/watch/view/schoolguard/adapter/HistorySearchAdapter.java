/*
 * Shows the stored search-history entries as trimmed text rows, each with a delete icon. The
 * adapter keeps the caller's own list reference, so deleting a row also removes the entry from
 * that list. It then asks the school-guard service to delete the entry from its stored history.
 */
package com.brirevan.watch.view.schoolguard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;

import java.util.List;

/**
 * 校安卫士 历史搜索ListView Adapter
 */
public class HistorySearchAdapter extends BaseAdapter {

    private Context context;

    private List<String> list;

    private LayoutInflater inflater;

    public HistorySearchAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Child views are looked up once when the row is inflated and kept in the tag holder,
            // so recycled rows skip findViewById.
            convertView = inflater.inflate(R.layout.history_search_list_item, null);
            holder = new ViewHolder();
            holder.contentText = (TextView) convertView.findViewById(R.id.history_search_content_tv);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.history_search_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Trimming affects only the displayed text. The list entry, which is later sent for
        // deletion, stays untrimmed.
        holder.contentText.setText(list.get(position).trim());
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the entry from the list before calling the service, and passes it the
                // removed string. The refresh then shifts the later rows up by one.
                String hisItem = list.remove(position);
                SchoolGuardServiceImpl.getSchoolGuardService(context).deleteInputHistoryAddress(hisItem);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView contentText;
        ImageView deleteButton;
    }
}
