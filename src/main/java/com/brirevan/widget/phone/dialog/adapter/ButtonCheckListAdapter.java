/*
 * Backs a single-choice list of text rows, where a check icon marks the row at currentPosition.
 * getView first restores each row's inflated background, then gives row 0 the top rounded
 * background and shows the check only on the current row. It also installs a click handler that
 * moves the selection, redraws the list and then reports the choice. currentPosition is the one
 * piece of selection state, shared by the click handlers and the setter.
 */
package com.brirevan.widget.phone.dialog.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.utils.log.WidgetLog;

import java.util.Arrays;

public class ButtonCheckListAdapter extends BaseAdapter {

    private static final String TAG = "ButtonCheckListAdapter";
    private Context mContext;
    private CharSequence[] items;
    private OnClickListener listener;
    // 当前选中的原始列表index值
    private int currentPosition;

    /**
     * currentPosition may be outside 0..count-1, for example -1; then no row shows the check until
     * one is clicked.
     */
    public ButtonCheckListAdapter(Context mContext, CharSequence[] items,
            int currentPosition,
            OnClickListener listener) {
        this.mContext = mContext;
        this.items = items;
        this.currentPosition = currentPosition;
        this.listener = listener;
    }

    public CharSequence[] getItems() {
        return items;
    }

    public void setItems(CharSequence[] items) {
        this.items = items;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Only stores the index. Visible rows keep their old icons until notifyDataSetChanged is
     * called.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public int getCount() {
        // A null items array yields an empty list instead of throwing.
        return items == null ? 0 : items.length;
    }

    @Override
    public CharSequence getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        WidgetLog.v(TAG, "getView ---> " + position);
        ViewHolder holder;
        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.item_button_check_list, null);
            holder = new ViewHolder();
            // The background is captured once from the freshly inflated row, so later binds can
            // restore it on a recycled view.
            holder.defaultBg = contentView.getBackground();
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        holder.btn = (TextView) contentView.findViewById(R.id.btn_text);
        holder.ivCheck = (ImageView) contentView.findViewById(R.id.iv_check);
        holder.contentView = contentView;

        // Only row 0 gets the top rounded background; the layout's own background is restored
        // first, so a recycled view does not carry it into another row.
        holder.contentView.setBackgroundDrawable(holder.defaultBg);
        if (position == 0) {
            holder.contentView.setBackgroundResource(R.drawable.bg_btn_popop_top_selector);
        }

        // Unselected rows use INVISIBLE rather than GONE, so every row keeps the icon's space.
        if (position == currentPosition) {
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.ivCheck.setVisibility(View.INVISIBLE);
        }

        holder.btn.setText(getItem(position));

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the current row does nothing. For example, with currentPosition 2, a
                // click on row 2 is ignored; a click on row 4 sets it to 4, redraws, then calls
                // the listener with 4.
                if (position != currentPosition) {
                    currentPosition = position;
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onItemClick(position, v);
                    }
                }
            }
        });

        return contentView;
    }

    @Override
    public String toString() {
        // Reports the shared PopupActivityManager.context rather than this adapter's mContext.
        return "SListAdapter{" +
                "context=" + PopupActivityManager.context +
                ", items=" + Arrays.toString(items) +
                '}';
    }

    class ViewHolder {
        TextView btn;
        ImageView ivCheck;
        View contentView;
        Drawable defaultBg;
    }

    public interface OnClickListener {
        /**
         * which is the row index that just became selected.
         */
        void onItemClick(int which, View v);
    }
}
