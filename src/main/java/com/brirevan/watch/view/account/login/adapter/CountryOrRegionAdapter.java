/*
 * Supplies country or region entries to a list, each row showing a name, a dialing code with a
 * leading plus, and a group heading on a group's first row. Grouping is delegated to the
 * ISortStrategy given at construction. It maps a position to a section and a section to its first
 * or last position, and it supplies the heading text. getView compares the row position with those
 * bounds to show the heading at a group's first row and hide the divider at its last. setData
 * swaps in a new list and refreshes the rows.
 */
package com.brirevan.watch.view.account.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.areacode.CountryOrRegion;
import com.brirevan.watch.view.account.login.strategy.ISortStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家或地区列表Adapter
 */
public class CountryOrRegionAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * The constructor and setData assign the caller's list itself, so the adapter reads whatever
     * that list holds.
     */
    private List<CountryOrRegion> list = new ArrayList<CountryOrRegion>();
    private Context mContext;
    private ISortStrategy sortStrategy;


    public CountryOrRegionAdapter(Context mContext, List<CountryOrRegion> list,
                                  ISortStrategy sortStrategy) {
        this.mContext = mContext;
        this.list = list;
        this.sortStrategy = sortStrategy;
    }

    public void setData(List<CountryOrRegion> list) {
        this.list = list;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so an id names a different entry after setData reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final CountryOrRegion mContent = list.get(position);

        // Rows are inflated once and then recycled. The ViewHolder kept in the tag avoids repeated
        // findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the inflater applies no layout params from a parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_listview, null);
            viewHolder.sortTitle = (TextView) convertView.findViewById(R.id.sortTitle);
            viewHolder.countryName = (TextView) convertView.findViewById(R.id.country_region_name);
            viewHolder.tvAreaCode = (TextView) convertView.findViewById(R.id.areaCode);
            viewHolder.areaSplitLine = convertView.findViewById(R.id.area_split_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 根据position获取所属分类
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // E.g. if a section starts at position 5, row 5 shows the heading and rows 6 onward
            // hide it. Both branches set visibility because a recycled row keeps its old state.
            viewHolder.sortTitle.setVisibility(View.VISIBLE);
            viewHolder.sortTitle.setText(sortStrategy.getSortTitle(mContext, mContent));
        } else {
            viewHolder.sortTitle.setVisibility(View.GONE);
        }
        //同一分组的最后一个item隐藏分割线
        if (position == getLastPositionForSection(section)) {
            // The group's last row hides its divider. The else branch restores it on recycled
            // rows.
            viewHolder.areaSplitLine.setVisibility(View.GONE);
        } else {
            viewHolder.areaSplitLine.setVisibility(View.VISIBLE);
        }

        // The shown name comes from AreaCodeUtil by country code, not from the entry's own name.
        viewHolder.countryName.setText(AreaCodeUtil.getCountryNameByCountryCode(mContext, mContent.getCountryCode()));
        // E.g. an area code of 62 is shown as +62.
        String areaCode = "+" + mContent.getAreaCode();
        viewHolder.tvAreaCode.setText(areaCode);

        return convertView;
    }

    @Override
    public int getSectionForPosition(int position) {
        return sortStrategy.getSectionForPosition(list, position);
    }

    @Override
    public int getPositionForSection(int section) {
        return sortStrategy.getFirstOrLastPositionForSection(list, section, true);
    }

    /**
     * Not part of SectionIndexer; the false flag asks the strategy for the section's last position
     * rather than its first.
     */
    public int getLastPositionForSection(int section) {
        return sortStrategy.getFirstOrLastPositionForSection(list, section, false);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    final static class ViewHolder {
        TextView sortTitle;
        TextView countryName;
        TextView tvAreaCode;
        View areaSplitLine;
    }
}
