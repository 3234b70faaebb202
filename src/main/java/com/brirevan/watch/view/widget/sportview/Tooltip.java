/*
 * Serves as the chart's tooltip, placed as a child view in the chart's coordinates. showAt
 * measures the tooltip at its natural size, centres it above the given area, makes it visible and
 * starts the enter animation if one is set. dismiss starts the exit animation if set and then
 * hides the view.
 */
package com.brirevan.watch.view.widget.sportview;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Rect;
import android.widget.RelativeLayout;

/**
 * Small view a chart shows over the entry tapped; enter and exit animations are optional.
 */
public class Tooltip extends RelativeLayout {

    private ObjectAnimator enterAnimator;
    private ObjectAnimator exitAnimator;

    public Tooltip(Context context) {
        super(context);
    }

    public ObjectAnimator setEnterAnimation(PropertyValuesHolder... values) {
        enterAnimator = ObjectAnimator.ofPropertyValuesHolder(this, values);
        return enterAnimator;
    }

    public ObjectAnimator setExitAnimation(PropertyValuesHolder... values) {
        exitAnimator = ObjectAnimator.ofPropertyValuesHolder(this, values);
        return exitAnimator;
    }

    /** Shows the tooltip centred over the area's top. */
    void showAt(Rect area) {
        // Measuring with no limits gives the natural size needed to centre the tooltip before
        // layout has sized it.
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        setX(area.centerX() - getMeasuredWidth() / 2f);
        // Kept at or below the chart's top edge, so an entry near the top gets the tooltip
        // overlapping it instead of cut off.
        setY(Math.max(0, area.top - getMeasuredHeight()));
        setVisibility(VISIBLE);
        if (enterAnimator != null) {
            enterAnimator.start();
        }
    }

    void dismiss() {
        if (exitAnimator != null) {
            exitAnimator.start();
        }
        setVisibility(GONE);
    }
}
