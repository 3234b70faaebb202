/*
 * Shows the home list of chat dialogs in a SortedList whose order comes from
 * HomeChatDialogSortedListCallBack. Callers load the whole list with replaceAll, then push single
 * changes through addOrUpdate, which matches rows by dialog id together with chat type. Each bound
 * row takes its name, unread badge and click target from the watch ids stored as JSON in the
 * dialog, parsed again on every use. A click passes the dialog and its first watch id to the
 * OnItemClickListener.
 */
package com.brirevan.watch.view.weichat.activity.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.dialog.ChatDialogInfo;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.bean.ChatDialogListWatchInfo;
import com.brirevan.watch.view.weichat.manager.ReceivedMsgManager;

import java.util.List;

/**
 * 首页会话列表：每个手表的家庭群聊和单聊（以及投诉入口），按HomeChatDialogSortedListCallBack排序。
 * A row shows the dialog's name (the watch for a single chat, the watches' family for a group chat),
 * its last message and its unread count.
 */
public class HomeChatDialogAdapter extends RecyclerView.Adapter<HomeChatDialogAdapter.DialogHolder> {

    private Context mContext;
    /**
     * Positions shift whenever an item is added, updated or removed, so a position is only valid
     * until the next change.
     */
    private SortedList<ChatDialogInfo> dialogs;
    private OnItemClickListener itemClickListener;

    public HomeChatDialogAdapter(Context context) {
        mContext = context;
        dialogs = new SortedList<>(ChatDialogInfo.class, new HomeChatDialogSortedListCallBack(this));
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 全量刷新
     */
    public void replaceAll(List<ChatDialogInfo> list) {
        dialogs.replaceAll(list);
    }

    /**
     * 插入或更新一个会话：按dialogId找到已有的一项就更新（位置按新的排序移动），已删除的会话移除
     */
    public void addOrUpdate(ChatDialogInfo info) {
        // A null dialog id could never be matched by indexOf, so such items are dropped before any
        // lookup.
        if (info == null || info.getDialogId() == null) {
            return;
        }
        int index = indexOf(info);
        // A delete for a dialog not in the list does nothing; a live dialog is updated in place
        // when present and added otherwise.
        if (info.isDelete()) {
            if (index >= 0) {
                dialogs.removeItemAt(index);
            }
        } else if (index >= 0) {
            // updateItemAt lets SortedList move the row when the new data sorts elsewhere.
            dialogs.updateItemAt(index, info);
        } else {
            dialogs.add(info);
        }
    }

    /**
     * Scans linearly; dialog id and chat type must both match, so a group chat and a single chat
     * sharing a dialog id stay two rows. Returns -1 when no row matches.
     */
    private int indexOf(ChatDialogInfo info) {
        for (int i = 0; i < dialogs.size(); i++) {
            ChatDialogInfo item = dialogs.get(i);
            if (info.getDialogId().equals(item.getDialogId()) && info.getChatType() == item.getChatType()) {
                return i;
            }
        }
        return -1;
    }

    public ChatDialogInfo getItem(int position) {
        return dialogs.get(position);
    }

    @Override
    public int getItemCount() {
        return dialogs.size();
    }

    @NonNull
    @Override
    public DialogHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_chat_dialog, parent, false);
        return new DialogHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DialogHolder holder, int position) {
        final ChatDialogInfo info = dialogs.get(position);
        String watchId = getFirstWatchId(info);
        holder.tvName.setText(getDialogName(info));
        holder.tvLastMsg.setText(info.getLastMsgContent() == null ? "" : info.getLastMsgContent());
        // With no first watch id there is no counter to read and the badge counts 0; otherwise the
        // single-chat flag picks which unread counter of that watch is read.
        int unread = watchId == null ? 0 : ReceivedMsgManager.getUnreadCountByChatType(mContext, watchId, info.getChatType() == DialogMsg.ChatType.SINGLE_CHAT);
        holder.tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.tvUnread.setText(String.valueOf(unread));
        // The listener captures the item bound now; a moved or changed row is bound again and gets
        // a new listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(info, getFirstWatchId(info));
                }
            }
        });
    }

    /**
     * 单聊：手表名字；群聊：手表们的家庭；投诉入口（chatType 2）：投诉
     */
    private String getDialogName(ChatDialogInfo info) {
        // Chat type 2 is the feedback entry, which needs no watch names.
        if (info.getChatType() == 2) {
            return mContext.getString(R.string.chat_home_dialog_feedback_name);
        }
        StringBuilder names = new StringBuilder();
        List<ChatDialogListWatchInfo> watchInfos = parseWatchInfos(info);
        if (watchInfos != null) {
            for (ChatDialogListWatchInfo watchInfo : watchInfos) {
                WatchAccount watch = AccountInfoApi.getWatchByWatchId(mContext, watchInfo.getWatchId());
                // Watches unknown to AccountInfoApi or without a name are skipped: watches named
                // Tom, (none) and Ann give "Tom, Ann".
                if (watch == null || TextUtils.isEmpty(watch.getName())) {
                    continue;
                }
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(watch.getName());
            }
        }
        if (info.getChatType() == DialogMsg.ChatType.SINGLE_CHAT) {
            // A single chat shows the bare names, which is an empty string when no watch resolved.
            return names.toString();
        }
        // A group chat with no resolved name falls back to the generic family chat title;
        // otherwise the joined names fill the family-name format string.
        return names.length() == 0 ? mContext.getString(R.string.family_chat)
                : mContext.getString(R.string.chat_home_dialog_family_name, names.toString());
    }

    public static String getFirstWatchId(ChatDialogInfo info) {
        List<ChatDialogListWatchInfo> watchInfos = parseWatchInfos(info);
        // Null when the dialog has no watch ids or the parsed list is empty.
        return watchInfos == null || watchInfos.isEmpty() ? null : watchInfos.get(0).getWatchId();
    }

    private static List<ChatDialogListWatchInfo> parseWatchInfos(ChatDialogInfo info) {
        // Empty or null watch ids give null rather than an empty list, so callers test for null.
        if (TextUtils.isEmpty(info.getWatchIds())) {
            return null;
        }
        // The stored value is a JSON array of ChatDialogListWatchInfo objects.
        return JSONUtil.toCollection(info.getWatchIds(), List.class, ChatDialogListWatchInfo.class);
    }

    static class DialogHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvLastMsg;
        TextView tvUnread;

        DialogHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_home_chat_dialog_name);
            tvLastMsg = (TextView) itemView.findViewById(R.id.tv_home_chat_dialog_last_msg);
            tvUnread = (TextView) itemView.findViewById(R.id.tv_home_chat_dialog_unread);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ChatDialogInfo info, String watchId);
    }
}
