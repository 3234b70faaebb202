/*
 * Extends the swipeable application row with head image, name, phone and tip views; being an
 * ApplyViewHolder, it gets ContactRecyclerView's swipe-to-delete handling.
 */
package com.brirevan.contact.widget.removerecycler;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.contact.R;

public class ContactApplyViewHolder extends ApplyViewHolder{
    /**
     * These three fields hide the same-named ones in ApplyViewHolder. Both constructors look up
     * the same ids, so both copies refer to the same views, and code holding an ApplyViewHolder
     * reference, such as ContactRecyclerView, reads the parent's copies.
     */
    public  final TextView deleteView;
    public  final TextView agreeView;
    public final LinearLayout contentLayout;
    public final SimpleDraweeView headView;
    public final TextView nameView;
    public final TextView telView;
    public final TextView tipView;

    public ContactApplyViewHolder(View itemView) {
        super(itemView);
        deleteView = (TextView) itemView.findViewById(R.id.tv_item_contact_remove_del);
        agreeView = (TextView) itemView.findViewById(R.id.btn_contact_apply_item_agree);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_contact_remove);
        headView = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_contact_remove_head);
        nameView = (TextView) itemView.findViewById(R.id.tv_item_contact_remove_name);
        telView = (TextView) itemView.findViewById(R.id.tv_item_contact_remove_tel);
        tipView = (TextView) itemView.findViewById(R.id.tv_item_contact_remove_tip);
    }
}
