/*
 * Runs on the decode thread's looper and turns each camera preview frame into one QR decode
 * attempt. A decode message carries the frame bytes with the width and height. The frame is
 * rotated a quarter turn and wrapped as a luminance source by the camera manager. It is then read
 * with a global-histogram binarizer, and with a hybrid binarizer if that fails. The outcome goes
 * back to the capture activity's handler: a success message carries the result and a cropped
 * greyscale bitmap, and otherwise a failure message is sent; a quit message stops the looper and
 * so ends the thread.
 */
package com.brirevan.watch.third.scan.decoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.scan.camera.CameraManager;
import com.brirevan.watch.third.scan.camera.PlanarYUVLuminanceSource;
import com.brirevan.watch.view.account.bind.CaptureActivity;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

/**
 * 配对，解码处理类
 *
 */
final class DecodeHandler extends Handler {

    private static final String TAG = "DecodeHandler";
    /**
     * One reader serves every frame, so it is reset after each attempt.
     */
    private final QRCodeReader mQRCodeReader = new QRCodeReader();
    private Hashtable<DecodeHintType, Object> hints;

    /**
     * Held weakly so a queued frame does not keep a finished activity alive; if the activity is
     * gone, the outcome is simply not sent.
     */
    private final WeakReference<CaptureActivity> weakReference;

    DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
        this.hints = hints;
        weakReference = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.decode:
                // arg1 and arg2 carry the frame width and height, and obj carries the raw bytes.
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                // Stops the looper of the thread this handler was created on, so the decode
                // thread's run method returns.
                Looper.myLooper().quit();
                break;
            default:
                super.handleMessage(message);
                break;
        }

    }

    private void decode(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();
        // rotate the frame by 90 degrees clockwise
        byte[] rotatedData = new byte[data.length];
        // Source pixel (x, y) goes to row x, column height-1-y of the rotated image, whose width
        // is the old height. With width 4 and height 3, pixel (0, 0) lands at index 2, the end of
        // the first row. Only the first width*height bytes (the luminance plane) are written; any
        // further bytes of the copy stay zero.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
                rotatedData[x * height + height - y - 1] = data[x + y * width];
        }
        // Swap the dimensions so they describe the rotated layout.
        int tmp = width;
        width = height;
        height = tmp;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, width, height);
        BinaryBitmap global = new BinaryBitmap(new GlobalHistogramBinarizer(source));
        Result rawResult = null;
        // The same source is retried with the hybrid binarizer only on a ReaderException; an
        // exception from that retry leaves rawResult null and leads to the failure message.
        try {
            rawResult = mQRCodeReader.decode(global, hints);
        } catch (ReaderException re) {
            LogUtil.e(TAG, "decode() Exception = " + Log.getStackTraceString(re));
            if (source != null) {
                BinaryBitmap local = new BinaryBitmap(new HybridBinarizer(source));
                try {
                    rawResult = mQRCodeReader.decode(local, hints);
                } catch (Exception e) {
                    LogUtil.e(TAG, "decode() Exception = " + Log.getStackTraceString(e));
                }
            }
        } finally {
            // Runs after the fallback attempt too, because that attempt sits inside the catch
            // block.
            mQRCodeReader.reset();
        }
        if (rawResult != null) {
            long end = System.currentTimeMillis();
            LogUtil.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + rawResult.toString());
            if (weakReference != null) {
                CaptureActivity activity = weakReference.get();
                if (activity != null) {
                    Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, rawResult);
                    Bundle bundle = new Bundle();
                    // The result is the message object, while the bitmap travels in the data
                    // bundle under the key the thread class defines.
                    bundle.putParcelable(DecodeThread.BARCODE_BITMAP, source.renderCroppedGreyscaleBitmap());
                    message.setData(bundle);
                    message.sendToTarget();
                }
            }
        } else {
            if (weakReference != null) {
                CaptureActivity activity = weakReference.get();
                if (activity != null) {
                    try {
                        Message message = Message.obtain(activity.getHandler(), R.id.decode_failed);
                        message.sendToTarget();
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
            }
        }

    }

}
