/*
 * Gives pixel sizes of the screen and the status bar and classifies the screen's shape. aspect
 * divides the long side by the short side, taking the width from the widget package's ScreenUtil
 * and the height from the real display. isMaxAspect and isWideScreen compare that ratio against
 * two thresholds, and fullScreen hides the status bar for one activity.
 */
package com.brirevan.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtil {
    /**
     * Height to width of 18:9 and longer screens ("max aspect").
     */
    private static final float MAX_ASPECT_RATIO = 2.0f;
    /**
     * 16:9 screens; shorter ones than max aspect but longer than this are wide.
     */
    private static final float WIDE_ASPECT_RATIO = 16f / 9f;

    public static int getPxWidth(Context context) {
        return com.brirevan.widget.phone.utils.ScreenUtil.getPxWidth(context);
    }

    public static int getPxHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The whole display height, navigation bar included.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            // Without a WindowManager, the resources' display height is used instead.
            return getPxHeight(context);
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Status bar height from the system dimension.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Gives 0 when the platform has no such dimension, unlike TransparentStatusBarUtil, which
        // falls back to 25dp.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Status bar height as the window shows it; the system dimension while the window has no frame.
     */
    public static int getStatusBarPxHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top > 0 ? frame.top : getStatusBarHeight(activity);
    }

    private static float aspect(Context context) {
        float width = getPxWidth(context);
        float height = getScreenHeight(context);
        // A zero width returns 0 before the division, which makes both isMaxAspect and
        // isWideScreen false.
        if (width == 0) {
            return 0;
        }
        // Long side over short side, so portrait and landscape give the same ratio; 1080 by 2160
        // gives 2.0.
        return Math.max(width, height) / Math.min(width, height);
    }

    public static boolean isMaxAspect(Context context) {
        // The 0.01 margin lets ratios just under 2.0 count, such as 2159/1080 ≈ 1.999.
        return aspect(context) >= MAX_ASPECT_RATIO - 0.01f;
    }

    public static boolean isWideScreen(Context context) {
        // 1080 by 2040 gives about 1.889, which is above 1.788, so it is wide; 1080 by 1920 gives
        // 1.778 and is not. Max-aspect screens are also wide.
        return aspect(context) > WIDE_ASPECT_RATIO + 0.01f;
    }

    public static void fullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both the window flag and the system UI flag are set, so the status bar is hidden through
        // the window and through the decor view.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
