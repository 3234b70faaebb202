/*
 * Spinner adapter whose entries are page numbers; setPageCount sets how many entries appear and
 * refreshes the spinner. Labels are one-based while positions stay zero-based, and the activity
 * passes positions straight to the presenter as page indexes.
 */
package com.brirevan.settings.debug.bigdata;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class PageIndexAdapter extends ViewHolderAdapter<OnlyTextViewHolder> {
    private Context _context;
    /**
     * Zero until the first refresh, so the spinner starts with no entries.
     */
    private int pageCount = 0;

    PageIndexAdapter(Context context) {
        _context = context;
    }

    void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        notifyDataSetChanged();
    }

    @Override
    protected Context getContext() {
        return _context;
    }

    @Override
    protected OnlyTextViewHolder createViewHolder(View convertView) {
        return new OnlyTextViewHolder(convertView);
    }

    /**
     * Position 0 is labeled 1 and position 2 is labeled 3.
     */
    @Override
    protected void bindViewHolder(int pos, OnlyTextViewHolder holder, ViewGroup parent) {
        //显示从 1 开始的页码
        holder.textView.setText(String.valueOf(pos + 1));
    }

    @Override
    public int getCount() {
        //表示Spinner列表的大小
        return pageCount;
    }
}
