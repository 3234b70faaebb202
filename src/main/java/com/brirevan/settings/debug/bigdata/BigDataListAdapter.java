/*
 * List adapter that renders each cached behavior record as one multi-line text, using the row
 * layout and holder reuse of ViewHolderAdapter. setRecords swaps in a new list and refreshes the
 * view; until it is called, the count is zero.
 */
package com.brirevan.settings.debug.bigdata;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.bigdata.common.constants.EType;
import com.brirevan.bigdata.report.db.DbRecord;

import java.util.List;

//我只想单纯地把字符串显示出来而已
class BigDataListAdapter extends ViewHolderAdapter<OnlyTextViewHolder> {
    /**
     * Four placeholders, in order: function name, the type line built in bindViewHolder, trigger
     * time, and extend field.
     */
    private static final String itemFormat = "%s\n事件%s\n时间：%s\n扩展字段%s";
    private Context _context;
    @Nullable
    private List<DbRecord> records;

    BigDataListAdapter(Context context) {
        _context = context;
    }
    /**
     * 有数据来了就更新listView
     * @param records
     */
    void setRecords(List<DbRecord> records) {
        // The given list is kept as is, not copied, and a null list empties the view.
        this.records = records;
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

    @Override
    protected void bindViewHolder(int pos, OnlyTextViewHolder holder, ViewGroup parent) {
        // getCount keeps pos inside records and returns 0 while records is null, so this lookup
        // only runs on a set list.
        DbRecord record = records.get(pos);

        int eventType = record.getEventType();
        // Example: event type 5 gives 类型：5 ， 事件描述： followed by the name EType returns for 5.
        String s = "类型：" + eventType + " ， 事件描述：" + EType.getEventNameByEventType(eventType);

        //交给视图展现预先填好的字符串给用户看
        holder.textView.setText(String.format(itemFormat, record.getFunctionName(), s, record
                .getTrigTime(), record.getExtend()));
    }

    @Override
    public int getCount() {
        if (records == null)
            return 0;
        return records.size();
    }
}
