package com.brirevan.photodial.dialmodify.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays stickers (the time pendant) over its children (the dial photo). A sticker is dragged with
 * one finger; when constrained it stays inside the crop rect. A drag reports how far the sticker
 * moved as a share of the crop rect's width and height.
 */
public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker, float offsetPercentX, float offsetPercentY);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private OnStickerOperationListener onStickerOperationListener;
    private boolean constrained;
    private boolean showIcons;
    private RectF cropRect;
    private Sticker handlingSticker;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moved;
    private RectF startBound;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
    }

    /** The area stickers are placed in and kept in; null means the whole view. */
    public void setCropRect(RectF cropRect) {
        this.cropRect = cropRect == null ? null : new RectF(cropRect);
    }

    private RectF area() {
        return cropRect != null ? cropRect : new RectF(0, 0, getWidth(), getHeight());
    }

    /** Puts the sticker's top left corner at the given shares of the area's width and height. */
    public void setStickerPercentPosition(Sticker sticker, float percentX, float percentY) {
        RectF area = area();
        sticker.getMatrix().setTranslate(area.left + area.width() * percentX,
                area.top + area.height() * percentY);
        invalidate();
    }

    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
    }

    public boolean remove(Sticker sticker) {
        if (!stickers.remove(sticker)) {
            return false;
        }
        if (handlingSticker == sticker) {
            handlingSticker = null;
        }
        invalidate();
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(sticker);
        }
        return true;
    }

    public void removeAllStickers() {
        stickers.clear();
        handlingSticker = null;
        invalidate();
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    /** The view as shown (photo and stickers), without the selection frame. */
    public Bitmap createBitmap() {
        Sticker selected = handlingSticker;
        handlingSticker = null;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        handlingSticker = selected;
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (showIcons && handlingSticker != null) {
            canvas.drawRect(handlingSticker.getMappedBound(), borderPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN && findSticker(ev.getX(), ev.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handlingSticker = findSticker(event.getX(), event.getY());
                if (handlingSticker == null) {
                    return false;
                }
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                startBound = handlingSticker.getMappedBound();
                invalidate();
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerTouchedDown(handlingSticker);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (handlingSticker == null) {
                    return false;
                }
                if (!moved && Math.hypot(event.getX() - downX, event.getY() - downY) < touchSlop) {
                    return true;
                }
                moved = true;
                moveBy(handlingSticker, event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (handlingSticker == null) {
                    return false;
                }
                if (onStickerOperationListener != null) {
                    if (moved) {
                        RectF area = area();
                        RectF bound = handlingSticker.getMappedBound();
                        onStickerOperationListener.onStickerDragFinished(handlingSticker,
                                (bound.left - startBound.left) / area.width(),
                                (bound.top - startBound.top) / area.height());
                    } else {
                        onStickerOperationListener.onStickerClicked(handlingSticker);
                    }
                }
                return true;
            default:
                return handlingSticker != null;
        }
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /** Moves the sticker; when constrained, only as far as it stays inside the area. */
    private void moveBy(Sticker sticker, float dx, float dy) {
        if (constrained) {
            RectF bound = sticker.getMappedBound();
            RectF area = area();
            dx = Math.max(area.left - bound.left, Math.min(dx, area.right - bound.right));
            dy = Math.max(area.top - bound.top, Math.min(dy, area.bottom - bound.bottom));
        }
        sticker.getMatrix().postTranslate(dx, dy);
        invalidate();
    }
}
