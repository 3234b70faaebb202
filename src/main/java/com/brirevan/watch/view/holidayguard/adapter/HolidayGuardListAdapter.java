/*
 * Binds each HolidayGuardWarn to a reused holiday_guard_detail_item row as one step of a vertical
 * record timeline. Each row shows its content, its address or a fallback text, an address row only
 * for types 2 and 3, and a dot background chosen from the row's place in the list.
 */
package com.brirevan.watch.view.holidayguard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.watch.view.schoolguard.activity.BaseListAdapter;
import com.brirevan.watch.view.schoolguard.adapter.ViewHolder;

import java.util.List;

/**
 * 非上课守护明细适配器类
 */
public class HolidayGuardListAdapter extends BaseListAdapter<HolidayGuardWarn> {


    private ListView listView;

    private Context mContext;
    /**
     * Resolved once in the constructor: row 0 gets black text and every later row gray.
     */
    private int gray;
    private int black;

    public void setListView(ListView listView){
        this.listView = listView;
    }

    public HolidayGuardListAdapter(Context context, List<HolidayGuardWarn> data) {
        super(context, data);
        this.mContext = context;
        gray = context.getResources().getColor(R.color.gray_888888);
        black = context.getResources().getColor(R.color.black);
    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.holiday_guard_detail_item, parent, false);
        }

        HolidayGuardWarn warn = dataList.get(position);

        TextView content =ViewHolder.findCachedView(convertView,R.id.txt_hg_record_content);
        content.setText(warn.getContent());
        RelativeLayout layout =ViewHolder.findCachedView(convertView,R.id.hg_record_icon);
        LinearLayout recordLl =  ViewHolder.findCachedView(convertView,R.id.hg_record_ll);
        TextView address =ViewHolder.findCachedView(convertView,R.id.txt_hg_record_address);
        if(!TextUtils.isEmpty(warn.getAddress())){
            // Every occurrence of the symbol string is removed and exactly one appended, so an
            // address already ending with it is not doubled. replaceAll treats that string as a
            // regular expression.
            String addressStr = warn.getAddress().replaceAll(mContext.getResources().getString(R.string.holiday_guard_address_symbol),"")+mContext.getResources().getString(R.string.holiday_guard_address_symbol);
            address.setText(addressStr);
        }else{
            // A null or empty address shows the can_not_fine_address text instead.
            address.setText(mContext.getResources().getString(R.string.can_not_fine_address));
        }

        int type = warn.getType();

        if(dataList.size()>=1){

            if(position == 0){
                content.setTextColor(black);
            }else {
                content.setTextColor(gray);
            }
        }else {
            content.setTextColor(gray);
        }

             // Only types 2 and 3 show the address row; every other type, including unknown ones,
             // hides it.
             if(type == 1) {
                 recordLl.setVisibility(View.GONE);

            }else if(type == 2){
                 recordLl.setVisibility(View.VISIBLE);

            }else if(type == 3){
                 recordLl.setVisibility(View.VISIBLE);

            }else if(type == 4){
                 recordLl.setVisibility(View.GONE);

            }else if(type == 101){
                 recordLl.setVisibility(View.GONE);

            }else if(type == 102){
                 recordLl.setVisibility(View.GONE);

            }else if(type == 103){
                 recordLl.setVisibility(View.GONE);

            }else{
                 recordLl.setVisibility(View.GONE);

             }



         // A single item gets the plain green dot. With more items, the first gets green1, the
         // last gray2 and the rest gray3; for three items, positions 0, 1 and 2 get green1, gray3
         // and gray2.
         if(dataList.size()==1){
             layout.setBackgroundResource(R.drawable.school_dot_green);
         }else if(dataList.size()>1&& position == 0){
                  layout.setBackgroundResource(R.drawable.school_dot_green1);
                  }else if(dataList.size()>1&& position == dataList.size()-1){
                  layout.setBackgroundResource(R.drawable.school_dot_gray2);
                  }else{
                  layout.setBackgroundResource(R.drawable.school_dot_gray3);
                  }

        return convertView;
    }

}
