/*
 * Builds, in code, one list row for a watch family: a five-column grid of member heads that fills
 * the row, with a 32 dp delete icon stacked over its left edge, centred vertically and fully
 * transparent. To enter edit mode, the caller fades the icon in with showDeleteIcon and calls
 * setSwipeOffset, which changes the column count and slides the grid right by the icon's width.
 * resetSwipeState puts both back at once. bindData fills the grid and turns a head tap into a
 * callback that carries the family.
 */
package com.brirevan.watch.view.weichat.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.activity.member.MemberAdapter;
import com.brirevan.watch.view.weichat.activity.member.MemberItemClickSupport;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.WatchFamily;
import com.brirevan.watch.view.weichat.business.DensityUtil;

/**
 * 家庭成员页中一只手表的一行：成员头像网格，编辑时左侧出现删除按钮、网格右移并少一列
 */
public class FamilyMemberView extends FrameLayout {

    /** 普通状态的列数 */
    private static final int SPAN_COUNT = 5;

    private final ImageView deleteIv;
    private final RecyclerView memberRv;
    private final GridLayoutManager layoutManager;
    private final MemberAdapter memberAdapter;
    /**
     * Stored only for the owner through setPosition and getPosition; nothing in this view reads
     * it.
     */
    private int position;

    public interface OnHeadClickedListener {
        /**
         * A member head of the family in this row was tapped.
         */
        void onHeadClicked(WatchFamily family, ChatMember member);
    }

    public FamilyMemberView(Context context) {
        super(context);
        // Uses RecyclerView layout params because the row itself is an item of an outer
        // RecyclerView.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = DensityUtil.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);

        memberRv = new RecyclerView(context);
        layoutManager = new GridLayoutManager(context, SPAN_COUNT);
        memberRv.setLayoutManager(layoutManager);
        // The grid takes no part in nested scrolling, so scrolling stays with the outer list.
        memberRv.setNestedScrollingEnabled(false);
        memberAdapter = new MemberAdapter(context);
        memberRv.setAdapter(memberAdapter);
        addView(memberRv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        deleteIv = new ImageView(context);
        // The fixed id lets a shared click listener tell the delete icon apart from other views.
        deleteIv.setId(R.id.iv_delete);
        deleteIv.setImageResource(R.drawable.chat_family_delete_watch);
        // Hidden through alpha so that showDeleteIcon and hideDeleteIcon can fade it in and out.
        deleteIv.setAlpha(0f);
        int size = DensityUtil.dip2px(context, 32);
        addView(deleteIv, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Shows the family's members; a tapped head is passed on with the family.
     */
    public void bindData(final WatchFamily family, final OnHeadClickedListener listener) {
        memberAdapter.fillList(family.getAccounts());
        // Set again on each bind so the callback always carries the family bound last; the
        // position here is the tapped item's adapter position.
        MemberItemClickSupport.getOrCreate(memberRv).setOnItemClickListener(new MemberItemClickSupport.OnItemClickListener() {
            @Override
            public void onHeadClicked(RecyclerView parent, int position, View v) {
                if (listener != null) {
                    listener.onHeadClicked(family, memberAdapter.getItem(position));
                }
            }
        });
    }

    public ImageView getDeleteIv() {
        return deleteIv;
    }

    public RecyclerView getMemberRv() {
        return memberRv;
    }

    public void showDeleteIcon() {
        deleteIv.animate().alpha(1f).setDuration(200).start();
    }

    public void hideDeleteIcon() {
        deleteIv.animate().alpha(0f).setDuration(200).start();
    }

    /**
     * Grid columns for the row; when the delete button shows, the grid moves right past it.
     */
    public void setSwipeOffset(int spanCount, boolean showDelete) {
        layoutManager.setSpanCount(spanCount);
        // The icon's layout width is in pixels (32 dp converted), so the grid moves exactly past
        // it.
        float offset = showDelete ? deleteIv.getLayoutParams().width : 0;
        memberRv.animate().translationX(offset).setDuration(200).start();
    }

    public void resetSwipeState() {
        // Cancels a running slide first; otherwise the slide would move the grid again after the
        // reset.
        memberRv.animate().cancel();
        memberRv.setTranslationX(0);
        deleteIv.setAlpha(0f);
    }
}
