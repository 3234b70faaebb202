/*
 * Describes a campaign popup for OperationActivity and the callbacks it fires. The private
 * constructor lowers popupLevel to PopupActivityManager.Less and records the content type. The
 * four factories pair web-page or text content with either a button list or a left/right pair,
 * using setText, setDoubleBtn and setListBtn. The activity reads the getters to build itself and
 * reports creation, clicks, the back key and destruction to OnActivityCallBack.
 */
package com.brirevan.widget.phone.popup.bean;

import android.graphics.Bitmap;
import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.OperationActivity;

import java.util.HashMap;

/**
 * Campaign popup (OperationActivity): banner over a text (contentType 1), picture (2) or web page
 * (3), with a list of buttons or a left / right pair. It queues at the lowest level, so any other
 * popup goes first. Gravity -1 centres one line and left-aligns several, -2 right-aligns several.
 */
public class OperationDialogBean extends BasePopupActivityInfo {
    /**
     * Values of contentType, fixed by whichever factory built the bean.
     */
    public static final int CONTENT_TEXT = 1;
    public static final int CONTENT_IMAGE = 2;
    public static final int CONTENT_URL = 3;

    private Bitmap banner;
    private int contentType;
    private String title;
    /**
     * title and desc are plain Strings, so only hint can carry styled spans.
     */
    private String desc;
    private CharSequence hint;
    private int hintColor;
    /**
     * Here the title also follows the -1 rule: centred on one line, left-aligned over several.
     */
    private int titleGravity = -1;
    private int descGravity = -1;
    private int hintGravity = -1;
    private Bitmap imageContent;
    private String url;
    /**
     * true selects btnTexts and the list layout; false selects leftText and rightText.
     */
    private boolean btnList;
    /**
     * true by default with no setter, so list buttons always get the filled style.
     */
    private boolean btnListSolid = true;
    /**
     * Starts as an empty array, and setListBtn keeps it that way, so getBtnTexts never returns
     * null.
     */
    private CharSequence[] btnTexts = new CharSequence[0];
    private CharSequence leftText;
    private CharSequence rightText;
    /**
     * With these defaults a close button always shows, at the bottom.
     */
    private boolean showClose = true;
    /**
     * 1: close button at the top, 2: at the bottom.
     */
    private int closeLocation = 2;
    private OnActivityCallBack callBack;

    private OperationDialogBean(Bitmap banner, int contentType, OnActivityCallBack callBack) {
        // Set here so every bean, whatever its content, queues at Less.
        this.popupLevel = PopupActivityManager.Less;
        this.banner = banner;
        this.contentType = contentType;
        this.callBack = callBack;
    }

    /**
     * Web page with a left and a right button.
     */
    public static OperationDialogBean configUrlDoubleBtn(Bitmap banner, String url, CharSequence leftText,
            CharSequence rightText, OnActivityCallBack callBack) {
        // Example: configUrlDoubleBtn(b, u, "No", "Yes", cb) gives contentType 3, url u, btnList
        // false, leftText "No" and rightText "Yes", with title and desc left null.
        OperationDialogBean bean = new OperationDialogBean(banner, CONTENT_URL, callBack);
        bean.url = url;
        bean.setDoubleBtn(leftText, rightText);
        return bean;
    }

    /**
     * Web page with a list of buttons.
     */
    public static OperationDialogBean configUrlListBtn(Bitmap banner, String url, CharSequence[] btnTexts,
            OnActivityCallBack callBack) {
        OperationDialogBean bean = new OperationDialogBean(banner, CONTENT_URL, callBack);
        bean.url = url;
        // A null btnTexts becomes an empty array, which gives a list layout with no buttons.
        bean.setListBtn(btnTexts);
        return bean;
    }

    /**
     * Title, text and hint with a left and a right button.
     */
    public static OperationDialogBean configTextDoubleBtn(Bitmap banner, String title, String desc,
            CharSequence hint, CharSequence leftText, CharSequence rightText, OnActivityCallBack callBack) {
        OperationDialogBean bean = new OperationDialogBean(banner, CONTENT_TEXT, callBack);
        // setText and the button setters touch separate fields, so their order does not matter.
        bean.setText(title, desc, hint);
        bean.setDoubleBtn(leftText, rightText);
        return bean;
    }

    /**
     * Title, text and hint with a list of buttons.
     */
    public static OperationDialogBean configTextListBtn(Bitmap banner, String title, String desc,
            CharSequence hint, CharSequence[] btnTexts, OnActivityCallBack callBack) {
        OperationDialogBean bean = new OperationDialogBean(banner, CONTENT_TEXT, callBack);
        bean.setText(title, desc, hint);
        bean.setListBtn(btnTexts);
        return bean;
    }

    /**
     * Used only by the text factories; the URL factories leave these fields null.
     */
    private void setText(String title, String desc, CharSequence hint) {
        this.title = title;
        this.desc = desc;
        this.hint = hint;
    }

    /**
     * Clears btnList so the pair layout is used; btnTexts keeps its empty default.
     */
    private void setDoubleBtn(CharSequence leftText, CharSequence rightText) {
        this.btnList = false;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    private void setListBtn(CharSequence[] btnTexts) {
        this.btnList = true;
        this.btnTexts = btnTexts == null ? new CharSequence[0] : btnTexts;
    }

    public Bitmap getBanner() {
        return banner;
    }

    public int getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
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
     * Replaces the -1 default; for example, -2 right-aligns a description that spans several
     * lines.
     */
    public void setDescGravity(int descGravity) {
        this.descGravity = descGravity;
    }

    public int getHintGravity() {
        return hintGravity;
    }

    public void setHintGravity(int hintGravity) {
        this.hintGravity = hintGravity;
    }

    public Bitmap getImageContent() {
        return imageContent;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBtnList() {
        return btnList;
    }

    public boolean isBtnListSolid() {
        return btnListSolid;
    }

    public CharSequence[] getBtnTexts() {
        return btnTexts;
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

    public int getCloseLocation() {
        return closeLocation;
    }

    public OnActivityCallBack getCallBack() {
        return callBack;
    }

    /**
     * Callbacks of OperationActivity; all do nothing by default but the close button, which closes
     * the popup.
     */
    public abstract static class OnActivityCallBack {

        /**
         * map is this bean's BasePopupActivityInfo map, passed back when the popup opens.
         */
        public void onCreate(OperationActivity activity, HashMap<String, Object> map) {
        }

        public void onLeftClick(OperationActivity activity, View view) {
        }

        public void onRightClick(OperationActivity activity, View view) {
        }

        /**
         * buttonIndex is the position in btnTexts.
         */
        public void onButtonClick(OperationActivity activity, int buttonIndex, View view) {
        }

        /**
         * Override without calling super to keep the popup open after the close tap.
         */
        public void onCloseClick(OperationActivity activity, View closeBtn) {
            activity.finish();
        }

        /**
         * true consumes the back key and keeps the popup.
         */
        public boolean onBackPressed(OperationActivity activity, HashMap<String, Object> map) {
            // false leaves the back key to the activity's normal handling.
            return false;
        }

        /**
         * Unlike the interface listeners of the other beans, destruction here is an optional
         * override; by default it does nothing.
         */
        public void onDestroy(PopupBaseActivity activity) {
        }
    }
}
