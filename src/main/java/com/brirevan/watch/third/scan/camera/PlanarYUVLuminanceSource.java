/*
 * Exposes the luminance (Y) plane at the start of a camera YUV frame to ZXing, optionally cropped
 * to a rectangle. Rows and the full matrix are read by offsetting into the shared byte array with
 * dataWidth as the stride. crop adds offsets to the existing ones without copying data, and
 * renderCroppedGreyscaleBitmap turns the cropped region into a grey image.
 */
package com.brirevan.watch.third.scan.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * 相机 YUV 预览数据的亮度（Y）平面，可裁剪为扫描框区域
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {

    private final byte[] yuvData;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
                                    int width, int height) {
        super(width, height);
        // Only the right and bottom edges are checked against the frame size.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // Row indices are relative to the crop, from 0 to height - 1.
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // A caller-supplied buffer is reused when it is long enough; otherwise a new one is
        // allocated.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Example: dataWidth 1280, top 388, left 108 and y = 0 give offset 388 * 1280 + 108 =
        // 496748.
        int offset = (y + top) * dataWidth + left;
        System.arraycopy(yuvData, offset, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        // An uncropped source returns the backing array itself, so writes to it change the frame
        // data.
        if (width == dataWidth && height == dataHeight) {
            return yuvData;
        }
        byte[] matrix = new byte[width * height];
        // Each cropped row is copied, then the input offset advances by one full frame row.
        int inputOffset = top * dataWidth + left;
        for (int y = 0; y < height; y++) {
            System.arraycopy(yuvData, inputOffset, matrix, y * width, width);
            inputOffset += dataWidth;
        }
        return matrix;
    }

    @Override
    public boolean isCropSupported() {
        return true;
    }

    @Override
    public LuminanceSource crop(int left, int top, int width, int height) {
        return new PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight, this.left + left,
                this.top + top, width, height);
    }

    /**
     * 裁剪区域的灰度图
     */
    public Bitmap renderCroppedGreyscaleBitmap() {
        int width = getWidth();
        int height = getHeight();
        int[] pixels = new int[width * height];
        int inputOffset = top * dataWidth + left;
        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            for (int x = 0; x < width; x++) {
                // Masking turns the signed byte into 0 to 255.
                int grey = yuvData[inputOffset + x] & 0xff;
                // Multiplying by 0x010101 copies the grey value into red, green and blue, e.g.
                // 0x80 gives 0xFF808080.
                pixels[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);
            }
            inputOffset += dataWidth;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
