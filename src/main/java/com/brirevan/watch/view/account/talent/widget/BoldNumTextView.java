package com.brirevan.watch.view.account.talent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brirevan.watch.R;

/**
 * Text view that draws digits and colons as bold images sized to textSize, leaving other
 * characters as ordinary text.
 */
public class BoldNumTextView extends AppCompatTextView {

    private int textSize = DEFAULT_TEXT_SIZE;

    private static final int DEFAULT_TEXT_SIZE = 22;

    public BoldNumTextView(Context context) {
        super(context);
    }

    public BoldNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BoldNumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * 根据数字返回对应粗体图片
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        SpannableString spannableString = new SpannableString(text);
        // Empty or null text is set unchanged, so no spans are built.
        if (TextUtils.isEmpty(text)) {
            super.setText(spannableString, type);
            return;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // 48 is '0', so digit lands in 0..9 only for ASCII digits.
            int digit = c - 48;
            // Both ASCII and full-width colons map to the colon image in BoldNumberSpan.
            if (0 <= digit && digit <= 9 || ':' == c || '：' == c) {
                spannableString.setSpan(new BoldNumberSpan(getContext(), c, textSize), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(spannableString, type);
    }

    private void init(AttributeSet attrs) {
        Context context = getContext();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BoldNumTextView);
        if (typedArray != null) {
            // Dimension values are in pixels; without the attribute the fallback is 22 px. The
            // single-argument constructor skips this and keeps the 22 default.
            textSize = (int)typedArray.getDimension(0, DEFAULT_TEXT_SIZE);
            typedArray.recycle();
            // Text from XML was set by super before textSize was read, so it is set again to
            // rebuild spans at the styled size.
            CharSequence charSequence = getText();
            if (!TextUtils.isEmpty(charSequence)) {
                setText(charSequence);
            }
        }
    }

}
