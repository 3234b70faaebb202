/*
 * Draws the current image clipped to a circle, with an optional stroked ring around it. Every
 * image setter turns what it receives into a Bitmap and calls setup(). setup() builds a clamped
 * BitmapShader, derives the image and ring radii from the view size, and fits the bitmap with a
 * centre-crop matrix. onSizeChanged reruns setup(), and a setup() requested before the constructor
 * finishes is deferred through the initialized and pendingSetup flags. onDraw then only paints two
 * circles with the prepared paints, and only CENTER_CROP and a false adjustViewBounds are
 * accepted.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brirevan.location.R;

/**
 * 圆形视图
 *
 */
public class LocationCircleView extends AppCompatImageView {

  private static final String TAG = "LocationCircleView";

  private static final boolean DEBUG = false;

  /**
   * 颜色填充位图尺寸
   */
  private static final int COLOR_DRAWABLE_SIZE = 2;

  /**
   * 默认边框宽度
   */
  private static final int DEFAULT_BORDER_WIDTH = 0;

  /**
   * 默认边框颜色
   */
  private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

  /**
   * 默认缩放方式
   */
  private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;

  private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

  /**
   * Area the bitmap is fitted into: the whole view when borderOverlay is true, otherwise the view
   * inset by the border width on every side.
   */
  private final RectF imageBounds = new RectF();

  private final RectF viewBounds = new RectF();

  /**
   * Reused for every fit; updateShaderMatrix resets it before building the scale and translation.
   */
  private final Matrix mShaderMatrix = new Matrix();

  private final Paint imagePaint = new Paint();

  private final Paint borderPaint = new Paint();

  /**
   * Bitmap behind the shader; while it is null, setup() returns without touching the paints or
   * radii.
   */
  private Bitmap mBitmap;

  private BitmapShader mBitmapShader;

  /**
   * Cached by setup() from mBitmap so updateShaderMatrix can compute the crop.
   */
  private int mBitmapWidth;

  private int mBitmapHeight;

  /**
   * 图片最小边界的一半（圆角半径）
   */
  private float innerRadius;

  /**
   * 边框外围边界的一半
   */
  private float outerRadius;

  /**
   * 边框颜色
   */
  private int borderColor = DEFAULT_BORDER_COLOR;

  /**
   * 边框宽度
   */
  private int mBorderWidth = DEFAULT_BORDER_WIDTH;

  /**
   * 颜色过滤
   */
  private ColorFilter mColorFilter;

  /**
   * Java runs this class's field initializers only after the super constructor returns, so
   * imagePaint and the other final fields are still null if the super constructor calls an image
   * setter. Until this flag is set, setup() only records pendingSetup. pendingSetup has no
   * initializer, so a true stored during the super constructor survives.
   */
  private boolean initialized;

  private boolean pendingSetup;

  /**
   * 边框范围标识（是否覆盖图片）
   */
  private boolean borderOverlay;

  public LocationCircleView(Context context) {
    this(context, null);
  }

  public LocationCircleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Attributes are read before the border paint is configured so XML values reach it, and initVar
   * runs last so any deferred setup() sees fully built paints.
   */
  public LocationCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    readAttributes(context, attrs, defStyleAttr);

    imagePaint.setAntiAlias(true);

    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setAntiAlias(true);
    borderPaint.setColor(borderColor);
    borderPaint.setStrokeWidth(mBorderWidth);

