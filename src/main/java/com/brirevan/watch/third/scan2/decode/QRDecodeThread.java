/*
 * Hosts a dedicated looper thread whose handler decodes QR codes off the UI thread, either from
 * camera preview frames or from an image file path. Each request arrives as a message and is
 * decoded with ZXing. The outcome is posted to the result handler as a success message carrying
 * the Result, or as a failure message with no payload. The controller creates the handler after
 * the thread starts and stores it on the thread, where later requests find it.
 */
package com.brirevan.watch.third.scan2.decode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.scan.decoding.DecodeFormatManager;
import com.brirevan.watch.third.scan2.utils.QrUtils;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 二维码解码器
 */

final class QRDecodeThread extends HandlerThread {

    public static final String TAG = QRDecodeThread.class.getSimpleName();

    public static final String threadName = "qr_thread";

    public static final String charsetName = "utf-8";

    /**
     * Set by the controller right after start; null before that.
     */
    private Handler decodeHandler;

    QRDecodeThread() {
        super(threadName);
    }


    public void setHandler(Handler handler) {
        decodeHandler = handler;
    }

    Handler getDecodeHandler() {
        return decodeHandler;
    }

    /** 在解码线程上解码二维码的Handler */
    static class QRDecodeHandler extends Handler {

        /**
         * Target width and height given to the sampled bitmap loader for image files; the loaded
         * image can still be larger, because sampling only divides by powers of two.
         */
        private static final int MAX_SIZE = 256;
        private final QRCodeReader mQRCodeReader;
        private HashMap<DecodeHintType, Object> hints;
        /**
         * Reused across frames and only ever grown, so a stream of same-size frames allocates it
         * once.
         */
        private byte[] pixelBuffer;
        private Handler resultHandler;

        QRDecodeHandler(Handler resultHandler, Looper looper, ResultPointCallback rpCallback) {
            super(looper);
            this.resultHandler = resultHandler;
            // Built once and shared by every camera decode on this handler; the result point
            // callback lets ZXing report candidate points to the viewfinder while it searches.
            hints = new HashMap<>(4);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, DecodeFormatManager.QR_CODE_FORMATS);
            hints.put(DecodeHintType.CHARACTER_SET, charsetName);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, rpCallback);

            mQRCodeReader = new QRCodeReader();
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case R.id.decode:
                    // obj holds the frame bytes, and arg1 and arg2 are read as its width and
                    // height in the frame's own orientation.
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                    break;
                case R.id.decode_path:
                    decodePath((String) message.obj);
                default:
                    super.handleMessage(message);
                    break;
            }
        }

        /** 解码二维码 */
        private void decode(byte[] data, int width, int height) {
            long start = System.currentTimeMillis();
            Result result = null;
            if (pixelBuffer == null) {
                pixelBuffer = new byte[width * height];
            } else if (pixelBuffer.length < width * height) {
                pixelBuffer = new byte[width * height];
            }
            // Zeroing makes any pixels that are not copied read as black rather than as bytes left
            // over from an earlier, larger frame.
            Arrays.fill(pixelBuffer, (byte) 0);

            // 将预览数据旋转90度
            int pixelY, pixelX;
            int dataX, dataY;
            // Source pixel (x, y) lands at row x, column height-1-y of a buffer whose rows are
            // height long, which is a clockwise quarter turn; with width 4 and height 3, (0,0)
            // goes to index 2 and (1,2) to index 3. Only the first width*height bytes, the
            // luminance plane, are copied.
            outter:
            for (pixelY = 0; pixelY < height; pixelY++) {

                for (pixelX = 0; pixelX < width; pixelX++) {
                    dataX = pixelX * height + height - pixelY - 1;
                    dataY = pixelY * width + pixelX;
                    // Once data runs out, every later index is also past the end, so the remaining
                    // pixels keep their zero fill.
                    if (dataY >= data.length) {
                        continue outter;
                    }
                    pixelBuffer[dataX] = data[dataY];
                }
            }

            try {
                // Width and height are swapped because the buffer now holds the rotated image.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(pixelBuffer, height,
                        width, 0, 0, height, width, false);
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                result = mQRCodeReader.decode(bitmap, hints);
            } catch (ReaderException re) {
                // continue
                LogUtil.e(TAG, "decode() Exception = " + Log.getStackTraceString(re));
            } finally {
                mQRCodeReader.reset();
            }
            LogUtil.i(TAG, "decode time : " + (System.currentTimeMillis() - start));
            // A null result from any ReaderException becomes decode_failed, and the activity
            // handler then requests the next frame.
            sendResult(result, R.id.decode_failed, R.id.decode_succeeded);
        }

        /** 解码图片路径对应的图片 */
        protected void decodePath(String imagePath) {
            long start = System.currentTimeMillis();
            Result result;
            // Each early exit here and below (empty path, unreadable file, zero-size bitmap, empty
            // YUV data) reports a path failure and returns.
            if (TextUtils.isEmpty(imagePath)) {
                sendResult(null, R.id.decode_path_failed, R.id.decode_path_succeeded);
                return;
            }

            Bitmap bitmap = QrUtils.decodeSampledBitmap(imagePath, MAX_SIZE, MAX_SIZE);
            if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                sendResult(null, R.id.decode_path_failed, R.id.decode_path_succeeded);
                return;
            }

            byte[] yuv = QrUtils.bitmapToYuv(bitmap.getWidth(), bitmap.getHeight(), bitmap);
            if (yuv == null || yuv.length == 0) {
                sendResult(null, R.id.decode_path_failed, R.id.decode_path_succeeded);
                return;
            }
            LogUtil.i(TAG, "path decode time : " + (System.currentTimeMillis() - start));
            // Unlike camera frames, the image is decoded unrotated, and with the utility's own
            // hints rather than this handler's.
            result = QrUtils.decodeQrFromYuv(yuv, bitmap.getWidth(), bitmap.getHeight());
            bitmap.recycle();
            System.gc();
            sendResult(result, R.id.decode_path_failed, R.id.decode_path_succeeded);
        }

        /** 把结果发送到结果Handler的queue中 */
        private void sendResult(Result result, int failId, int succId) {

            // Empty decoded text also counts as failure, so a success message always carries
            // non-empty text.
            if (result == null || TextUtils.isEmpty(result.getText())) {
                Message.obtain(resultHandler, failId).sendToTarget();
            } else {
                Message.obtain(resultHandler, succId, result).sendToTarget();
            }
        }

    }

}
