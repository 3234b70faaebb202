/*
 * Binds each HolidayGuardInfo in the list to a reused holiday_guard_main_list_item row: title,
 * on/off switch, time range, repeat-day text, Wi-Fi name and up to two record entries drawn as a
 * small timeline. Every clickable view gets two tags, a VIEW_TYPE_ code under R.id.clickType and
 * the item's id string under R.id.clickPosition. Clicks go to one caller-supplied listener, and
 * the nested listener classes read the tags back and pass them to onTagClick, so the caller tells
 * rows and regions apart by tag alone. Rows are recycled, so each bind resets the visibilities,
 * colours and backgrounds an earlier bind may have changed. The record section and the in-guarding
 * icon are refreshed only after setListView has stored a non-null ListView.
 */
package com.brirevan.watch.view.holidayguard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.HandleWeekUtils;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.watch.R;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.watch.view.schoolguard.activity.BaseListAdapter;
import com.brirevan.watch.view.schoolguard.adapter.ViewHolder;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import java.util.List;
import java.util.Map;

/**
 * 非上课守护适配器类
 */
public class HolidayGuardAdapter extends BaseListAdapter<HolidayGuardInfo> {
    /**
     * Click-region codes stored under R.id.clickType: 1 is the on/off switch, 2 the settings area,
     * 3 the more link, 4 the first record and 5 the second record.
     */
    public static final int VIEW_TYPE_1 = 1;
    public static final int VIEW_TYPE_2 = 2;
    public static final int VIEW_TYPE_3 = 3;
    public static final int VIEW_TYPE_4 = 4;
    public static final int VIEW_TYPE_5 = 5;

    private Context mContext;
    private MyClickListener clickListener;
    private CheckedChangeListener checkedChangeListener;
    private ListView listView;
    /**
     * Resolved once in the constructor and reused on every bind: the first record's text is drawn
     * black and the second's gray.
     */
    private int gray;
    private int black;
    /**
     * Only ever compared with 1: when it equals 1, the in-guarding icon is never shown.
     */
    private int listType;
    /**
     * Must be given a non-null ListView before rows are bound. Otherwise getItemView skips the
     * whole record-timeline section and the icon update, and a recycled row keeps whatever it
     * showed before.
     */
    public void setListView(ListView listView){
        this.listView = listView;
    }

    public HolidayGuardAdapter(Context context, List<HolidayGuardInfo> data, MyClickListener clickListener, CheckedChangeListener checkedChangeListener, int listType) {
        super(context, data);
        this.mContext = context;
        this.clickListener = clickListener;
        this.checkedChangeListener = checkedChangeListener;
        gray = context.getResources().getColor(R.color.gray_888888);
        black = context.getResources().getColor(R.color.black);
        this.listType = listType;
    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list offers no view to recycle; otherwise the previous row's
        // widgets are rebound in place.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.holiday_guard_main_list_item, parent, false);
        }

        HolidayGuardInfo info = dataList.get(position);
        // The item id, not the list position, is what every clickable view in this row carries
        // under R.id.clickPosition.
        String schoolguardId = info.getId();

        TextView txtHgTheme = ViewHolder.findCachedView(convertView, R.id.txt_hg_theme);
        txtHgTheme.setText(info.getThemeTitle());
        ImageView imageView = ViewHolder.findCachedView(convertView, R.id.inguarding_icon);

        SwitchButton sbHgStatus = ViewHolder.findCachedView(convertView, R.id.hg_switch_status);
        // Sets the switch from the stored status through the no-animation, no-callback setter
        // before the shared listener and tags are attached, so a recycled switch shows this row's
        // state.
        if (BusinessUtil.judgeChecked(info.getGuardStatus())) {
            sbHgStatus.setCheckedNoAnimAndNoCallBack(true);
        } else {
            sbHgStatus.setCheckedNoAnimAndNoCallBack(false);
        }
        sbHgStatus.setOnCheckedChangeListener(checkedChangeListener);
        sbHgStatus.setTag(R.id.clickType, VIEW_TYPE_1);
        sbHgStatus.setTag(R.id.clickPosition, schoolguardId);

