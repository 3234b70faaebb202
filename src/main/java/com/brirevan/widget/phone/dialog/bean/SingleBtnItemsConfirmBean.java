/*
 * Data for a one-button dialog that lists items under its title and content. The constructor fixes
 * the texts and items; the listener is set afterwards through setListClickListener and stays null
 * until then. The listener separates an item tap, which carries its position, from a press of the
 * confirm button.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

import java.util.Arrays;

/**
 * Title and content over a list of items, closed by a confirm button.
 */
public class SingleBtnItemsConfirmBean extends BaseDialogBean {
    private CharSequence title;
    private CharSequence contentText;
    private CharSequence[] itemTexts;
    private CharSequence confirmText;
    /**
     * There is no setter, so the content always uses this gravity.
     */
    private int contentTextGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    private OnListClickListener listClickListener;

    public SingleBtnItemsConfirmBean(CharSequence title, CharSequence contentText,
            CharSequence[] itemTexts, CharSequence confirmText) {
        this.title = title;
        this.contentText = contentText;
        // Stored without a copy; the getter returns this same array.
        this.itemTexts = itemTexts;
        this.confirmText = confirmText;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getContentText() {
        return contentText;
    }

    public CharSequence[] getItemTexts() {
        return itemTexts;
    }

    public CharSequence getConfirmText() {
        return confirmText;
    }

    public int getContentTextGravity() {
        return contentTextGravity;
    }

    public OnListClickListener getListClickListener() {
        return listClickListener;
    }

    public void setListClickListener(OnListClickListener listClickListener) {
        this.listClickListener = listClickListener;
    }

    @Override
    public String toString() {
        return "SingleBtnItemsConfirmBean{" +
                "title=" + title +
                ", contentText=" + contentText +
                ", itemTexts=" + Arrays.toString(itemTexts) +
                ", confirmText=" + confirmText +
                ", listClickListener=" + listClickListener +
                '}';
    }

    public interface OnListClickListener {
        /**
         * position indexes itemTexts, for example 0 for the first item.
         */
        void onItemClick(Dialog dialog, int position, View view);

        void onButtonClick(Dialog dialog, View view);
    }
}
