/*
 * Holds a contact row's head image, name, phone, the image view kept as qxView, a next arrow, and
 * admin and "me" labels. Its ids match ContactNormalViewHolder's except that
 * contact_item_tel_duan_tv is never looked up, so it can bind a layout that lacks that view.
 */
package com.brirevan.contact.widget.removerecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.contact.R;

public class ContactNoShortNumberViewHolder extends RecyclerView.ViewHolder{
    public final SimpleDraweeView headView;
    public final TextView nameView;
    public final TextView telView;
    public final SimpleDraweeView qxView;
    public final ImageView nextView;
    public final TextView adminView;
    public final TextView meView;
    /**
     * The casts require qxView's id to be a SimpleDraweeView and nextView's an ImageView in the
     * layout, or construction throws ClassCastException.
     */
    public ContactNoShortNumberViewHolder(View itemView) {
        super(itemView);
        headView = (SimpleDraweeView) itemView.findViewById(R.id.contact_item_head_iv);
        nameView = (TextView) itemView.findViewById(R.id.contact_item_name_tv);
        telView = (TextView) itemView.findViewById(R.id.contact_item_tel_tv);
        qxView = (SimpleDraweeView) itemView.findViewById(R.id.contact_item_qx_tv);
        nextView = (ImageView) itemView.findViewById(R.id.contact_item_next_iv);
        adminView = (TextView) itemView.findViewById(R.id.contact_item_admin_tv);
        meView = (TextView) itemView.findViewById(R.id.contact_item_me_tv);
    }
}
