/*
 * Backs a list of single-button rows; each shows items[i] and reports its index to the
 * OnClickListener when tapped. Optional per-row text colours come from itemsColors. The last row
 * gets a bottom rounded background, and every other row gets a square-cornered one.
 */
package com.brirevan.widget.phone.dialog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.utils.log.WidgetLog;

public class ButtonListAdapter extends BaseAdapter {

    private static final String TAG = "ButtonListAdapter";
    private Context context;
    private CharSequence[] items;
    private OnClickListener listener;
    private int[] itemsColors; // 每个item的字体颜色

    /**
     * toString is not overridden here, so the logged text is Object's class name and hash.
     */
    public ButtonListAdapter(Context context, CharSequence[] items, OnClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        WidgetLog.v(TAG, toString());
    }

    public int[] getItemsColors() {
        return itemsColors;
    }

    /**
     * Indices line up with items; the array may be shorter than items or null.
     */
    public void setItemsColors(int[] itemsColors) {
        this.itemsColors = itemsColors;
    }

    @Override
    public int getCount() {
        // items must be non-null; the count is its length.
        return items.length;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        WidgetLog.v(TAG, "getView ---> " + position);
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.layout_single_btn, null);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.btn = (TextView) view.findViewById(R.id.tv_single);
        holder.btn.setText(getItem(position));
        // A colour is applied only when the array reaches this row and the int is negative. Opaque
        // ARGB colours such as 0xFF000000 have the top bit set and pass. The value 0 and any
        // colour with alpha below 0x80 are skipped, leaving the text colour unchanged.
        if (itemsColors != null && itemsColors.length > position
                && itemsColors[position] < 0) {
            holder.btn.setTextColor(itemsColors[position]);
        }
        // A new listener is set on the text view on each bind, so it always captures the row's
        // current position.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, v);
                }
            }
        });
        // The background is chosen on every bind, so recycled views get the right corners. With 3
        // items, row 2 is rounded at the bottom and rows 0 and 1 have no corners.
        if (position == getCount() - 1) {
            WidgetLog.v(TAG, "最后一位，bg设置为圆角");
            holder.btn.setBackgroundResource(R.drawable.bg_btn_popop_bottom_selector);
        } else {
            holder.btn.setBackgroundResource(R.drawable.bg_btn_popop_no_corner_selector);
        }

        return view;
    }

    class ViewHolder {
        TextView btn;
    }

    public interface OnClickListener {
        void onItemClick(int which, View v);
    }
}
