/*
 * Builds a black-and-white QR code bitmap from a string with ZXing. The content is encoded into a
 * BitMatrix, each module is turned into an opaque black or white ARGB pixel, and the pixels are
 * written into a new bitmap.
 */
package com.brirevan.watch.third.scan;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.brirevan.log.LogUtil;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public final class CreateQRUtils {

    private CreateQRUtils() {
    }

    /**
     * 黑白正方形二维码，边长 size 像素；内容为空或生成失败时返回 null
     */
    public static Bitmap createNormalQRCode(String content, int size) {
        // Empty or null content and non-positive sizes return null before ZXing is called.
        if (content == null || content.isEmpty() || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A margin of 1 keeps a one-module white border around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // The bitmap is sized from the matrix dimensions read below rather than from size
            // directly.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index, e.g. with width 300 the module at x=5, y=2 goes to
                    // pixels[605]; set modules are opaque black, the rest opaque white.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            LogUtil.e(e);
            return null;
        }
    }
}
