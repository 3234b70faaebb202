/*
 * Binds message records to list rows and passes row taps to an OnRecordClickListener. The
 * controller feeds it either a full list through setRecords or further pages through addRecords;
 * both refresh the whole list. Each bind sets every view state explicitly: title fallback, link
 * underline, address visibility and time. This matters because recycled holders keep whatever
 * state the previous record left on them.
 */
package com.brirevan.msgrecord.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.msgrecord.view.helper.MsgCategoryHandler;
import com.brirevan.p_msgrecord.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The message centre's list: one row per record (heading, text, time, address when there is one).
 */
public class WatchMsgAdapter extends RecyclerView.Adapter<WatchMsgAdapter.MsgHolder> {

    /**
     * A web link inside a record's text; such a record's text is underlined as something to open.
     */
    public static final Pattern FILTER_PATTERN = Pattern.compile("(https?://|www\\.)[\\w\\-]+(\\.[\\w\\-]+)+\\S*");

    /**
     * The adapter owns this list. setRecords and addRecords copy the elements in, not the caller's
     * list.
     */
    private final List<MsgRecord> records = new ArrayList<>();
    private OnRecordClickListener listener;

    public interface OnRecordClickListener {
        void onRecordClick(MsgRecord record);
    }

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list empties the adapter.
     */
    public void setRecords(List<MsgRecord> list) {
        records.clear();
        if (list != null) {
            records.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * New records are appended after the existing ones. A null list adds nothing but still
     * refreshes.
     */
    public void addRecords(List<MsgRecord> list) {
        if (list != null) {
            records.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * This returns the live list. Changes made through it show up only after a notify call.
     */
    public List<MsgRecord> getRecords() {
        return records;
    }

    @Override
    public MsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MsgHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(MsgHolder holder, int position) {
        final MsgRecord record = records.get(position);
        String title = record.getTitle();
        // An empty or null title is replaced by the category name for the record's type.
        holder.title.setText(TextUtils.isEmpty(title)
                ? MsgCategoryHandler.getCategoryName(holder.itemView.getContext(), record.getType()) : title);
        String content = record.getContent();
        holder.content.setText(content);
        boolean hasLink = content != null && FILTER_PATTERN.matcher(content.replaceAll(" ", "")).find();
        holder.content.getPaint().setUnderlineText(hasLink);
        // Visibility is set in both branches, so a recycled row never shows the previous record's
        // address.
        if (!TextUtils.isEmpty(record.getAddress())) {
            holder.address.setVisibility(View.VISIBLE);
            holder.address.setText(record.getAddress());
        } else {
            holder.address.setVisibility(View.GONE);
        }
        Long createTime = record.getCreateTime();
        // createTime is treated as milliseconds by DateFormat.format. A null time shows as an
        // empty string.
        holder.time.setText(createTime == null ? "" : DateFormat.format("yyyy-MM-dd HH:mm", createTime));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives taps.
                if (listener != null) {
                    listener.onRecordClick(record);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binding does no view searches.
     */
    static class MsgHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView address;
        final TextView time;

        MsgHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_msg_title);
            content = (TextView) itemView.findViewById(R.id.tv_msg_content);
            address = (TextView) itemView.findViewById(R.id.tv_msg_address);
            time = (TextView) itemView.findViewById(R.id.tv_msg_time);
        }
    }
}
