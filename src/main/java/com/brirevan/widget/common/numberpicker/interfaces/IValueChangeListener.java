/*
 * Fires only after a touch scroll settles on a different value, never from setValue.
 */
package com.brirevan.widget.common.numberpicker.interfaces;

import com.brirevan.widget.common.numberpicker.view.NumberPickerView;

/**
 * Told when the wheel settles on another value.
 */
public interface IValueChangeListener {
    void onValueChange(NumberPickerView picker, int oldVal, int newVal);
}
