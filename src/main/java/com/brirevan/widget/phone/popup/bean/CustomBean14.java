/*
 * Describes a popup for CustomActivity14 whose body is an array of hint lines rather than a single
 * hint. It is built through configCommon1, which chooses the filled one-button layout. showClose
 * can be changed afterwards. The activity reads everything through getters and reports creation,
 * clicks and the back key to OnActivityCallBack. It queues at the Normal level inherited from
 * BasePopupActivityInfo.
 */
package com.brirevan.widget.phone.popup.bean;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.activity.CustomActivity14;

import java.util.HashMap;

/**
 * Popup with a banner, a title, an optional description and a list of hint lines
 * (CustomActivity14), closed by one button or a left / right pair, and an optional close button.
 * Gravity -1 centres one line and left-aligns several, -2 right-aligns several.
 */
public class CustomBean14 extends BasePopupActivityInfo {
    private Bitmap banner;
    private CharSequence title;
    private CharSequence desc;
    /**
     * Kept as passed, with no copy or null check; getHints returns the same array.
     */
    private CharSequence[] hints;
    private int hintColor;
    private int titleGravity = Gravity.CENTER;
    private int descGravity = -1;
    /**
     * Unlike the -1 rule of descGravity, every hint line starts left-aligned and vertically
     * centred, however many lines there are.
     */
    private int hintGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    private boolean single;
    private boolean singleSolid;
    private CharSequence singleText;
    private CharSequence leftText;
    private CharSequence rightText;
    /**
     * True by default, so the close button shows unless setShowClose(false) is called.
     */
    private boolean showClose = true;
    private OnActivityCallBack callBack;

    /**
     * desc is not a parameter, so beans built here have a null description.
     */
    private CustomBean14(Bitmap banner, CharSequence title, CharSequence[] hints, OnActivityCallBack callBack) {
        this.banner = banner;
        this.title = title;
        this.hints = hints;
        this.callBack = callBack;
    }

    /**
     * Title and hint lines with one filled button.
     */
    public static CustomBean14 configCommon1(Bitmap banner, CharSequence title, CharSequence[] hints,
            CharSequence singleText, OnActivityCallBack callBack) {
        CustomBean14 bean = new CustomBean14(banner, title, hints, callBack);
        // Set directly; leftText and rightText stay null because the pair layout is not used.
        bean.single = true;
        bean.singleSolid = true;
        bean.singleText = singleText;
        return bean;
    }

    public Bitmap getBanner() {
        return banner;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getDesc() {
        return desc;
    }

    public CharSequence[] getHints() {
        return hints;
    }

    public int getHintColor() {
        return hintColor;
    }

    public int getTitleGravity() {
        return titleGravity;
    }

    public int getDescGravity() {
        return descGravity;
    }

    public int getHintGravity() {
        return hintGravity;
    }

    public boolean isSingle() {
        return single;
    }

    public boolean isSingleSolid() {
        return singleSolid;
    }

    public CharSequence getSingleText() {
        return singleText;
    }

    public CharSequence getLeftText() {
        return leftText;
    }

    public CharSequence getRightText() {
        return rightText;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public OnActivityCallBack getCallBack() {
        return callBack;
    }

    /**
     * Button callbacks of CustomActivity14; all do nothing by default but the close button, which
     * closes the popup.
     */
    public abstract static class OnActivityCallBack {

        /**
         * map is the BasePopupActivityInfo map of this bean, passed back when the popup opens.
         */
        public void onCreate(CustomActivity14 activity, HashMap<String, Object> map) {
        }

        public void onSingleClick(CustomActivity14 activity, View view) {
        }

        public void onLeftClick(CustomActivity14 activity, View view) {
        }

        public void onRightClick(CustomActivity14 activity, View view) {
        }

        /**
         * Override without calling super to keep the popup open after the close tap.
         */
        public void onCloseClick(CustomActivity14 activity, View view) {
            activity.finish();
        }

        /**
         * true consumes the back key and keeps the popup.
         */
        public boolean onBackPressed(CustomActivity14 activity, HashMap<String, Object> map) {
            // false leaves the back key to the activity's normal handling.
            return false;
        }
    }
}
