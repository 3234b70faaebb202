/*
 * Caps the text length of an EditText as an InputFilter, cutting new input to what still fits and
 * reporting the part that was kept.
 */
package com.brirevan.watch.view.weichat.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入长度限制：超出的部分不输入，并回调提示
 */
public class NameLengthFilter implements InputFilter {

    private final int maxLength;
    private final InputCallBack callBack;

    public interface InputCallBack {
        /**
         * The limit was reached; remainString is the part of the input that still fitted.
         */
        void isMaxLength(String remainString);
    }

    public NameLengthFilter(int maxLength, InputCallBack callBack) {
        this.maxLength = maxLength;
        this.callBack = callBack;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced range is removed: with a maximum of 10, 8 characters present
        // and "abcd" typed, keep is 2, so "ab" is inserted and reported; returning null keeps the
        // input whole.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            return null;
        }
        CharSequence remain = keep <= 0 ? "" : source.subSequence(start, start + keep);
        if (callBack != null) {
            callBack.isMaxLength(remain.toString());
        }
        return remain;
    }
}
