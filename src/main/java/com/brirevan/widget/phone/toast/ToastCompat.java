/*
 * Wraps Toast so that the only failure show() swallows is WindowManager.BadTokenException, which
 * it logs as a warning; every other exception still reaches the caller.
 */
package com.brirevan.widget.phone.toast;

import android.content.Context;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Toast that does not crash the app when the system refuses its window (a BadTokenException
 * thrown when the toast is shown after its window token expired); the toast is then just not
 * shown.
 */
public class ToastCompat extends Toast {

    private static final String TAG = "ToastCompat";

    public ToastCompat(Context context) {
        // Uses the application context when there is one, so the toast keeps no activity;
        // otherwise the given context is used.
        super(context.getApplicationContext() == null ? context : context.getApplicationContext());
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            Log.w(TAG, "toast window refused: " + e);
        }
    }
}
