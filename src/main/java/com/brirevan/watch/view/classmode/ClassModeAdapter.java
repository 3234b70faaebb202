/*
 * Shows a list of class-mode schedules, one row per ClassMode, and passes row actions out through
 * two listener interfaces. getView inflates or reuses a row and its Holder, attaches the click,
 * switch and max-width listeners for the current position, then calls bindItem to fill the title,
 * running icon, switch state, time slots and repeat days. The holiday flag and the current watch
 * are read once in the constructor and shared by every bind. Changing a switch or tapping the
 * settings area only reports to the listeners; the adapter never edits its own list.
 */
package com.brirevan.watch.view.classmode;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.util.TimeAndWeekUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.functionswitch.bean.ClassModeTime;
import com.brirevan.watch.view.functionswitch.utils.ClassModeUtil;
import com.brirevan.watch.view.widget.fixedview.AlwaysShowFrameLayout;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import java.util.List;

/**
 * 上课模式
 */
public class ClassModeAdapter extends BaseAdapter {
    /**
     * Log tag used when getView gets a position outside the list.
     */
    public static final String TAG = "ClassModeAdapter";
    private Context context;
    private List<ClassMode> dataList;
    private LayoutInflater inflater;
    /**
     * Read once at construction, so every later bind uses this value until a new adapter is made.
     */
    private boolean legalHoliday;
    /**
     * Source of the holiday switch read in bindItem; may be null, in which case the switch counts
     * as 0.
     */
    private final WatchAccount currentWatch;

    public ClassModeAdapter(Context context, List<ClassMode> dataList) {
        this.context = context;
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
        legalHoliday = ClassModeUtil.isLegalHoliday(
                ClassModeServiceImpl.getClassModeService(context).getClassModeLegalHoliday());
        currentWatch = StateManager.getInstance().getCurrentWatch(context);
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Holder holder;
        final View itemView;
        // A new row gets its child views looked up once and kept in a Holder set as the row's tag;
        // a recycled row gets its Holder back from that tag.
        if (convertView == null) {
            holder = new Holder();
            itemView = inflater.inflate(R.layout.activity_class_mode_list_item, null);
            holder.themeLayout = (AlwaysShowFrameLayout) itemView.findViewById(R.id.il_cm_theme_layout);
            holder.title = (TextView) itemView.findViewById(R.id.tv_cm_title_text);
            holder.isRunIcon = (ImageView) itemView.findViewById(R.id.iv_cm_is_run_icon);
            holder.switchButton = (SwitchButton) itemView.findViewById(R.id.sw_cm_switch_status);
            holder.setLayout = (RelativeLayout) itemView.findViewById(R.id.rl_cm_set_layout);
            holder.amTime = (TextView) itemView.findViewById(R.id.tv_cm_am_time);
            holder.pmTime = (TextView) itemView.findViewById(R.id.tv_cm_pm_time);
            holder.nmTime = (TextView) itemView.findViewById(R.id.tv_cm_nm_time);
            holder.weekText = (TextView) itemView.findViewById(R.id.tv_cm_week);
            itemView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            itemView = convertView;
        }

        // Listeners are attached again on every call because a recycled row may now show a
        // different position, and the old handlers would still hold the old index.
        bindClick(holder.setLayout, position);
        bindMaxWidthListener(holder.themeLayout, holder, position, itemView, parent);

        if (position >= 0 && position < dataList.size()) {
            bindItem(holder, dataList.get(position), position);
        } else {
            LogUtil.d(TAG, "getView: position is out index" + position);
        }

        return itemView;
    }

    /**
     * When the frame reports a new maximum width, the title is capped to it and tagged with the
     * position, and the row is bound again through getView with this same view as convertView, so
     * the Holder is reused and no new row is inflated.
     */
    private void bindMaxWidthListener(AlwaysShowFrameLayout frameLayout, final Holder holder, final int position, final View view, final ViewGroup parent) {
        frameLayout.setOnMaxWidthChangeListener(new AlwaysShowFrameLayout.OnMaxWidthChangeListener() {
            @Override
            public void onMaxWidthChange(int maxWidth) {
                holder.title.setMaxWidth(maxWidth);
                holder.title.setTag(position);
                getView(position, view, parent);
            }
        });
    }

    /**
     * Returns without drawing if the holder or the item is null, so such a row keeps whatever it
     * showed before.
     */
    private void bindItem(Holder holder, ClassMode bean, int position) {
        if (holder == null || bean == null) {
            return;
        }
        String title = bean.getTitle();
        holder.title.setText(TextUtils.isEmpty(title) ? context.getString(R.string.class_mode_default_title) : title);
        // Falls back to 0 when there is no current watch or it has no holiday switch value.
        int classModeHolidaySwitch = currentWatch != null && currentWatch.getClassModeHolidaySwitch() != null
                ? currentWatch.getClassModeHolidaySwitch() : 0;
        // The title tag is set only in the max-width callback, so until that callback has run for
        // this row the running icon keeps its previous visibility.
        if (holder.title.getTag() != null) {
            // Because | binds tighter than &&, this reads as: running is non-null and true, and
            // either today is not a legal holiday or the holiday switch is 0. Example: running,
            // holiday, switch 1 gives false, so the icon is hidden.
            if (bean.isRun() != null && bean.isRun() && !legalHoliday | classModeHolidaySwitch == 0) {
                holder.isRunIcon.setVisibility(View.VISIBLE);
            } else {
                holder.isRunIcon.setVisibility(View.GONE);
            }
        }
        bindSwitch(holder.switchButton, position);
        holder.switchButton.setCheckedNoAnim(ClassModeUtil.isOpenSwitch(bean.getClassSwitch()));
        updateTimeViews(holder, bean);
        // Cleared first because append adds to whatever text a recycled row already had; the
        // repeat days are shown only when classWeek is non-null.
        holder.weekText.setText("");
        if (bean.getClassWeek() != null) {
            holder.weekText.append(context.getString(R.string.repeat));
            holder.weekText.append(TimeAndWeekUtil.getWeek(context, bean.getClassWeek()));
        }
    }

