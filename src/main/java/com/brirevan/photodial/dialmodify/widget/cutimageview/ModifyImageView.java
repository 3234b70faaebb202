package com.brirevan.photodial.dialmodify.widget.cutimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;

import com.brirevan.watch.view.widget.cutimageview.CutImageView;

/**
 * Shows the photo of a dial with the square cut frame of CutImageView:
 * setSourceUri(...).self().init() loads it; getVisualCropRect is the frame on screen and
 * getCutBitmap the part of the photo inside it, at the frame's size.
 */
public class ModifyImageView extends CutImageView {

    public ModifyImageView(Context context) {
        super(context);
    }

    public ModifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModifyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ModifyImageView setSourceUri(Uri uri) {
        setImageUri(uri);
        return this;
    }

    public ModifyImageView self() {
        return this;
    }

    /** The cut frame in view coordinates; null before the view is laid out. */
    public RectF getVisualCropRect() {
        int side = Math.min(getWidth(), getHeight());
        if (side <= 0) {
            return null;
        }
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        return new RectF(left, top, left + side, top + side);
    }

    /** The photo inside the frame; null while no photo is loaded or the view has no size. */
    public Bitmap getCutBitmap() {
        RectF rect = getVisualCropRect();
        if (rect == null) {
            return null;
        }
        return getCroppedBitmap((int) rect.width(), (int) rect.height());
    }

    /** True once a photo is shown (there is no gesture that can be under way). */
    public boolean isChangeComplete() {
        return getDrawable() != null;
    }
}
