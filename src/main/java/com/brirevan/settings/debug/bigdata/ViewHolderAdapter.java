/*
 * Base adapter that inflates the shared row layout and reuses row views through a holder stored in
 * each view's tag. Subclasses supply the context, build their holder from a fresh row, and fill it
 * in bindViewHolder. bindViewHolder runs on every getView call, whether the row is new or
 * recycled.
 */
package com.brirevan.settings.debug.bigdata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirevan.settings.R;

/**
 * @desc 使用 ViewHolder 的基类
 */

public abstract class ViewHolderAdapter<T extends BaseViewHolder> extends BaseAdapter {
    /**
     * Item lookup and ids are not provided, so callers must use the subclass's own data instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vh;
        T holder;

        // A new row gets its holder built once and stored as its tag, while a recycled row reads
        // the holder back; the unchecked cast holds because this adapter only tags rows with
        // holders from its own createViewHolder.
        if (convertView == null) {
            //把 xml 布局文件中的层级关系转化为 view 对象
            vh = LayoutInflater.from(this.getContext()).inflate(R.layout.setting_item_big_data_list, parent, false);
            holder = createViewHolder(vh);
            vh.setTag(holder);
        } else {
            vh = convertView;
            holder = (T) convertView.getTag();
        }

        //绑定此 ViewHolder
        bindViewHolder(position, holder, parent);
        return vh;
    }

    protected abstract Context getContext();

    protected abstract T createViewHolder(View convertView);

    protected abstract void bindViewHolder(int pos, T holder, ViewGroup parent);

}