        RelativeLayout rlHgSetting = ViewHolder.findCachedView(convertView, R.id.rl_hg_setting);
        rlHgSetting.setOnClickListener(clickListener);
        rlHgSetting.setTag(R.id.clickType, VIEW_TYPE_2);
        rlHgSetting.setTag(R.id.clickPosition, schoolguardId);

        TextView txtHgTime = ViewHolder.findCachedView(convertView, R.id.txt_hg_time);
        // Keeps the first five characters of each time: a begin of "08:30:00" and an end of
        // "17:00:00" give "08:30-17:00". A null time, or one shorter than five characters, throws
        // here.
        txtHgTime.setText(info.getBeginTime().substring(0, 5) + "-" + info.getEndTime().substring(0,5));

        ImageView addressIcon1 = ViewHolder.findCachedView(convertView, R.id.iv_address_icon_1);
        ImageView addressIcon2 = ViewHolder.findCachedView(convertView, R.id.iv_address_icon_2);

        TextView schoolguardWeekTv = ViewHolder.findCachedView(convertView, R.id.tv_hg_week);//周几
        // Week values are matched exactly, in the order written, against fixed resource strings.
        // Any value not listed, such as 3, falls through to HandleWeekUtils.weekToText.
        schoolguardWeekTv.setText(info.getWeek() == 127 ? mContext.getResources().getString(R.string.sg_repeat_every_day)
                : (info.getWeek() == 31 ? mContext.getResources().getString(R.string.timed_reminder_new_repeat)
                : (info.getWeek() == 63 ? mContext.getResources().getString(R.string.timed_reminder_mon_sat)
                : (info.getWeek() == 15 ? mContext.getResources().getString(R.string.timed_reminder_mon_thu)
                : (info.getWeek() == 30 ? mContext.getResources().getString(R.string.timed_reminder_tue_fri)
                : (info.getWeek() == 62 ? mContext.getResources().getString(R.string.timed_reminder_tue_sat)
                : (info.getWeek() == 126 ? mContext.getResources().getString(R.string.timed_reminder_tue_sun)
                : (info.getWeek() == 60 ? mContext.getResources().getString(R.string.timed_reminder_wed_sat)
                : (info.getWeek() == 124 ? mContext.getResources().getString(R.string.timed_reminder_wed_sun)
                : (info.getWeek() == 120 ? mContext.getResources().getString(R.string.timed_reminder_thu_sun)
                : (info.getWeek()== 128 ? mContext.getResources().getString(R.string.sg_repeat_official_holiday)
                : HandleWeekUtils.weekToText(mContext, info.getWeek())
                )))))))))));

        TextView schoolguardWifiTv = ViewHolder.findCachedView(convertView, R.id.txt_hg_wifi_name);//wifi网络
        // A null Wi-Fi name becomes empty text, so a recycled row does not keep the previous
        // item's name.
        schoolguardWifiTv.setText(info.getWifiName() != null ? info.getWifiName() : "");

        RelativeLayout record1layout = ViewHolder.findCachedView(convertView,R.id.hg_record_1);
        record1layout.setOnClickListener(clickListener);
        record1layout.setTag(R.id.clickType,VIEW_TYPE_4);
        record1layout.setTag(R.id.clickPosition,schoolguardId);

        TextView content1 =ViewHolder.findCachedView(convertView,R.id.hg_record_content_1);
        content1.setText(info.getContent1());
        // Made visible again on every bind because the type checks further down may have hidden it
        // for another item that used this view.
        content1.setVisibility(View.VISIBLE);
        LinearLayout record1Ll = ViewHolder.findCachedView(convertView,R.id.hg_record1_ll);
        TextView record1Tv = ViewHolder.findCachedView(convertView,R.id.hg_record_address_1);
        //模块开关显示为0且有标记地点时，地址显示为标记地点附近
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(59, mContext);
        // The module switch for 59 and the parsed marked-location map are fetched once per bind
        // and used for both records. When the switch exists, its display value is non-null and
        // equals 0, and getMarkLoc parses to a map, both addresses become common_address_be +
        // siteName + common_address_nearby. In that case getAddress1 and getAddress2 are ignored.
        Map map = JSONUtil.toCollection(info.getMarkLoc(), Map.class, String.class, String.class);

