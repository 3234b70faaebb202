/*
 * Data for a multiple-choice dialog with two buttons. The constructor takes the texts and the
 * starting ticks, and the listener is set afterwards through setClickListener. Both buttons report
 * a checked array, so the caller can read the choices whether the user confirms or cancels.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

import java.util.Arrays;

/**
 * Multiple choice list with a cancel and a confirm button; itemStatus holds the starting tick of
 * each item and must be as long as itemTexts.
 */
public class DoubleBtnMultipleChoiceBean extends BaseDialogBean {
    private CharSequence title;
    private CharSequence content;
    private CharSequence[] itemTexts;
    private boolean[] itemStatus;
    /**
     * There is no setter, so every instance uses only this gravity.
     */
    private int contentGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    private OnClickListener clickListener;

    public DoubleBtnMultipleChoiceBean(CharSequence title, CharSequence content, CharSequence[] itemTexts,
            boolean[] itemStatus) {
        this.title = title;
        this.content = content;
        this.itemTexts = itemTexts;
        // Stored by reference: the caller and anything reading getItemstatus share the same array,
        // so changes through one show up in the other.
        this.itemStatus = itemStatus;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getContent() {
        return content;
    }

    public int getContentGravity() {
        return contentGravity;
    }

    public CharSequence[] getItemTexts() {
        return itemTexts;
    }

    public boolean[] getItemstatus() {
        return itemStatus;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public String toString() {
        return "DoubleBtnMultipleChoiceBean{" +
                "title=" + title +
                ", content=" + content +
                ", itemTexts=" + Arrays.toString(itemTexts) +
                ", itemStatus=" + Arrays.toString(itemStatus) +
                ", clickListener=" + clickListener +
                '}';
    }

    public interface OnClickListener {
        /**
         * checked holds one tick per item, in itemTexts order.
         */
        void onLeftClick(Dialog dialog, boolean[] checked, View view);

        void onRightClick(Dialog dialog, boolean[] checked, View view);
    }
}
