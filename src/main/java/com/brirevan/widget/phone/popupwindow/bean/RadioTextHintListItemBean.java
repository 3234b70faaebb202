/*
 * Holds the main and minor text of one row of the two-line list; both are set once and never
 * change.
 */
package com.brirevan.widget.phone.popupwindow.bean;

import android.text.TextUtils;

/**
 * One row of the two-line single choice list; the minor line shows only when it has text.
 */
public class RadioTextHintListItemBean {
    private String mainText;
    private String minorText;

    public RadioTextHintListItemBean(String mainText, String minorText) {
        this.mainText = mainText;
        this.minorText = minorText;
    }

    public String getMainText() {
        return mainText;
    }

    public String getMinorText() {
        return minorText;
    }

    public boolean isShowMinor() {
        // Null and zero-length text hide the minor line; a single space still shows it.
        return !TextUtils.isEmpty(minorText);
    }
}
