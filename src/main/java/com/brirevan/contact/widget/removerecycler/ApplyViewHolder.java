/*
 * Caches the delete button, agree button and content layout of a swipeable application row;
 * ContactRecyclerView recognizes swipeable rows by this type and scrolls contentLayout to uncover
 * the delete button.
 */
package com.brirevan.contact.widget.removerecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.contact.R;

public class ApplyViewHolder extends RecyclerView.ViewHolder {
    public final TextView deleteView;
    public final TextView agreeView;
    public final LinearLayout contentLayout;
    public ApplyViewHolder(View itemView) {
        super(itemView);
        deleteView = (TextView) itemView.findViewById(R.id.tv_item_contact_remove_del);
        agreeView = (TextView) itemView.findViewById(R.id.btn_contact_apply_item_agree);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_contact_remove);
    }
}
