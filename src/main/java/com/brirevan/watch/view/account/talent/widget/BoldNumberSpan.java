/*
 * Draws one character as an image: digits 0 to 9 pick their own drawable, and any other character
 * picks the table's last entry. Each getDrawable call renders that drawable to a bitmap. It then
 * scales the bitmap so its height equals the given text size, keeping the aspect ratio. It falls
 * back to the unscaled size when either the text size or the scaled width is not positive.
 */
package com.brirevan.watch.view.account.talent.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ImageSpan;

import com.brirevan.watch.R;

public class BoldNumberSpan extends ImageSpan {

    private final int textSize;

    /**
     * Last table index, chosen for every character that is not a digit.
     */
    private static final int NON_DIGIT_INDEX = 10;
    @DrawableRes
    private static int[] DIGIT_DRAWABLES = {
            R.drawable.text_talent_0,
            R.drawable.text_talent_1,
            R.drawable.text_talent_2,
            R.drawable.text_talent_3,
            R.drawable.text_talent_4,
            R.drawable.text_talent_5,
            R.drawable.text_talent_6,
            R.drawable.text_talent_7,
            R.drawable.text_talent_8,
            R.drawable.text_talent_9,
            R.drawable.text_talent_colon
    };

    /**
     * 获取粗体的数字span
     *
     * @param context  上下文
     * @param c        需要设置粗体的数字
     * @param textSize 对应设置的数字的TextSize的大小
     */
    public BoldNumberSpan(@NonNull Context context, char c, int textSize) {
        super(context, DIGIT_DRAWABLES[getDrawableIndex(c)], ALIGN_BOTTOM);
        this.textSize = textSize;
    }

    @Override
    public Drawable getDrawable() {
        return scaleDrawable(super.getDrawable(), textSize);
    }

    @Nullable
    private Drawable scaleDrawable(@NonNull Drawable drawable, float textSize) {
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            return null;
        }
        // 赋值宽高用于重新设置bounds
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        // Keeps the aspect ratio: text size 40 on a bitmap 20 wide and 30 high gives 40 / 30 * 20,
        // truncated to 26.
        int scaledWidth = (int) (textSize / height * width);
        if (scaledWidth > 0 && textSize > 0) {
            // 重新设置缩放后的bitmap
            bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, (int) textSize, true);
            width = scaledWidth;
        } else {
            // Keeps the unscaled bitmap, so the bounds below use its own height.
            textSize = height;
        }

        BitmapDrawable bitmapDrawable = new BitmapDrawable(null, bitmap);

        bitmapDrawable.setBounds(0, 0, width, (int) textSize);
        return bitmapDrawable;
    }

    private Bitmap toBitmap(@NonNull Drawable drawable) {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // The alpha channel is kept unless the drawable reports itself opaque; the intrinsic size
        // must be positive or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    private static int getDrawableIndex(char character) {
        // Subtracting 48, the code of '0', maps digit characters to 0 to 9; anything else lands
        // outside that range.
        int digitChar = character - 48;
        if (0 <= digitChar && digitChar <= 9) {
            return digitChar;
        }
        return NON_DIGIT_INDEX;
    }
}
