/*
 * A caller chains with(...), the setters and init(). The setters only store values on the instance
 * and touch no window, so their order does not matter and nothing shows until init(). init() does
 * nothing before Lollipop or after destroy() has cleared the window, and it sets the window's
 * system UI flags as a whole. The static helpers read the system's status and navigation bar sizes
 * without needing an instance.
 */
package com.brirevan.common.barlibrary;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar and navigation bar styling of one activity window: the setters collect the wanted
 * look and init() applies it.
 */
public class ImmersionBar {
    private Activity activity;
    private Window window;
    /**
     * Defaults are a transparent status bar and a black navigation bar with no blending, so init()
     * without setters gives a see-through status bar over content laid out full screen.
     */
    private int statusBarColor = Color.TRANSPARENT;
    private boolean statusBarDarkFont;
    private float statusBarAlpha;
    private int navigationBarColor = Color.BLACK;
    private int navigationBarColorTransform = Color.BLACK;
    private float navigationBarAlpha;
    private boolean transparentNavigationBar;
    private boolean fitsSystemWindows;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        this.window = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        // fragment.getActivity() must be non-null here, since the constructor reads its window at
        // once.
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /**
     * Dark icons where the system can draw them; elsewhere the bar is darkened by alpha so light
     * icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        statusBarDarkFont = isDarkFont;
        // Alpha is kept only with dark font, so statusBarDarkFont(false, x) resets it and the
        // status colour is later used unblended.
        statusBarAlpha = isDarkFont ? alpha : 0f;
        return this;
    }

    public ImmersionBar transparentNavigationBar() {
        transparentNavigationBar = true;
        navigationBarColor = Color.TRANSPARENT;
        return this;
    }

    /**
     * Colour the navigation bar moves to when it is drawn translucent (alpha below).
     */
    public ImmersionBar navigationBarColorTransform(int colorRes) {
        navigationBarColorTransform = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar navigationBarAlpha(float alpha) {
        navigationBarAlpha = alpha;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public void init() {
        // A null window means destroy() ran; the colour and flag calls below need Lollipop.
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The translucent flag must be cleared and the background flag set, or setStatusBarColor
        // has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (statusBarDarkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.setStatusBarColor(statusBarColor);
        } else {
            // Taken when dark font is off or the device is below M. Example: a transparent colour
            // with alpha 0.2 gives blend(0x00000000, BLACK, 0.2), black with alpha 51, a dimmed
            // bar behind light icons.
            window.setStatusBarColor(blend(statusBarColor, Color.BLACK, statusBarAlpha));
        }
        if (transparentNavigationBar) {
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        // With the defaults (black, black, 0) this stays opaque black; after
        // transparentNavigationBar() with alpha 0 it stays fully transparent.
        window.setNavigationBarColor(blend(navigationBarColor, navigationBarColorTransform, navigationBarAlpha));
        // Replaces every system UI flag at once, so flags set elsewhere on the decor view are
        // dropped.
        window.getDecorView().setSystemUiVisibility(uiFlags);
        ViewGroup content = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
        // Only the first child of the content frame, the root of the activity layout, gets the
        // setting; requestApplyInsets makes it take padding for the bars at once.
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(fitsSystemWindows);
            if (fitsSystemWindows) {
                root.requestApplyInsets();
            }
        }
    }

    public void destroy() {
        activity = null;
        window = null;
    }

    /**
     * Mixes each colour channel toward over by alpha and keeps the base alpha, unless alpha is
     * above zero, when the result alpha is at least 255*alpha. Example: white over transparent at
     * 0.5 gives red, green and blue 127 and alpha max(0, 127) = 127. Channels are truncated, not
     * rounded.
     */
    private static int blend(int color, int over, float alpha) {
        float keep = 1f - alpha;
        int a = Color.alpha(color);
        int r = (int) (Color.red(color) * keep + Color.red(over) * alpha);
        int g = (int) (Color.green(color) * keep + Color.green(over) * alpha);
        int b = (int) (Color.blue(color) * keep + Color.blue(over) * alpha);
        return Color.argb(alpha > 0 ? Math.max(a, (int) (255 * alpha)) : a, r, g, b);
    }

    public static int getStatusBarHeight(Activity activity) {
        return getInternalDimension(activity.getResources(), "status_bar_height");
    }

    /**
     * Returns 0 when the gap test below finds no bar, even if a navigation_bar_height resource
     * exists.
     */
    public static int getNavigationBarHeight(Activity activity) {
        return hasNavigationBar(activity)
                ? getInternalDimension(activity.getResources(), "navigation_bar_height") : 0;
    }

    /**
     * A navigation bar takes the gap between the real display size and the size left to the app.
     */
    public static boolean hasNavigationBar(Activity activity) {
        // Example: a real height of 2160 and a usable height of 2034 leave 126 pixels, so true;
        // when both sizes match in width and height the result is false.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        return real.widthPixels - usable.widthPixels > 0 || real.heightPixels - usable.heightPixels > 0;
    }

    private static int getInternalDimension(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier gives 0 when the system has no such dimension, and then the size is
        // reported as 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
