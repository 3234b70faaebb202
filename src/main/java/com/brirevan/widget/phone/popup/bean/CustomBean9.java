/*
 * Carries the pages, the bottom button text and the listener for the guide popup shown by
 * CustomActivity9. The activity reads them through getters and reports its events to the listener.
 */
package com.brirevan.widget.phone.popup.bean;

import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity9;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Guide popup (CustomActivity9): pages to swipe through, a button shown on the last page.
 */
public class CustomBean9 extends BasePopupActivityInfo {
    private List<Custom9PagerItem> pagerItems;
    private CharSequence buttonText;
    private OnClickListener clickListener;

    public CustomBean9(List<Custom9PagerItem> pagerItems, CharSequence buttonText, OnClickListener clickListener) {
        // A null list becomes an empty one, so getPagerItems never returns null. A list passed in
        // is kept rather than copied, so later changes by the caller show through.
        this.pagerItems = pagerItems == null ? new ArrayList<Custom9PagerItem>() : pagerItems;
        this.buttonText = buttonText;
        this.clickListener = clickListener;
    }

    public List<Custom9PagerItem> getPagerItems() {
        return pagerItems;
    }

    public CharSequence getButtonText() {
        return buttonText;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Every method must be implemented, plus onDestroy from PopupBaseActivity.onDestroyListener.
     * The click methods receive the view that was tapped.
     */
    public interface OnClickListener extends PopupBaseActivity.onDestroyListener {
        void onCreate(CustomActivity9 activity, HashMap<String, Object> map);

        void onCloseButtonClick(CustomActivity9 activity, View v);

        void onBottomClick(CustomActivity9 activity, View v);

        /**
         * true consumes the back key and keeps the popup.
         */
        boolean onBackPressed(CustomActivity9 activity);
    }
}
