/*
 * Holds three values set once in the constructor. It has no getters, so its only output is the
 * toString text used for logging.
 */
package com.brirevan.widget.phone.popup.bean;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * Record of the dialog last shown outside the popup activities: which window (its context's
 * string), what it showed and when.
 */
public class DialogHostBean {
    private String hostName;
    private BaseDialogBean dialogBean;
    /**
     * Stored as given; this class applies no unit or clock of its own.
     */
    private long showTime;

    public DialogHostBean(String hostName, BaseDialogBean dialogBean, long showTime) {
        this.hostName = hostName;
        this.dialogBean = dialogBean;
        this.showTime = showTime;
    }

    @Override
    public String toString() {
        return "DialogHostBean{" +
                "hostName='" + hostName + '\'' +
                ", dialogBean=" + dialogBean +
                ", showTime=" + showTime +
                '}';
    }
}