    private void updateTimeViews(Holder holder, ClassMode bean) {
        // Time and week text turn light grey while the mode's main switch is off and dark grey
        // while it is on.
        if (!ClassModeUtil.isOpenSwitch(bean.getClassSwitch())) {
            holder.amTime.setTextColor(Color.parseColor("#888888"));
            holder.pmTime.setTextColor(Color.parseColor("#888888"));
            holder.nmTime.setTextColor(Color.parseColor("#888888"));
            holder.weekText.setTextColor(Color.parseColor("#888888"));
        } else {
            holder.amTime.setTextColor(Color.parseColor("#333333"));
            holder.pmTime.setTextColor(Color.parseColor("#333333"));
            holder.nmTime.setTextColor(Color.parseColor("#333333"));
            holder.weekText.setTextColor(Color.parseColor("#333333"));
        }
        // 没有开启早，中，晚开关的时候，为空时间
        if (!ClassModeUtil.isOpenSwitch(bean.getAmSwitch()) &&
                !ClassModeUtil.isOpenSwitch(bean.getPmSwitch()) &&
                !ClassModeUtil.isOpenSwitch(bean.getNmSwitch())) {
            // With all three slots off, the morning view is reused as a single placeholder line
            // and the other two are hidden; the return skips the per-slot code below.
            holder.amTime.setVisibility(View.VISIBLE);
            holder.amTime.setText(context.getString(R.string.class_mode_empty_time));
            holder.pmTime.setVisibility(View.GONE);
            holder.nmTime.setVisibility(View.GONE);
            return;
        }

        // 上午时间
        if (ClassModeUtil.isOpenSwitch(bean.getAmSwitch())) {
            setTimeText(holder.amTime, bean.getAmTime(), context.getString(R.string.morning));
        } else {
            holder.amTime.setVisibility(View.GONE);
        }

        // 下午时间
        if (ClassModeUtil.isOpenSwitch(bean.getPmSwitch())) {
            setTimeText(holder.pmTime, bean.getPmTime(), context.getString(R.string.afternoon));
        } else {
            holder.pmTime.setVisibility(View.GONE);
        }

        // 晚上时间
        if (ClassModeUtil.isOpenSwitch(bean.getNmSwitch())) {
            setTimeText(holder.nmTime, bean.getNmTime(), context.getString(R.string.night));
        } else {
            holder.nmTime.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the slot's JSON into start and end times; if parsing gives null the view is hidden,
     * otherwise it shows the prefix, then start, a dash and end, e.g. prefix + "08:00" + "-" +
     * "11:30" if convertTime returns that form.
     */
    private void setTimeText(TextView textView, String time, String pre) {
        ClassModeTime classModeTime =
                JSONUtil.fromJSON(time, ClassModeTime.class);
        if (classModeTime == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText("");
            textView.append(pre);
            textView.append(TimeAndWeekUtil.convertTime(classModeTime.getStartTime()));
            textView.append("-");
            textView.append(TimeAndWeekUtil.convertTime(classModeTime.getEndTime()));
        }
    }

    /**
     * 绑定开关
     */
    private void bindSwitch(final SwitchButton switchButton, final int position) {
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position captured at bind time may be stale once the list shrinks, so
                // out-of-range events are dropped.
                if (position < 0 || position >= dataList.size()) {
                    return;
                }

                LogUtil.i("修改前的开关状态：" + dataList.get(position).getClassSwitch());
                if (switchListener != null) {
                    // The new state goes out as 1 for on and 0 for off; the list entry itself is
                    // not changed here.
                    switchListener.onSwitchChange(position, isChecked ? 1 : 0);
                }

                // When the ClassModeUtil flag is set, turning a switch off clears it; turning one
                // on leaves it as it is.
                boolean classAnimatorNum = ClassModeUtil.isClassAnimatorNum(context);
                if (context != null && classAnimatorNum) {
                    if (!isChecked) {
                        ClassModeUtil.setClassAnimatorNum(context, false);
                    }
                }

            }
        });
    }

    /**
     * Sends the row's position and the item's classId to the settings listener when the settings
     * area is tapped.
     */
    private void bindClick(View setLayout, final int position) {
        setLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setListener != null) {
                    setListener.onSet(position, dataList.get(position).getClassId());
                }
            }
        });
    }



    public void setOnSetListener(OnSetListener setListener) {
        this.setListener = setListener;
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.switchListener = listener;
    }

    /**
     * Child views of one row, looked up once when the row is inflated and reused for as long as
     * the row is recycled.
     */
    class Holder {
        AlwaysShowFrameLayout themeLayout;
        TextView title;
        ImageView isRunIcon;
        SwitchButton switchButton;

        RelativeLayout setLayout;
        TextView amTime;
        TextView pmTime;
        TextView nmTime;
        TextView weekText;
    }

    /**
     * Null until setOnSetListener is called; while null, taps on the settings area do nothing.
     */
    private OnSetListener setListener;
    public interface OnSetListener {
        void onSet(int position, String classId);

    }

    /**
     * Null until setOnSwitchChangeListener is called; while null, switch changes only go through
     * the log and the flag handling.
     */
    private OnSwitchChangeListener switchListener;

    public interface OnSwitchChangeListener {
        void onSwitchChange(int position, int status);
    }
}
