/*
 * assistActivity registers a global-layout listener on the activity's content view, and every
 * layout pass runs checkKeyboard. checkKeyboard compares the root view's height with the window's
 * visible frame and calls the listener only when the shown or hidden state flips.
 */
package com.brirevan.common.titlebarview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Watches an activity's content for the soft keyboard: when the visible part of the window shrinks
 * by more than a quarter of the screen the keyboard is taken as shown, and as hidden when it grows
 * back.
 */
public class TitleBarUtil {

    private final View contentView;
    private OnSoftKeyboardVisibleListener listener;
    private boolean keyboardShown;

    private TitleBarUtil(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // Watches the first child of the content frame, or the frame itself when nothing is set
        // yet.
        contentView = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboard();
            }
        });
    }

    public static TitleBarUtil assistActivity(Activity activity) {
        return new TitleBarUtil(activity);
    }

    public void setOnSoftKeyboardVisibleListener(OnSoftKeyboardVisibleListener listener) {
        this.listener = listener;
    }

    private void checkKeyboard() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = contentView.getRootView().getHeight();
        if (screenHeight <= 0) {
            return;
        }
        // Example: a root height of 1920 and a visible height of 1200 differ by 720, which is
        // above 480, so the keyboard counts as shown; a visible height of 1850 differs by 70, so
        // it counts as hidden.
        boolean shown = screenHeight - visible.height() > screenHeight / 4;
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        // The state is kept even with no listener, so a listener set later hears only the next
        // flip.
        if (listener == null) {
            return;
        }
        if (shown) {
            listener.onShown();
        } else {
            listener.onHidden();
        }
    }

    public interface OnSoftKeyboardVisibleListener {
        void onShown();

        void onHidden();
    }
}