        String address1;
        // getDisplay() is null-checked before the == 0 comparison, so a missing value takes the
        // else branch instead of failing on unboxing.
        if (null != moduleSwitch && null != moduleSwitch.getDisplay() && moduleSwitch.getDisplay() == 0 && null != map) {
            address1 = mContext.getString(R.string.common_address_be)+(String) map.get("siteName")+mContext.getString(R.string.common_address_nearby);
            record1Tv.setText(address1);
        }else {
            record1Tv.setText(info.getAddress1());
            address1 = info.getAddress1();
        }

        // An empty resulting address hides both the pin icon and the address text, leaving the
        // record with only its content line.
        if(TextUtils.isEmpty(address1)){
            addressIcon1.setVisibility(View.GONE);
            record1Tv.setVisibility(View.GONE);
        }else {
            addressIcon1.setVisibility(View.VISIBLE);
            record1Tv.setVisibility(View.VISIBLE);
        }

        RelativeLayout record2layout = ViewHolder.findCachedView(convertView, R.id.hg_record_2);
        record2layout.setOnClickListener(clickListener);
        record2layout.setTag(R.id.clickType,VIEW_TYPE_5);
        record2layout.setTag(R.id.clickPosition,schoolguardId);
        TextView content2 = ViewHolder.findCachedView(convertView, R.id.hg_record_content_2);
        content2.setText(info.getContent2());
        content2.setVisibility(View.VISIBLE);
        LinearLayout record2Ll = ViewHolder.findCachedView(convertView,R.id.hg_record2_ll);
        TextView record2Tv = ViewHolder.findCachedView(convertView,R.id.hg_record_address_2);

        String address2;
        if (null != moduleSwitch && null != moduleSwitch.getDisplay() && moduleSwitch.getDisplay() == 0 && null != map) {
            address2 = mContext.getString(R.string.common_address_be)+(String) map.get("siteName")+mContext.getString(R.string.common_address_nearby);
            record2Tv.setText(address2);
        }else {
            record2Tv.setText(info.getAddress2());
            address2 = info.getAddress2();
        }

        // Applies the first record's rule to the second address, including the marked-location
        // override decided above.
        if(TextUtils.isEmpty(address2)){
            addressIcon2.setVisibility(View.GONE);
            record2Tv.setVisibility(View.GONE);
        }else {
            addressIcon2.setVisibility(View.VISIBLE);
            record2Tv.setVisibility(View.VISIBLE);
        }


