/*
 * Holds the views of the contact list's header row, looked up once at construction: the baby card
 * (background and head layouts, head image, name, number and babyDuanView), an edit-info text, a
 * footer circle image, the import-contacts entry, and the sort tip with its text and
 * no-more-remind button. It extends RecyclerView.ViewHolder directly, so ContactRecyclerView's
 * swipe handling, which acts only on ApplyViewHolder rows, leaves it alone.
 */
package com.brirevan.contact.widget.removerecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.contact.R;

public class ContactHeaderViewHolder extends  RecyclerView.ViewHolder{
    public final RelativeLayout babyBgLayout;
    public final RelativeLayout babyHeadLayout;
    public final SimpleDraweeView babyHeadView;
    public final TextView babyNameView;
    public final TextView babyNumberView;
    public final TextView babyDuanView;
    public final TextView editBabyInfoView;
    public final ImageView footerCircleView;
    public final RelativeLayout importEntryLayout;
    public final RelativeLayout sortTipLayout;
    public final TextView sortTipView;
    public final TextView noMoreRemindView;
    /**
     * Each findViewById result is cast to a fixed widget type, so the inflated layout must declare
     * every id with a matching class or construction throws ClassCastException; an id absent from
     * the layout leaves its field null.
     */
    public ContactHeaderViewHolder(View itemView) {
        super(itemView);
        babyBgLayout = (RelativeLayout) itemView.findViewById(R.id.contact_baby_rl_bg);
        babyHeadLayout = (RelativeLayout) itemView.findViewById(R.id.rl_contact_baby_head);
        babyHeadView = (SimpleDraweeView) itemView.findViewById(R.id.contact_baby_head_iv);
        babyNameView = (TextView) itemView.findViewById(R.id.contact_baby_name_tv);
        babyNumberView = (TextView) itemView.findViewById(R.id.contact_baby_number_tv);
        babyDuanView = (TextView) itemView.findViewById(R.id.contact_baby_duan_tv);
        editBabyInfoView = (TextView) itemView.findViewById(R.id.edit_contact_baby_info);
        footerCircleView = (ImageView) itemView.findViewById(R.id.contact_footer_circle);
        importEntryLayout = (RelativeLayout) itemView.findViewById(R.id.contact_import_contact_entry_rl);
        sortTipLayout = (RelativeLayout) itemView.findViewById(R.id.rl_sort_contact_tip);
        sortTipView = (TextView) itemView.findViewById(R.id.tv_sort_contact_tip);
        noMoreRemindView = (TextView) itemView.findViewById(R.id.btn_new_contact_no_more_remind);
    }
}
