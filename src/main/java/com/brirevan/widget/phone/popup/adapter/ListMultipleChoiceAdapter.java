/*
 * Backs a list of checkbox rows. Each row shows items[position] with a checkbox reflecting the
 * checked-state array. Tapping anywhere on the row flips both the checkbox and that array entry.
 */
package com.brirevan.widget.phone.popup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.utils.log.WidgetLog;

public class ListMultipleChoiceAdapter extends BaseAdapter {
    private static final String TAG = "Normal5Adapter";

    private Context context;
    private CharSequence[] items;
    private boolean[] itemsCheck;

    /**
     * The checkedItems array is what gets stored. Since Java arrays are passed by reference,
     * toggles write into the caller's own array, so the caller can read the final choices from it.
     */
    public ListMultipleChoiceAdapter(Context context, CharSequence[] items,
                                     boolean[] checkedItems,
                                     boolean[] itemsCheck) {
        this.context = context;
        this.items = items;
        this.itemsCheck = checkedItems;
    }

    @Override
    public int getCount() {
        // A null items array yields an empty list. When items is non-null, checkedItems must be at
        // least as long, or getView throws.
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

        WidgetLog.v(TAG, "getView ---> "+position);

        if (view == null) {
            view = View.inflate(context, R.layout.item_list_check, null);
            view.setTag(new ViewHolder());
        }

        final ViewHolder holder = (ViewHolder) view.getTag();

        // The views are looked up again on every bind, so the holder only carries references for
        // the click listener below.
        holder.root = view.findViewById(R.id.root_item);

        holder.cb = (CheckBox) view.findViewById(R.id.cb_item);
        holder.cb.setChecked(itemsCheck[position]);

        holder.tv = (TextView) view.findViewById(R.id.btn_check_text);
        holder.tv.setText(items[position]);

        // A new listener is set on each bind, so a recycled row always toggles the entry for its
        // current position rather than an earlier one.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(holder.cb.isChecked()){
                    holder.cb.setChecked(false);
                    itemsCheck[position] = false;
                    WidgetLog.d(TAG, "取消勾选！");
                } else {
                    holder.cb.setChecked(true);
                    itemsCheck[position] = true;
                    WidgetLog.d(TAG, "勾选！");
                }
            }
        });

        return view;
    }

    @Override
    public String toString() {
        return "Normal5Adapter{" +
                "context=" + context +
                ", items=" + items +
                '}';
    }

    class ViewHolder{
        View root;

        CheckBox cb;

        TextView tv;
    }
}