        TextView recordMoreTxt =ViewHolder.findCachedView(convertView, R.id.hg_record_more);
        recordMoreTxt.setOnClickListener(clickListener);
        recordMoreTxt.setTag(R.id.clickType,VIEW_TYPE_3);
        recordMoreTxt.setTag(R.id.clickPosition,schoolguardId);
        if(this.listView != null){

            // The first five branches all need a non-empty second content and show both records:
            // the first with the green1 dot in black, the second with the gray2 dot in gray. The
            // second record's address row shows only when getType2() is 2 or 3. The branches
            // differ in the first record's address row, shown for types 2 and 3 and hidden for 1,
            // 102, 4 and 103. Only this branch makes the more link visible; the others leave it as
            // the previous bind left it.
            if(info.getType1()!=null && (info.getType1() == 1 || info.getType1() == 102) && !TextUtils.isEmpty(info.getContent2())){
                record1layout.setBackgroundResource(R.drawable.school_dot_green1);
                record1layout.setVisibility(View.VISIBLE);
                record2layout.setVisibility(View.VISIBLE);
                record1Ll.setVisibility(View.GONE);
                content1.setTextColor(black);
                content2.setTextColor(gray);
                recordMoreTxt.setVisibility(View.VISIBLE);
                record2layout.setBackgroundResource(R.drawable.school_dot_gray2);
                if(info.getType2()!=null &&(info.getType2() == 2 || info.getType2() == 3)){
                    record2Ll.setVisibility(View.VISIBLE);
                }else{
                    record2Ll.setVisibility(View.GONE);
                }
            }else if(info.getType1()!=null && info.getType1() == 2 && !TextUtils.isEmpty(info.getContent2())){
                record1layout.setBackgroundResource(R.drawable.school_dot_green1);
                record1layout.setVisibility(View.VISIBLE);
                record2layout.setVisibility(View.VISIBLE);
                record1Ll.setVisibility(View.VISIBLE);
                content1.setTextColor(black);
                content2.setTextColor(gray);
                record2layout.setBackgroundResource(R.drawable.school_dot_gray2);
                if(info.getType2()!=null && (info.getType2() == 2 || info.getType2() == 3)){
                    record2Ll.setVisibility(View.VISIBLE);
                }else{
                    record2Ll.setVisibility(View.GONE);
                }
            }else if(info.getType1()!=null && info.getType1() == 3 && !TextUtils.isEmpty(info.getContent2())){
                record1layout.setBackgroundResource(R.drawable.school_dot_green1);
                record1layout.setVisibility(View.VISIBLE);
                record2layout.setVisibility(View.VISIBLE);
                record1Ll.setVisibility(View.VISIBLE);
                content1.setTextColor(black);
                content2.setTextColor(gray);
                record2layout.setBackgroundResource(R.drawable.school_dot_gray2);
                if(info.getType2()!=null && (info.getType2() == 2 || info.getType2() == 3)){
                    record2Ll.setVisibility(View.VISIBLE);
                }else{
                    record2Ll.setVisibility(View.GONE);
                }
            }else if(info.getType1()!=null && info.getType1() == 4 && !TextUtils.isEmpty(info.getContent2())){
                record1layout.setBackgroundResource(R.drawable.school_dot_green1);
                record1layout.setVisibility(View.VISIBLE);
                record2layout.setVisibility(View.VISIBLE);
                record1Ll.setVisibility(View.GONE);
                content1.setTextColor(black);
                content2.setTextColor(gray);
                record2layout.setBackgroundResource(R.drawable.school_dot_gray2);
                if(info.getType2()!=null && (info.getType2() == 2 || info.getType2() == 3)){
                    record2Ll.setVisibility(View.VISIBLE);
                }else{
                    record2Ll.setVisibility(View.GONE);
                }
            }else if(info.getType1()!=null && info.getType1() == 103 && !TextUtils.isEmpty(info.getContent2())){
                record1layout.setBackgroundResource(R.drawable.school_dot_green1);
                record1layout.setVisibility(View.VISIBLE);
                record2layout.setVisibility(View.VISIBLE);
                record1Ll.setVisibility(View.GONE);
                content1.setTextColor(black);
                content2.setTextColor(gray);
                record2layout.setBackgroundResource(R.drawable.school_dot_gray2);
                if(info.getType2()!=null && (info.getType2() == 2 || info.getType2() == 3)){
                    record2Ll.setVisibility(View.VISIBLE);
                }else{
                    record2Ll.setVisibility(View.GONE);
                }
            }else{
                // Fallback for a null or other type, or an empty second content: a single green
                // dot, the first address row only if getAddress1() is non-empty, and no second
                // record.
                record1layout.setBackgroundResource(R.drawable.school_dot_green);
                record1layout.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(info.getAddress1())){
                    record1Ll.setVisibility(View.VISIBLE);
                }else{
                    record1Ll.setVisibility(View.GONE);
                }
                content1.setTextColor(black);
                record2layout.setVisibility(View.GONE);

            }

