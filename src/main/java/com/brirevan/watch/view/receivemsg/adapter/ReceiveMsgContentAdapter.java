/*
 * Shows received watch messages, one row per DbWatchMsgContent: the sender number (or a fallback
 * string when it is empty), the formatted time and the text. The list is kept by reference, so the
 * caller changes the list and the items' check flags and then calls notifyDataSetChanged.
 * setEditMode shows or hides the per-row check boxes. While edit mode is on, every refresh also
 * calls the selection listener so the screen can react to the new check states.
 */
package com.brirevan.watch.view.receivemsg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.receivemsg.DbWatchMsgContent;

import java.util.List;

/**
 * 手表收到的消息列表：号码、时间、内容；编辑模式下每行可勾选
 */
public class ReceiveMsgContentAdapter extends BaseAdapter {

    /**
     * 勾选变化的回调
     */
    public interface OnSelectedChangeListener {
        void onSelectedChange();
    }

    private final Context context;

    private final List<DbWatchMsgContent> msgList;

    /**
     * When true, rows show their check box and each refresh also notifies the selection listener.
     */
    private boolean editMode;

    private OnSelectedChangeListener onSelectedChangeListener;

    public ReceiveMsgContentAdapter(Context context, List<DbWatchMsgContent> msgList, ListView listView) {
        this.context = context;
        this.msgList = msgList;
    }

    /**
     * Refreshes at once so every visible row shows or hides its check box; in edit mode the
     * refresh also calls the listener.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        this.onSelectedChangeListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows instead of failing.
        return msgList == null ? 0 : msgList.size();
    }

    @Override
    public Object getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 编辑模式下勾选变了（列表点击后刷新）时告诉界面
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Runs after the base refresh has been requested; it is skipped outside edit mode or when
        // no listener is set.
        if (onSelectedChangeListener != null && editMode) {
            onSelectedChangeListener.onSelectedChange();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Rows are reused, and a recycled view still holds its old texts and check state, so every
        // field below is set on each call.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_receive_msg_content, parent, false);
        }
        DbWatchMsgContent content = msgList.get(position);
        TextView numberText = (TextView) view.findViewById(R.id.tv_receive_msg_number);
        TextView timeText = (TextView) view.findViewById(R.id.tv_receive_msg_time);
        TextView contentText = (TextView) view.findViewById(R.id.tv_receive_msg_content);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_receive_msg_select);

        // An empty or null sender number shows the unknown-number string instead.
        numberText.setText(TextUtils.isEmpty(content.getSendNumber())
                ? context.getString(R.string.receive_msg_unknown_number) : content.getSendNumber());
        Long createTime = content.getCreateTime();
        // A missing time shows as empty text rather than a date.
        timeText.setText(createTime == null ? "" : DateFormatUtil.transferLongToDate(DateFormatUtil.FORMAT_1, createTime));
        contentText.setText(content.getSmsContent());

        // 编辑模式下点整行（列表的点击事件）勾选，勾选框只显示状态
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The check state is set even while the box is hidden, so a recycled row never carries
        // another item's state into edit mode.
        checkBox.setChecked(content.isCheck());
        return view;
    }
}
