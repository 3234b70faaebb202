/*
 * Binds WatchFamily items into FamilyMemberView rows and runs an edit mode in which rows show a
 * delete icon. Each holder it creates is kept in holders, so enterEditMode and exitEditMode can
 * restyle rows directly instead of rebinding. The editMode flag, set separately through
 * setEditMode, only affects rows as they are bound. The row at adapter position 1 is kept out of
 * edit mode on both paths, and head clicks go to the listener passed to each row on bind.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.content.Context;
import android.view.ViewGroup;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.weichat.bean.WatchFamily;
import com.brirevan.watch.view.weichat.view.FamilyMemberView;
import com.brirevan.watch.view.widget.recycler.BaseAdapter;
import com.brirevan.watch.view.widget.recycler.BaseHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 微聊详情适配器，可以删除和点击头像
 *
 */

public class FamilyAdapter extends BaseAdapter<WatchFamily, FamilyAdapter.FamilyHolder> {

    private FamilyMemberView.OnHeadClickedListener headClickListener;

    private boolean editMode = false;

    /**
     * Grows by one for each created holder and is read only by the edit-mode loops, which take
     * each holder's current position from getAdapterPosition at loop time.
     */
    private List<FamilyHolder> holders = new ArrayList<>();

    public FamilyAdapter(Context context) {
        super(context);
    }

    @Override
    public FamilyHolder onCreateCustomViewHolder(ViewGroup parent, int viewType) {
        FamilyHolder holder = new FamilyHolder(new FamilyMemberView(context));
        holders.add(holder);
        return holder;
    }

    public void setOnHeadClickedListener(FamilyMemberView.OnHeadClickedListener listener) {
        this.headClickListener = listener;
    }

    @Override
    public void onBindCustomViewHolder(FamilyHolder holder, int position) {
        WatchFamily family = getItem(position);
        FamilyMemberView memberView = (FamilyMemberView) holder.itemView;
        memberView.setPosition(position);
        memberView.bindData(family, headClickListener);
        // Alpha is used to show or hide the icon, so a newly bound row matches the editMode flag.
        // Position 1 is then forced back to hidden with no translation, which matches how
        // enterEditMode treats that row.
        memberView.getDeleteIv().setAlpha(editMode ? 1 : 0);
        if (1 == position) {
            memberView.getMemberRv().setTranslationX(0);
            memberView.getDeleteIv().setAlpha(0);
        }
        // FamilyItemClickSupport reads this tag as the clicked position for onDeleteClicked, so it
        // must be reset on every bind.
        memberView.getDeleteIv().setTag(position);
    }

    /**
     * Acts only on holders created so far and leaves editMode unchanged, so callers also call
     * setEditMode(true) so that rows bound later match.
     */
    public void enterEditMode() {
        LogUtil.d("FamilyAdapter","enter");
        for (FamilyHolder holder : holders) {
            LogUtil.d("FamilyAdapter","holder="+holder);
            FamilyMemberView memberView = (FamilyMemberView) holder.itemView;
            if (holder.getAdapterPosition() == 1) {
                memberView.setSwipeOffset(5, false);
                memberView.resetSwipeState();
            } else {
                memberView.setSwipeOffset(4, true);
                memberView.showDeleteIcon();
            }
        }
    }

    public void exitEditMode() {
        LogUtil.d("FamilyAdapter","enter");
        for (FamilyHolder holder : holders) {
            LogUtil.d("FamilyAdapter","holder="+holder);
            FamilyMemberView memberView = (FamilyMemberView) holder.itemView;
            memberView.hideDeleteIcon();
            memberView.setSwipeOffset(5, false);
        }
    }

    @Override
    public int getCustomViewType(int position) {
        return 0;
    }

    public void setEditMode(boolean mode) {
        editMode = mode;
    }

    public boolean isInEditMode() {
        return editMode;
    }

    static class FamilyHolder extends BaseHolder {

        public FamilyHolder(FamilyMemberView itemView) {
            super(itemView);
        }

    }
}
