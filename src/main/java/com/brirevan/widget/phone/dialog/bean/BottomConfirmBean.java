/*
 * Immutable description of a bottom-sheet dialog, assembled through the nested Builder and read
 * back through the getters by whatever draws it. The two static factories are shortcuts for common
 * layouts: each fixes the type and fills only the fields that layout uses, so title stays null in
 * both. Clicks come back through OnClickListener, either as an item index or as a press of the
 * bottom button.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

import java.util.Arrays;

/**
 * Dialog at the bottom of the screen: an optional title area, a list of items and a bottom
 * button.
 * <ul>
 * <li>type 0: no title area, only the items</li>
 * <li>type 1: title and description</li>
 * <li>type 2: the description alone, shown as a question</li>
 * </ul>
 * descGravity 0 centres one line and left-aligns several, 1 right-aligns several; any other value
 * is a Gravity.
 */
public class BottomConfirmBean extends BaseDialogBean {
    /**
     * Values for type. Any other int is stored as given, since neither the Builder nor the
     * constructor checks the range.
     */
    public static final int TYPE_NO_TITLE = 0;
    public static final int TYPE_TITLE_DESC = 1;
    public static final int TYPE_DESC = 2;

    private int type;
    private CharSequence title;
    private CharSequence desc;
    /**
     * 0: one line centred, several lines left-aligned.
     */
    private int descGravity;
    private CharSequence[] itemTexts;
    private CharSequence buttonText;
    private OnClickListener listener;

    /**
     * Copies each Builder field once, so later setter calls on the same Builder do not reach a
     * bean already built. The itemTexts array itself is passed by reference, so editing its
     * entries afterwards changes the bean too.
     */
    private BottomConfirmBean(Builder builder) {
        this.type = builder.type;
        this.title = builder.title;
        this.desc = builder.desc;
        this.itemTexts = builder.itemTexts;
        this.buttonText = builder.buttonText;
        this.listener = builder.listener;
    }

    /**
     * The question (type 2) above the items.
     */
    public static BottomConfirmBean configDesc(CharSequence desc, CharSequence[] itemTexts,
            CharSequence buttonText, OnClickListener listener) {
        // title is left null here, which fits type 2, where only the description shows.
        return new Builder().type(TYPE_DESC).desc(desc).itemTexts(itemTexts).buttonText(buttonText)
                .listener(listener).build();
    }

    /**
     * Items and bottom button only (type 0).
     */
    public static BottomConfirmBean configNoTitleNoDesc(CharSequence[] itemTexts,
            CharSequence buttonText, OnClickListener listener) {
        // Both title and desc stay null for type 0.
        return new Builder().type(TYPE_NO_TITLE).itemTexts(itemTexts).buttonText(buttonText)
                .listener(listener).build();
    }

    public int getType() {
        return type;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getDesc() {
        return desc;
    }

    public int getDescGravity() {
        return descGravity;
    }

    public CharSequence[] getItemTexts() {
        // Returns the stored array itself. With the Builder default this is an empty array rather
        // than null, unless null was passed to itemTexts.
        return itemTexts;
    }

    public CharSequence getButtonText() {
        return buttonText;
    }

    public OnClickListener getListener() {
        return listener;
    }

    @Override
    public String toString() {
        return "BottomConfirmBean{" +
                "type=" + type +
                ", title=" + title +
                ", desc=" + desc +
                ", descGravity=" + descGravity +
                ", itemTexts=" + Arrays.toString(itemTexts) +
                ", buttonText=" + buttonText +
                ", listener=" + listener +
                '}';
    }

    public interface OnClickListener {
        /**
         * index is the position in itemTexts.
         */
        void onItemClick(Dialog dialog, View view, int index);

        void onBottomBtnClick(Dialog dialog, View view);
    }

    public static class Builder {
        /**
         * With these defaults, new Builder().build() gives type 0 with no items, null texts and no
         * listener.
         */
        private int type = TYPE_NO_TITLE;
        private CharSequence title;
        private CharSequence desc;
        /**
         * An empty array rather than null, so a bean built without items still has a list of
         * length 0.
         */
        private CharSequence[] itemTexts = new CharSequence[0];
        private CharSequence buttonText;
        private OnClickListener listener;

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder desc(CharSequence desc) {
            this.desc = desc;
            return this;
        }

        public Builder itemTexts(CharSequence[] itemTexts) {
            this.itemTexts = itemTexts;
            return this;
        }

        public Builder buttonText(CharSequence buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder listener(OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new bean from the Builder's current
         * values.
         */
        public BottomConfirmBean build() {
            return new BottomConfirmBean(this);
        }
    }
}