            // Adjusts the result above when the second content is empty. For types 1, 4 and 101
            // only the first content line remains; for 2 and 3 its address row also stays.
            // Example: type 101 with no second content first takes the fallback, which may show
            // the address row, and is then trimmed here to the content line alone.
            if(info.getType1()!=null && TextUtils.isEmpty(info.getContent2()) && (info.getType1() == 1 || info.getType1() == 4 || info.getType1() == 101)){
                record1layout.setBackgroundResource(R.drawable.school_dot_green);
                content1.setTextColor(black);
                record1Ll.setVisibility(View.GONE);
                record2Ll.setVisibility(View.GONE);
                content2.setVisibility(View.GONE);
                record2layout.setVisibility(View.GONE);
            }else if(info.getType1()!=null && TextUtils.isEmpty(info.getContent2())&& (info.getType1() == 2 || info.getType1() == 3)){
                record1layout.setBackgroundResource(R.drawable.school_dot_green);
                content1.setTextColor(black);
                record1Ll.setVisibility(View.VISIBLE);
                record2Ll.setVisibility(View.GONE);
                content2.setVisibility(View.GONE);
                record2layout.setVisibility(View.GONE);
            }

            // A type outside 1, 2, 3, 4, 101, 102 and 103 hides the first record completely; a
            // null type leaves it as set above.
            if(info.getType1()!=null && info.getType1() != 101 && info.getType1() != 1 && info.getType1() != 3 && info.getType1() != 2 && info.getType1() != 4 && info.getType1()!= 102 && info.getType1()!= 103){
                record1Ll.setVisibility(View.GONE);
                content1.setVisibility(View.GONE);
                record1layout.setVisibility(View.GONE);
            }

            // Applies the same unknown-type rule to the second record, using getType2().
            if(info.getType2()!=null && info.getType2() != 101 && info.getType2() != 1 && info.getType2() != 3 && info.getType2() != 2 && info.getType2() != 4 && info.getType2() != 102 && info.getType2()!= 103){
                record2Ll.setVisibility(View.GONE);
                content2.setVisibility(View.GONE);
                record2layout.setVisibility(View.GONE);
            }

            // With both contents empty, the whole record area is hidden whatever the types say.
            // This check runs last, so it overrides every earlier step.
            if(TextUtils.isEmpty(info.getContent1()) && TextUtils.isEmpty(info.getContent2())){
                record1Ll.setVisibility(View.GONE);
                content1.setVisibility(View.GONE);
                record1layout.setVisibility(View.GONE);
                record2Ll.setVisibility(View.GONE);
                content2.setVisibility(View.GONE);
                record2layout.setVisibility(View.GONE);
            }

            // Example: status 1, in-guarding 1 and listType 2 show the icon, while listType 1
            // hides it. INVISIBLE rather than GONE keeps the icon's space in the layout.
            if( info.getGuardStatus() ==1 && info.getIsInGuarding() ==1 && listType !=1 ){
                imageView.setVisibility(View.VISIBLE);
            }else {
                imageView.setVisibility(View.INVISIBLE);
            }


        }

        return convertView;
    }


    /**
     * Abstract base for the switch listener. It does not implement onCheckedChanged itself, so a
     * subclass must; that method can pass the button to dispatchTag to route its tags to
     * onTagClick.
     */
    public static abstract class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        public void dispatchTag(View view) {
            // The casts assume both tags were set, as getItemView does for the switch; on an
            // untagged view the Integer unboxing throws.
            int clickType = (Integer) view.getTag(R.id.clickType);
            String clickPosition = (String) view.getTag(R.id.clickPosition);
            onTagClick(clickType, clickPosition, view);
        }

        public abstract void onTagClick(int clickType, String clickPosition, View view);
    }

    /**
     * One instance serves the settings area, both records and the more link; onClick forwards the
     * clicked view's region code and item id to onTagClick.
     */
    public static abstract class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Relies on the tags set in getItemView; a view without an R.id.clickType tag makes
            // this unboxing throw.
            int clickType = (Integer) v.getTag(R.id.clickType);
            String clickPosition = (String) v.getTag(R.id.clickPosition);
            onTagClick(clickType, clickPosition, v);
        }

        public abstract void onTagClick(int clickType, String clickPosition, View view);
    }
}
