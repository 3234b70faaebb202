/*
 * Binds MergerItem rows into item_chat_merger views and keeps the chosen watch ids in
 * selectedWatchIds, the list the activity reads on save. Ids enter that list through
 * addSelectedWatchId, which the activity calls for the presenter, or through selectItem when a row
 * is toggled on, and they leave it through deselectItem. When binding, position 0 always shows the
 * selected icon. Other rows show selected when the item flag is set or their id is in the list, so
 * the list and the flags stay in step.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.util.ListUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.bean.MergerItem;
import com.brirevan.watch.view.widget.recycler.BaseAdapter;
import com.brirevan.watch.view.widget.recycler.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public class MergerAdapter extends BaseAdapter<MergerItem, MergerAdapter.MergerHolder> {
    private static final String TAG = "MergerAdapter";
    private WatchAccount watchAccount;

    /**
     * Duplicates are not filtered here, and deselectItem removes one occurrence per call.
     */
    private List<String> selectedWatchIds = new ArrayList<>();

    public MergerAdapter(Context context) {
        super(context);
    }

    @Override
    public MergerHolder onCreateCustomViewHolder(ViewGroup parent, int customViewType) {
        return new MergerHolder(parent, R.layout.item_chat_merger);
    }

    @Override
    public void onBindCustomViewHolder(MergerHolder holder, int position) {
        MergerItem mergerItem = getItem(position);
        holder.nameText.setText(mergerItem.getName());

        // The divider is hidden only on the last position.
        if (position == getItemCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        // A custom picture is loaded only when both the custom icon and the path are set;
        // otherwise the default head drawable is shown.
        if (mergerItem.getCustomIcon() != null && mergerItem.getPath() != null) {
            FrescoUtil.with(holder.headIcon).setAsCircle().load(mergerItem.getPath());
        } else {
            FrescoUtil.with(holder.headIcon).setAsCircle().load(R.drawable.bab_head);
        }

        if (mergerItem.isSupport()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.nameText.setText(mergerItem.getName());
            holder.hintText.setVisibility(View.GONE);
        } else { //不支持微聊合并
            holder.hintText.setVisibility(View.VISIBLE);
            holder.nameText.setText(mergerItem.getName());
            holder.hintText.setText(mergerItem.getHintTvText());
            holder.checkIcon.setVisibility(View.GONE);
        }

        // An empty or null number is replaced by the not-retrieved text.
        holder.numberText.setText(TextUtils.isEmpty(mergerItem.getNumber()) ?
                context.getString(R.string.chat_merger_not_get_number):mergerItem.getNumber());

        if (position == 0) { //第一个item被禁选
            holder.checkIcon.setImageResource(R.drawable.ic_contact_refuse_short_selected);
        } else {
            // The id list can only turn the flag on, never off, so ids added by addSelectedWatchId
            // show as selected once the row is bound.
            if (isWatchIdSelected(mergerItem.getWatchId())) {
                mergerItem.setSelect(true);
            }
            holder.checkIcon.setImageResource(mergerItem.isSelect() ?
                    R.drawable.ic_contact_refuse_short_selected : R.drawable.ic_contact_refuse_short_default);
        }
    }

    /**
     * Returns false for an empty list; otherwise it calls equals on watchId, so the row's watch id
     * must be non-null.
     */
    private boolean isWatchIdSelected(String watchId) {
        if (ListUtil.isEmpty(selectedWatchIds)) {
            return false;
        }
        for (String id : selectedWatchIds) {
            if (watchId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    public void addSelectedWatchId(String watchId) {
        selectedWatchIds.add(watchId);
    }

    public void selectItem(int position) {
        selectedWatchIds.add(getItem(position).getWatchId());
    }

    public void deselectItem(int position) {
        selectedWatchIds.remove(getItem(position).getWatchId());
    }

    /**
     * Returns the live list rather than a copy, so callers see later selection changes.
     */
    public List<String> getSelectedWatchIds() {
        return selectedWatchIds;
    }

    @Override
    public int getCustomViewType(int position) {
        // Every row uses the same view type.
        return 0;
    }

    static class MergerHolder extends BaseHolder {
        RelativeLayout contentLayout;
        SimpleDraweeView headIcon;
        ImageView checkIcon;
        TextView nameText;
        TextView numberText;
        TextView hintText;
        View dividerView;

        /**
         * Looks up all row views once, when the holder is created.
         */
        public MergerHolder(ViewGroup root, @LayoutRes int layoutRes) {
            super(root, layoutRes);
            contentLayout = (RelativeLayout) getView(R.id.rl_merger_item_content);
            headIcon = (SimpleDraweeView) getView(R.id.merger_item_head_iv);
            nameText = (TextView) getView(R.id.tv_merger_item_name);
            hintText = (TextView) getView(R.id.tv_merger_item_hint_tv);
            numberText = (TextView) getView(R.id.tv_merger_item_number);
            checkIcon = (ImageView) getView(R.id.iv_merger_item_check);
            dividerView = getView(R.id.merger_item_divider_view);
        }
    }
}
