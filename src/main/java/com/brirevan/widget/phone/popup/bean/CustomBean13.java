/*
 * Describes one popup for CustomActivity13 and the callbacks it fires. Callers build it only
 * through the configCommon factories. Each factory fixes whether a hint exists and whether the
 * buttons are one filled, one outlined or a left/right pair. The activity reads the getters to lay
 * itself out and reports creation, clicks and the back key to OnActivityCallBack. It queues at the
 * Normal level inherited from BasePopupActivityInfo.
 */
package com.brirevan.widget.phone.popup.bean;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.activity.CustomActivity13;

import java.util.HashMap;

/**
 * Popup with a banner, a title, a description and a hint line (CustomActivity13), closed by one
 * button or a left / right pair. Gravity -1 centres one line and left-aligns several, -2
 * right-aligns several; other values are Gravity flags. A hint colour of 0 keeps the layout's.
 */
public class CustomBean13 extends BasePopupActivityInfo {
    private Bitmap banner;
    private CharSequence title;
    private CharSequence desc;
    private CharSequence hint;
    private int hintColor;
    private int titleGravity = Gravity.CENTER;
    /**
     * Unlike titleGravity, which is a plain Gravity value, these start at -1, so their alignment
     * depends on how many lines the text takes.
     */
    private int descGravity = -1;
    private int hintGravity = -1;
    /**
     * single chooses between the one-button layout, with its text in singleText and its style in
     * singleSolid, and the pair in leftText and rightText. The fields of the layout not chosen
     * stay null or false.
     */
    private boolean single;
    private boolean singleSolid;
    private CharSequence singleText;
    private CharSequence leftText;
    private CharSequence rightText;
    private OnActivityCallBack callBack;

    /**
     * Private, so every bean comes from a factory and always has a button layout chosen.
     */
    private CustomBean13(Bitmap banner, CharSequence title, CharSequence desc, CharSequence hint,
            OnActivityCallBack callBack) {
        this.banner = banner;
        this.title = title;
        this.desc = desc;
        this.hint = hint;
        this.callBack = callBack;
    }

    /**
     * Title and description with one filled button.
     */
    public static CustomBean13 configCommon1(Bitmap banner, CharSequence title, CharSequence desc,
            CharSequence singleText, OnActivityCallBack callBack) {
        // The hint is null here, so the hint line has nothing to show in this layout.
        CustomBean13 bean = new CustomBean13(banner, title, desc, null, callBack);
        bean.setSingle(singleText, true);
        return bean;
    }

    /**
     * Title and description with one outlined button.
     */
    public static CustomBean13 configCommon2(Bitmap banner, CharSequence title, CharSequence desc,
            CharSequence singleText, OnActivityCallBack callBack) {
        CustomBean13 bean = new CustomBean13(banner, title, desc, null, callBack);
        bean.setSingle(singleText, false);
        return bean;
    }

    /**
     * Title and description with a left and a right button.
     */
    public static CustomBean13 configCommon3(Bitmap banner, CharSequence title, CharSequence desc,
            CharSequence leftText, CharSequence rightText, OnActivityCallBack callBack) {
        CustomBean13 bean = new CustomBean13(banner, title, desc, null, callBack);
        // The pair layout leaves singleSolid and singleText at their defaults of false and null.
        bean.single = false;
        bean.leftText = leftText;
        bean.rightText = rightText;
        return bean;
    }

    /**
     * Title, description and hint with one filled button.
     */
    public static CustomBean13 configCommon4(Bitmap banner, CharSequence title, CharSequence desc,
            CharSequence hint, CharSequence singleText, OnActivityCallBack callBack) {
        // The only factory that sets a hint; hintColor stays 0, so the layout's own colour is
        // kept.
        CustomBean13 bean = new CustomBean13(banner, title, desc, hint, callBack);
        bean.setSingle(singleText, true);
        return bean;
    }

    /**
     * Shared by the one-button factories: solid true gives the filled button, false the outlined
     * one.
     */
    private void setSingle(CharSequence singleText, boolean solid) {
        this.single = true;
        this.singleSolid = solid;
        this.singleText = singleText;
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

    public CharSequence getHint() {
        return hint;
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

    /**
     * Replaces the -1 default; for example, setDescGravity(-2) right-aligns a description that
     * spans several lines.
     */
    public void setDescGravity(int descGravity) {
        this.descGravity = descGravity;
    }

    public int getHintGravity() {
        return hintGravity;
    }

    /**
     * Takes the same values as setDescGravity; Gravity.CENTER centres the hint whatever its line
     * count.
     */
    public void setHintGravity(int hintGravity) {
        this.hintGravity = hintGravity;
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

    public OnActivityCallBack getCallBack() {
        return callBack;
    }

    /**
     * Button callbacks of CustomActivity13; all do nothing by default but the close button, which
     * closes the popup.
     */
    public abstract static class OnActivityCallBack {

        /**
         * map is the BasePopupActivityInfo map of this bean, passed back when the popup opens so
         * the override can read or fill it.
         */
        public void onCreate(CustomActivity13 activity, HashMap<String, Object> map) {
        }

        public void onSingleClick(CustomActivity13 activity, View view) {
        }

        public void onLeftClick(CustomActivity13 activity, View view) {
        }

        public void onRightClick(CustomActivity13 activity, View view) {
        }

        /**
         * Override without calling super to keep the popup open when close is tapped.
         */
        public void onCloseClick(CustomActivity13 activity, View view) {
            activity.finish();
        }

        /**
         * true consumes the back key and keeps the popup.
         */
        public boolean onBackPressed(CustomActivity13 activity, HashMap<String, Object> map) {
            // false leaves the back key to the activity's normal handling.
            return false;
        }
    }
}
