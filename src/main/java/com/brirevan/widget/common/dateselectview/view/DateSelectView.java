/*
 * Builds a horizontal row of three equal-width NumberPickerViews whose values are 0-based indexes:
 * year minus 1980, month minus one and day minus one. init fills and positions all three wheels. A
 * shared listener on the year and month wheels rebuilds the day wheel whenever either one settles.
 * getCalendarData turns the three indexes back into a GregorianCalendar.
 */
package com.brirevan.widget.common.dateselectview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.brirevan.widget.common.numberpicker.interfaces.IValueChangeListener;
import com.brirevan.widget.common.numberpicker.view.NumberPickerView;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Three wheels (year, month, day) for a date from 1980 to this year; the day wheel follows the
 * length of the chosen month.
 */
public class DateSelectView extends LinearLayout {

    private static final int MIN_YEAR = 1980;

    private NumberPickerView yearPicker;
    private NumberPickerView monthPicker;
    private NumberPickerView dayPicker;
    private int maxYear;

    public DateSelectView(Context context) {
        this(context, null);
    }

    public DateSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The floor keeps the year list at least one entry long, even if the clock reads a year
        // before 1980.
        maxYear = Math.max(Calendar.getInstance().get(Calendar.YEAR), MIN_YEAR);
        yearPicker = addPicker(context);
        monthPicker = addPicker(context);
        dayPicker = addPicker(context);
        // Pickers notify only after a touch scroll settles, so this listener never fires from init
        // or setValue; that is why init calls fitDays itself.
        IValueChangeListener dayFitter = new IValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        yearPicker.setOnValueChangedListener(dayFitter);
        monthPicker.setOnValueChangedListener(dayFitter);
    }

    private NumberPickerView addPicker(Context context) {
        NumberPickerView picker = new NumberPickerView(context);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /**
     * month is 1-based (January is 1); values out of range are clamped.
     */
    public void init(int year, int month, int day) {
        String[] years = new String[maxYear - MIN_YEAR + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(MIN_YEAR + i);
        }
        yearPicker.setDisplayedValues(years);
        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(years.length - 1);
        // Example: year 1975 is clamped to 1980 and gives index 0, and year 2001 gives index 21.
        yearPicker.setValue(Math.max(MIN_YEAR, Math.min(maxYear, year)) - MIN_YEAR);

        String[] months = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = String.valueOf(i + 1);
        }
        monthPicker.setDisplayedValues(months);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        // The month index equals Calendar's 0-based month constant, so fitDays and getCalendarData
        // pass it straight to GregorianCalendar.
        monthPicker.setValue(Math.max(1, Math.min(12, month)) - 1);

        fitDays();
        // This runs after fitDays, so the day is clamped to the chosen month: init(2001, 2, 30)
        // yields 28 days, min(28, 30) - 1 = 27, and the wheel shows February 28.
        dayPicker.setValue(Math.max(1, Math.min(dayPicker.getMaxValue() + 1, day)) - 1);
    }

    private void fitDays() {
        // The day count comes from the calendar for the first of the chosen month, so February
        // 2000 yields 29 and February 1981 yields 28.
        int days = new GregorianCalendar(MIN_YEAR + yearPicker.getValue(), monthPicker.getValue(), 1)
                .getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] values = new String[days];
        for (int i = 0; i < days; i++) {
            values[i] = String.valueOf(i + 1);
        }
        // The old index is read before the range shrinks: day 31 (index 30) moved to April becomes
        // index 29, which is day 30.
        int day = Math.min(dayPicker.getValue(), days - 1);
        dayPicker.setDisplayedValues(values);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(days - 1);
        dayPicker.setValue(day);
    }

    public CalendarData getCalendarData() {
        // This constructor leaves the time fields at zero, so the result is midnight of the chosen
        // date in the default time zone.
        return new CalendarData(new GregorianCalendar(MIN_YEAR + yearPicker.getValue(),
                monthPicker.getValue(), dayPicker.getValue() + 1));
    }

    /**
     * The chosen date.
     */
    public static class CalendarData {
        private final GregorianCalendar calendar;

        CalendarData(GregorianCalendar calendar) {
            this.calendar = calendar;
        }

        public GregorianCalendar getGregorianCalendar() {
            return calendar;
        }
    }
}
