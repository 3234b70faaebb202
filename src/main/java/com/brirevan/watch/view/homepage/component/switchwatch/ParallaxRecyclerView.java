/*
 * Enlarges a descendant view when a touch drag overscrolls the list toward the top, growing it by
 * a third of each pull step before the normal overscroll handling runs. The view's id comes from
 * the first attribute of the ParallaxRecyclerView styleable, and the view is looked up lazily on
 * the first overscroll.
 */
package com.brirevan.watch.view.homepage.component.switchwatch;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

public class ParallaxRecyclerView extends RecyclerView {

    private View parallaxView;
    private int parallaxViewId = View.NO_ID;

    public ParallaxRecyclerView(Context context) {super(context);}

    public ParallaxRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ParallaxRecyclerView);
        if (typedArray != null) {
            // Read as an int at index 0; when the attribute is absent it stays -1, which matches
            // View.NO_ID.
            parallaxViewId = typedArray.getInt(0, -1);
            typedArray.recycle();
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        LogUtil.d("TAG", "deltaY: " + deltaY + " scrollY: " + scrollY + " scrollRangeY: " + scrollRangeY + " maxOverScrollY: " + maxOverScrollY + " isTouchEvent: " + isTouchEvent);
        if (parallaxView == null) {
            // The lookup is retried on every overscroll until a view is found.
            parallaxView = findViewById(parallaxViewId);
        }
        if (isTouchEvent && deltaY < 0 && parallaxView != null) {
            int height = parallaxView.getHeight();
            // Example: height 200 and deltaY -30 give 210; only touch-driven negative deltas grow
            // the view, and nothing here shrinks it back.
            int newHeight = (int) (height + Math.abs(deltaY / 3f));
            parallaxView.getLayoutParams().height = newHeight;
            parallaxView.requestLayout();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
