/*
 * Backs a plain list of text buttons; a tap reports the tapped view and its row index. Each bind
 * restores the text view's inflated background, then applies the rounded top background to the
 * first row when isTopCorner is set and the rounded bottom background to the last row. Text
 * gravity combines itemGravity with vertical centring.
 */
package com.brirevan.widget.phone.dialog.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.utils.log.WidgetLog;

import java.util.Arrays;

public class SimpleButtonListAdapter extends BaseAdapter {

    private static final String TAG = "SimpleButtonListAdapter";
    private Context mContext;
    private CharSequence[] items;
    private OnClickListener listener;
    private int itemGravity; // 字体对应的布局方向
    private boolean isTopCorner; // 列表最上面的item是否设置为圆角

    /**
     * listener may be null, in which case clicks are ignored.
     */
    public SimpleButtonListAdapter(Context mContext, CharSequence[] items, int itemGravity,
            boolean isTopCorner, OnClickListener listener) {
        this.mContext = mContext;
        this.items = items;
        this.itemGravity = itemGravity;
        this.listener = listener;
        this.isTopCorner = isTopCorner;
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
            view = View.inflate(mContext, R.layout.item_button_list, null);
            holder = new ViewHolder();
            // The default background comes from the btn_text view, not the row root, and is
            // captured once at inflation.
            holder.defaultBg = view.findViewById(R.id.btn_text).getBackground();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.btn = (TextView) view.findViewById(R.id.btn_text);

        // The layout's own background is restored first, so a recycled view does not carry a
        // rounded background into a middle row.
        holder.btn.setBackgroundDrawable(holder.defaultBg);
        if (position == 0 && isTopCorner) {
            holder.btn.setBackgroundResource(R.drawable.bg_btn_popop_top_selector);
        }
        // This check runs after the top-corner one, so in a one-item list the bottom background
        // wins. With count 1, position 0 with isTopCorner first gets the top background, then the
        // bottom one replaces it.
        if (position == getCount() - 1) {
            holder.btn.setBackgroundResource(R.drawable.bg_btn_popop_bottom_selector);
        }

        holder.btn.setText(getItem(position));
        // itemGravity supplies the horizontal part; for example, Gravity.LEFT gives left-aligned,
        // vertically centred text.
        holder.btn.setGravity(Gravity.CENTER_VERTICAL | itemGravity);
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The argument order is view then position, unlike the (which, view) order of
                    // the other adapters' listeners.
                    listener.onClick(v, position);
                }
            }
        });

        return view;
    }

    @Override
    public String toString() {
        // Includes the listener and reports the shared PopupActivityManager.context rather than
        // mContext.
        return "SListAdapter{" +
                "context=" + PopupActivityManager.context +
                ", items=" + Arrays.toString(items) +
                ", listener=" + listener +
                '}';
    }

    class ViewHolder {
        TextView btn;
        Drawable defaultBg;
    }

    public interface OnClickListener {
        void onClick(View which, int pos);
    }
}