    initVar();
  }

  /**
   * Absent attributes fall back to a zero border width, black and no overlay.
   */
  private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LocationCircleView, defStyleAttr, 0);

    mBorderWidth = a.getDimensionPixelSize(R.styleable.LocationCircleView_border_width, DEFAULT_BORDER_WIDTH);
    borderColor = a.getColor(R.styleable.LocationCircleView_border_color, DEFAULT_BORDER_COLOR);
    borderOverlay = a.getBoolean(R.styleable.LocationCircleView_border_overlay, false);

    a.recycle();
  }

  /**
   * Calls super.setScaleType directly because this class's override never forwards to the parent.
   */
  private void initVar() {
    super.setScaleType(DEFAULT_SCALE_TYPE);

    initialized = true;

    if (pendingSetup) {
      setup();
      pendingSetup = false;
    }
  }

  /**
   * A BitmapDrawable hands back its own bitmap; any other drawable is rendered into a new
   * ARGB_8888 bitmap. A null drawable or an OutOfMemoryError yields null, which makes setup() draw
   * nothing new.
   */
  private Bitmap getBitmapFromDrawable(Drawable drawable) {
    if (drawable == null) {
      return null;
    }

    if (drawable instanceof BitmapDrawable) {
      return ((BitmapDrawable) drawable).getBitmap();
    }

    try {
      Bitmap bitmap;
      if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
        // A ColorDrawable, or any drawable without an intrinsic size, is drawn into a small fixed
        // bitmap and the shader matrix scales it up.
        bitmap = Bitmap.createBitmap(COLOR_DRAWABLE_SIZE, COLOR_DRAWABLE_SIZE, BITMAP_CONFIG);
      } else {
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
      }

      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
      return bitmap;
    } catch (OutOfMemoryError e) {
      return null;
    }
  }

  /**
   * 图片渲染
   */
  private void setup() {
    if (!initialized) {
      pendingSetup = true;
      return;
    }

    if (mBitmap == null) {
      return;
    }

    // CLAMP repeats edge pixels beyond the bitmap; with the centre-crop fit the scaled bitmap
    // covers imageBounds anyway.
    mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

    imagePaint.setShader(mBitmapShader);

    mBitmapHeight = mBitmap.getHeight();
    mBitmapWidth = mBitmap.getWidth();

    viewBounds.set(0, 0, getWidth(), getHeight());

    // 边框的外（内）围大小
    outerRadius = Math.min((viewBounds.height() - mBorderWidth) / 2, (viewBounds.width() - mBorderWidth) / 2);

    // Without overlay the same 100x80 view insets to 92x72, so innerRadius becomes 36 and the
    // image meets the inner edge of the ring.
    imageBounds.set(viewBounds);
    if (!borderOverlay) {
      imageBounds.inset(mBorderWidth, mBorderWidth);
    }

    // 与边框颜色对应的内圆角矩形的圆角尺寸（即为图片的圆角尺寸）
    innerRadius = Math.min(imageBounds.height() / 2, imageBounds.width() / 2);

    updateShaderMatrix();
    invalidate();
  }

  /**
   * Centre-crop fit: it scales by whichever side fills the bounds and centres the overflow on the
   * other axis. Example: a 200x100 bitmap into 72x72 bounds has 200*72 > 72*100, so scale = 0.72.
   * The scaled width is 144 and dx = (72 - 144) / 2 = -36, so the middle of the bitmap shows.
   */
  private void updateShaderMatrix() {
    float scale;
    float dx = 0;
    float dy = 0;

    mShaderMatrix.set(null);

    if (mBitmapWidth * imageBounds.height() > imageBounds.width() * mBitmapHeight) {
      scale = imageBounds.height() / mBitmapHeight;
      dx = (imageBounds.width() - mBitmapWidth * scale) * 0.5f;
    } else {
      scale = imageBounds.width() / mBitmapWidth;
      dy = (imageBounds.height() - mBitmapHeight * scale) * 0.5f;
    }

    mShaderMatrix.setScale(scale, scale);

    // The shift is rounded to whole pixels and offset by the bounds origin, so with a 4px inset
    // the image starts at the inner edge of the border.
    mShaderMatrix.postTranslate((int) (dx + 0.5f) + imageBounds.left, (int) (dy + 0.5f) + imageBounds.top);
    mBitmapShader.setLocalMatrix(mShaderMatrix);
  }

  @Override
  public ScaleType getScaleType() {
    return DEFAULT_SCALE_TYPE;
  }

  @Override
  public void setScaleType(ScaleType scaleType) {
    if(scaleType != DEFAULT_SCALE_TYPE) {
      throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
    }
  }

  @Override
  public void setAdjustViewBounds(boolean adjustViewBounds) {
    if(adjustViewBounds) {
      throw new IllegalArgumentException("adjustViewBounds not supported.");
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (getDrawable() == null) {
      return;
    }

    canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, imagePaint);
    if (mBorderWidth != 0) {
      canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerRadius, borderPaint);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    setup();
  }

  /**
   * Only the stroke colour changes; an equal value is ignored.
   */
  public void setBorderColor(int borderColor) {
    if (borderColor == this.borderColor) {
      return;
    }

    this.borderColor = borderColor;
    borderPaint.setColor(this.borderColor);
    invalidate();
  }

  /**
   * Changes the stroke width and repaints. outerRadius and imageBounds keep the values from the
   * last setup() call.
   */
  public void setBorderWidth(int borderWidth) {
    if (borderWidth == this.mBorderWidth) {
      return;
    }

    this.mBorderWidth = borderWidth;
    borderPaint.setStrokeWidth(mBorderWidth);
    invalidate();
  }

  @Override
  public void setImageBitmap(Bitmap bitmap) {
    super.setImageBitmap(bitmap);
    mBitmap = bitmap;
    setup();
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    mBitmap = getBitmapFromDrawable(drawable);
    setup();
  }

  @Override
  public void setImageResource(@DrawableRes int resId) {
    super.setImageResource(resId);
    mBitmap = getBitmapFromDrawable(getDrawable());
    setup();
  }

  @Override
  public void setImageURI(Uri uri) {
    super.setImageURI(uri);
    mBitmap = getBitmapFromDrawable(getDrawable());
    setup();
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    if (cf == mColorFilter) {
      return;
    }

    mColorFilter = cf;
    imagePaint.setColorFilter(mColorFilter);
    invalidate();
  }
}
