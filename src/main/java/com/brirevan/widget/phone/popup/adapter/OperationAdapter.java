package com.brirevan.widget.phone.popup.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.util.DialogColorUtil;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.activity.OperationActivity;
import com.brirevan.widget.utils.log.WidgetLog;

import java.util.Arrays;

/**
 * Supplies the button list for OperationActivity. Each row is one text button labeled from items.
 * A tap is passed to the given listener with its position. isSolid chooses between two color and
 * background styles.
 */
public class OperationAdapter extends BaseAdapter {

    private static final String TAG = "OperationAdapter";

    private OperationActivity activity;
    private CharSequence[] items;

    /**
     * May be null, in which case taps on the buttons are ignored.
     */
    private OnClickListener listener;    // 此item的listener

    // 是否 实体按钮
    private boolean isSolid;

    public OperationAdapter(OperationActivity activity, CharSequence[] items, boolean isSolid, OnClickListener listener) {
        this.activity = activity;
        this.items = items;

        this.isSolid = isSolid;

        this.listener = listener;

        WidgetLog.v(TAG, toString());
    }

    @Override
    public int getCount() {
        // A null items array means no buttons. Otherwise there is one row per entry.
        return items == null ? 0 : items.length;
    }

    @Override
    public CharSequence getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        WidgetLog.v(TAG, "getView ---> " + position);

        // Rows are inflated only when the ListView has no recycled view to offer. The holder is
        // attached as the tag so recycled rows can reuse it.
        if (view == null) {
            view = View.inflate(activity, R.layout.item_popup_operation_bottom_btn, null);
            view.setTag(new ViewHolder());
        }

        ViewHolder holder = (ViewHolder) view.getTag();

        holder.btn = (TextView) view.findViewById(R.id.tv_btn);
        holder.btn.setText(getItem(position));
        // The listener is replaced on every bind, so the position it reports matches the row's
        // current item, even on recycled views.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view, position);
                }
            }
        });

        // Text colors come from the shared PopupActivityManager.context rather than the activity.
        // The chosen selector drawable pairs with those colors: solid uses the sure-button
        // background, and the other style uses the cancel-button background.
        if (isSolid) {
            holder.btn.setTextColor(DialogColorUtil
                    .getSolidBgTextColorStateList(PopupActivityManager.context));
            holder.btn.setBackgroundResource(R.drawable.bg_sure_btn_graphic_popup_selector);

        } else {
            holder.btn.setTextColor(DialogColorUtil
                    .getNotSolidBgTextColorStateList(PopupActivityManager.context));
            holder.btn.setBackgroundResource(R.drawable.bg_cancel_btn_graphic_popup_selector);
        }

        return view;
    }

    @Override
    public String toString() {
        return "OperationAdapter{" +
                "activity=" + activity +
                ", items=" + Arrays.toString(items) +
                ", listener=" + listener +
                ", isSolid=" + isSolid +
                '}';
    }

    class ViewHolder {
        TextView btn;
    }

    /**
     * Reports the clicked view together with its index into the items array.
     */
    public interface OnClickListener {
        void onClick(View view, int position);
    }
}
