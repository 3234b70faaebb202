/*
 * Loads a picture from a uri and shows it centre-cropped, with a white square frame drawn over the
 * middle of the view. getCroppedBitmap takes the centred square of the loaded picture and scales
 * it to the requested size. It returns null until init has decoded a picture.
 */
package com.brirevan.watch.view.widget.cutimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brirevan.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a picture with a square cut frame in the middle (the head image to keep):
 * setImageUri(...).buildConfig().init() loads the picture, getCroppedBitmap returns the part in
 * the frame scaled to the size asked.
 */
public class CutImageView extends ImageView {

    private static final String TAG = "CutImageView";

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Uri imageUri;
    /**
     * The decoded picture at full size. init sets it, and getCroppedBitmap cuts from it.
     */
    private Bitmap source;

    public CutImageView(Context context) {
        this(context, null);
    }

    public CutImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // CENTER_CROP fills the view, so the frame always lies over picture pixels.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public CutImageView setImageUri(Uri uri) {
        this.imageUri = uri;
        return this;
    }

    public CutImageView buildConfig() {
        // Keeps the chained setImageUri(...).buildConfig().init() form, but holds no settings.
        return this;
    }

    /** Loads the picture of the uri. */
    public void init() {
        // Without a uri, init leaves both the picture and the image as they were.
        if (imageUri == null) {
            return;
        }
        InputStream in = null;
        try {
            in = getContext().getContentResolver().openInputStream(imageUri);
            // decodeStream gives null for data it cannot decode. source then becomes null, the
            // image is cleared, and getCroppedBitmap returns null.
            source = in == null ? null : BitmapFactory.decodeStream(in);
            // Decoding happens on the calling thread, at the picture's full size.
            setImageBitmap(source);
        } catch (IOException | SecurityException e) {
            LogUtil.e(TAG, "load image failed: " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtil.w(TAG, "close failed: " + e);
                }
            }
        }
    }

    /** The centred square of the picture scaled to width x height; null when none is loaded. */
    public Bitmap getCroppedBitmap(int width, int height) {
        if (source == null) {
            return null;
        }
        // The centred square of the picture. Example: a 400×300 picture gives side 300, left 50
        // and top 0, so the crop is (50, 0, 350, 300).
        int side = Math.min(source.getWidth(), source.getHeight());
        int left = (source.getWidth() - side) / 2;
        int top = (source.getHeight() - side) / 2;
        // width and height must be positive, because Bitmap.createBitmap throws for zero or
        // negative sizes.
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Scales the square to width × height. Unequal values stretch it.
        new Canvas(out).drawBitmap(source, new Rect(left, top, left + side, top + side),
                new Rect(0, 0, width, height), null);
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The frame is drawn after the image, so it sits on top of the picture.
        super.onDraw(canvas);
        // The largest centred square of the view. Example: a 300×400 view gives side 300, left 0
        // and top 50.
        int side = Math.min(getWidth(), getHeight());
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, framePaint);
    }
}
