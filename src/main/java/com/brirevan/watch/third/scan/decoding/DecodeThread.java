/*
 * Owns the background thread that runs QR decoding. The constructor builds the decode hints, and
 * run prepares a looper, creates the decode handler bound to it and then loops. getHandler lets
 * other threads wait until that handler exists before they post frames, and release clears queued
 * work and drops the activity reference.
 */
package com.brirevan.watch.third.scan.decoding;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.brirevan.watch.view.account.bind.CaptureActivity;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 配对，解码线程类
 *
 */
final class DecodeThread extends Thread {

    public static final String BARCODE_BITMAP = "barcode_bitmap";
    private final CountDownLatch handlerInitLatch;
    private final Hashtable<DecodeHintType, Object> hints;
    private Handler handler;
    private WeakReference<CaptureActivity> weakReference;

    DecodeThread(CaptureActivity activity,
                 Vector<BarcodeFormat> decodeFormats,
                 String characterSet,
                 ResultPointCallback resultPointCallback) {

        weakReference = new WeakReference<>(activity);
        // Counted down only in run, after the handler is created; getHandler waits on it.
        handlerInitLatch = new CountDownLatch(1);

        hints = new Hashtable<>(6);


        // With no formats given, decoding falls back to the QR code format set.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
        }

        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);


        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

        // A null or empty character set becomes utf-8.
        hints.put(DecodeHintType.CHARACTER_SET, TextUtils.isEmpty(characterSet) ? "utf-8" : characterSet);
        // Hashtable rejects null values, so resultPointCallback must not be null here.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    Handler getHandler() {
        try {
            // Blocks the caller until run has created the handler; if interrupted, it returns
            // whatever handler is set at that moment, possibly null.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    @Override
    public void run() {
        // The looper must exist before the handler is created so that the handler binds to this
        // thread.
        Looper.prepare();
        if (weakReference != null) {
            CaptureActivity activity = weakReference.get();
            if (activity != null) {
                handler = new DecodeHandler(activity, hints);
                handlerInitLatch.countDown();
            }
        }
        Looper.loop();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (weakReference != null) {
            weakReference = null;
        }
    }

}
