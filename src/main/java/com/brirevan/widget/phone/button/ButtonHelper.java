package com.brirevan.widget.phone.button;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.brirevan.widget.phone.R;

/**
 * Turns an on/off text button into a waiting state while a request runs: the label is kept but
 * made transparent, a loading animation plays in its place and the button takes no clicks. The
 * label colour is kept in the button's tag until the request ends.
 */
public class ButtonHelper {

    /**
     * Starts the waiting state and returns the running animation, to be handed back to
     * stopLoadingAnim or loginFailed.
     */
    public static AnimationDrawable changeStateToWaiting(View layout, TextView button, String text) {
        if (!(button.getTag(R.id.tag_button_text_color) instanceof Integer)) {
            button.setTag(R.id.tag_button_text_color, button.getCurrentTextColor());
        }
        button.setText(text);
        button.setTextColor(Color.TRANSPARENT);
        AnimationDrawable anim = (AnimationDrawable) button.getResources()
                .getDrawable(R.drawable.anim_button_loading);
        anim.setBounds(0, 0, anim.getIntrinsicWidth(), anim.getIntrinsicHeight());
        button.setCompoundDrawables(anim, null, null, null);
        setClickable(layout, button, false);
        anim.start();
        return anim;
    }

    public static void stopLoadingAnim(AnimationDrawable anim) {
        if (anim != null) {
            anim.stop();
        }
    }

    /**
     * Ends the waiting state after a success: the label shows again with text.
     */
    public static void stopLoadingAnim(View layout, TextView button, AnimationDrawable anim, String text) {
        restore(layout, button, anim, text);
    }

    /**
     * Ends the waiting state after a failure: the label before the request shows again.
     */
    public static void loginFailed(View layout, TextView button, AnimationDrawable anim, String text) {
        restore(layout, button, anim, text);
    }

    private static void restore(View layout, TextView button, AnimationDrawable anim, String text) {
        stopLoadingAnim(anim);
        Drawable[] drawables = button.getCompoundDrawables();
        if (drawables[0] == anim) {
            button.setCompoundDrawables(null, drawables[1], drawables[2], drawables[3]);
        }
        Object color = button.getTag(R.id.tag_button_text_color);
        if (color instanceof Integer) {
            button.setTextColor((Integer) color);
            button.setTag(R.id.tag_button_text_color, null);
        }
        button.setText(text);
        setClickable(layout, button, true);
    }

    private static void setClickable(View layout, TextView button, boolean clickable) {
        button.setEnabled(clickable);
        if (layout != null) {
            layout.setEnabled(clickable);
            layout.setClickable(clickable);
        }
    }
}
