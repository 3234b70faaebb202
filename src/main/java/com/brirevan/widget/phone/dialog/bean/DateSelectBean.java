/*
 * Holds the date a picker dialog opens on. It is seeded from the device clock at construction and
 * can be changed through the setters before the dialog is shown. The renderer reads the three
 * values and, when the right button is pressed, reports the chosen date back through the listener.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

import java.util.Calendar;

/**
 * Date picker dialog. The current date starts at today; currentMonth is 1-based (January is 1),
 * while the right button reports the Calendar month, which is 0-based.
 */
public class DateSelectBean extends BaseDialogBean {
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private OnClickListener clickListener;

    public DateSelectBean(Context context, OnClickListener clickListener) {
        // One Calendar read feeds all three fields, so year, month and day come from the same
        // instant and cannot straddle midnight.
        Calendar today = Calendar.getInstance();
        this.currentYear = today.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 turns March, which Calendar gives as 2, into
        // 3.
        this.currentMonth = today.get(Calendar.MONTH) + 1;
        this.currentDay = today.get(Calendar.DAY_OF_MONTH);
        this.clickListener = clickListener;
    }

    public int getCurrentYear() {
        return currentYear;
    }

    /**
     * The setters do no validation and accept any int, so a day of 31 with month 2 is stored as
     * given.
     */
    public void setCurrentYear(int currentYear) {
        this.currentYear = currentYear;
    }

    public int getCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(int currentMonth) {
        this.currentMonth = currentMonth;
    }

    public int getCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(int currentDay) {
        this.currentDay = currentDay;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public String toString() {
        return "DateSelectBean{" +
                "currentYear=" + currentYear +
                ", currentMonth=" + currentMonth +
                ", currentDay=" + currentDay +
                ", clickListener=" + clickListener +
                '}';
    }

    public interface OnClickListener {
        /**
         * The left button is passed no date.
         */
        void onLeftClick(Dialog dialog, View view);

        /**
         * month is 0-based, as in Calendar.MONTH.
         */
        void onRightClick(Dialog dialog, View view, int year, int month, int day);
    }
}
