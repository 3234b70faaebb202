/*
 * Data for a bottom sheet of cards. The constructor fixes the title, the card names, their icons
 * and the bottom text; the click listener is set afterwards through setOnClickListener and is null
 * until then. Card i pairs contentString[i] with contentIconRes[i], so both arrays are read by the
 * same index.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

import java.util.Arrays;

/**
 * Bottom sheet with a title, a grid of cards (icon and name) and a bottom text; contentIconRes
 * must be at least as long as contentString.
 */
public class DialogBottomCardListBean extends BaseDialogBean {
    private CharSequence titleText;
    private CharSequence bottomText;
    private String[] contentString;
    private int[] contentIconRes;
    private OnClickListener onClickListener;

    public DialogBottomCardListBean(CharSequence titleText, String[] contentString, int[] contentIconRes,
            CharSequence bottomText) {
        this.titleText = titleText;
        this.contentString = contentString;
        // Stored as given; the lengths of the two arrays are not compared here.
        this.contentIconRes = contentIconRes;
        this.bottomText = bottomText;
    }

    public CharSequence getTitleText() {
        return titleText;
    }

    public CharSequence getBottomText() {
        return bottomText;
    }

    public String[] getContentString() {
        return contentString;
    }

    /**
     * Returns the stored array itself, so changing its entries changes the bean.
     */
    public int[] getContentIconRes() {
        return contentIconRes;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public String toString() {
        return "DialogBottomCardListBean{" +
                "titleText=" + titleText +
                ", bottomText=" + bottomText +
                ", contentString=" + Arrays.toString(contentString) +
                ", contentIconRes=" + Arrays.toString(contentIconRes) +
                ", onClickListener=" + onClickListener +
                '}';
    }

    public interface OnClickListener {
        void onBottomClick(Dialog dialog, View view);

        /**
         * position is the card's index, the same index used in contentString and contentIconRes.
         */
        void onItemClick(Dialog dialog, View view, int position);
    }
}
