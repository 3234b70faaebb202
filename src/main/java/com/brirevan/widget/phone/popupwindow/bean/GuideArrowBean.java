/*
 * Holds the settings for a guide bubble with an arrow. They are filled through the nested Builder
 * and read by ViewFactory.buildGuideTextView. The constructor copies the builder's values but
 * replaces out-of-range ones with defaults. An unknown direction becomes ARROW_DOWN, an unknown
 * alignment becomes ALIGN_LEFT, the margin is raised to at least ARROW_MARGIN_MIN, and a
 * non-positive width or animation id leaves 0. The setters write fields directly and skip this
 * checking.
 */
package com.brirevan.widget.phone.popupwindow.bean;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

public class GuideArrowBean {

    public static final int ARROW_UP = 1;
    public static final int ARROW_DOWN = 2;

    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_CENTER = 3;
    /**
     * Lower bound for arrowMargin, in dp, since ViewFactory converts the margin with
     * DimenUtil.dp2Px.
     */
    public static final int ARROW_MARGIN_MIN = 14;


    /**
     * Passed unchanged to TextView.setGravity; the Builder defaults it to Gravity.LEFT.
     */
    int gravity;

    /**
     * Text width in dp; 0 means no width is forced, and the text view keeps its width from the
     * layout.
     */
    int width;
    int arrowDirection = ARROW_DOWN;
    int arrowAlign = ALIGN_LEFT;
    int arrowMargin;
    CharSequence text = "";
    View contentView;

    /**
     * Copied from the builder only when positive, so it stays 0 otherwise.
     */
    int animaResId;

    /**
     * Checks each builder value in turn, so an untouched Builder still yields a usable bean:
     * direction 0 falls back to ARROW_DOWN, arrowMargin 0 becomes 14 and width 0 stays 0.
     */
    public GuideArrowBean(Builder builder) {

        if (builder.animaResId > 0) {
            this.animaResId = builder.animaResId;
        }

        // Only the two known directions are accepted; any other value keeps the field's ARROW_DOWN
        // default.
        if (builder.arrowDirection == ARROW_UP || builder.arrowDirection == ARROW_DOWN) {
            this.arrowDirection = builder.arrowDirection;
        }
        this.contentView = builder.contentView;
        if (builder.arrowAlign == ALIGN_LEFT || builder.arrowAlign == ALIGN_CENTER || builder.arrowAlign == ALIGN_RIGHT) {
            this.arrowAlign = builder.arrowAlign;
        }
        // Clamps from below only: 5 becomes 14 while 20 stays 20, and there is no upper bound.
        this.arrowMargin = Math.max(builder.arrowMargin,ARROW_MARGIN_MIN);
        if (builder.width > 0) {
            this.width = builder.width;
        }
        this.gravity = builder.gravity;
        // text was just initialized to "", so this test passes during construction. The builder's
        // text is then copied, and it is null if text() was never called.
        if (TextUtils.isEmpty(this.text)) {
            this.text = builder.text;
        }

    }


    public int getArrowMargin() {
        return arrowMargin;
    }

    public int getGravity() {
        return gravity;
    }

    public int getWidth() {
        return width;
    }

    public int getArrowAlign() {
        return arrowAlign;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View textView) {
        this.contentView = textView;
    }

    public int getArrowDirection() {
        return arrowDirection;
    }

    /**
     * Accepts any int without checking; ViewFactory treats every value other than ARROW_UP as a
     * downward arrow.
     */
    public void setArrowDirection(int arrowDirection) {
        this.arrowDirection = arrowDirection;
    }

    public int getAnimaResId() {
        return animaResId;
    }

    public void setAnimaResId(int animaResId) {
        this.animaResId = animaResId;
    }



    /**
     * Each setter returns the same Builder so calls can be chained before build(). Each build()
     * call creates a new bean from the Builder's current values.
     */
    public static class Builder {
        int resId;
        int arrowDirection;
        int arrowAlign = ALIGN_LEFT;
        int arrowMargin;
        int gravity = Gravity.LEFT;
        CharSequence text;
        int width;

        int animaResId;

        View contentView;

        public Builder anim(int animaResId) {
            this.animaResId = animaResId;
            return this;
        }


        public Builder resId(int resId) {
            this.resId = resId;
            return this;
        }

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder arrowUp() {
            this.arrowDirection = ARROW_UP;
            return this;
        }

        public Builder arrowDown() {
            this.arrowDirection = ARROW_DOWN;
            return this;
        }

        public Builder arrowMargin(int arrowMargin) {
            this.arrowMargin = arrowMargin;
            return this;
        }

        public Builder arrowAlign(int arrowAlign) {
            this.arrowAlign = arrowAlign;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }


        public GuideArrowBean build() {

            return new GuideArrowBean(this);
        }
    }

}
