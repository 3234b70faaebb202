/*
 * Base dialog that slides up from the bottom at full screen width and content height. The
 * constructor asks the subclass for its root view, sets it as the content, sizes and places the
 * window, and then calls initViews with that same view.
 */
package com.brirevan.share.widget.bottomdialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brirevan.share.R;

public abstract class BottomDialog extends Dialog {

    public BottomDialog(@NonNull Context context ) {
        super(context, R.style.bottomDialog);
        // Both abstract hooks run inside the superclass constructor, before any subclass
        // constructor body.
        setupDialog(context,createView(context));
    }

    private void setupDialog(Context context, View view) {
        setContentView(view);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dialogWindow.setWindowAnimations(R.style.bottomDialog);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        initViews(context,view);
    }

    protected abstract View createView(Context context);

    protected abstract void initViews(Context context,View dialogRootView);
}
