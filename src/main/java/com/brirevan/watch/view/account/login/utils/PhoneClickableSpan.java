/*
 * Clickable text span that draws its linked text in plain black with no underline; subclasses
 * supply the click handling through onClick.
 */
package com.brirevan.watch.view.account.login.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class PhoneClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setColor(Color.BLACK);
        textPaint.setUnderlineText(false);
    }
}
