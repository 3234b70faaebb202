/*
 * Drives the scan screen's decode loop on the UI thread. Construction starts the decode thread and
 * the camera preview, then requests the first frame and the first autofocus. Each frame goes to
 * the decode thread's handler; a decode_failed reply requests the next frame, and decode_succeeded
 * hands the result and bitmap to CaptureActivity and stops the loop until restart_preview arrives.
 * The state field gates both the autofocus loop and restarts. quitSynchronously tears everything
 * down and must be called before the camera is closed.
 */
package com.brirevan.watch.third.scan.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.scan.camera.CameraManager;
import com.brirevan.watch.view.account.bind.CaptureActivity;

import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * 扫码界面的消息处理：启动解码线程和相机预览，解码失败时取下一帧，成功时把结果交给界面
 */
public final class CaptureActivityHandler extends Handler {

    private static final String TAG = "CaptureActivityHandler";

    /**
     * A weak reference, so this handler does not keep the activity alive; every use checks for
     * null.
     */
    private final WeakReference<CaptureActivity> activityRef;
    private final DecodeThread decodeThread;
    private State state;

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        activityRef = new WeakReference<>(activity);
        final WeakReference<CaptureActivity> ref = activityRef;
        // Possible result points found during decoding are forwarded to the viewfinder while the
        // activity and its view still exist.
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                CaptureActivity captureActivity = ref.get();
                if (captureActivity != null && captureActivity.getViewfinderView() != null) {
                    captureActivity.getViewfinderView().addPossibleResultPoint(point);
                }
            }
        });
        decodeThread.start();
        // Set to SUCCESS first because restartPreviewAndDecode only acts from that state.
        state = State.SUCCESS;
        // The preview must be running before the requests below, since CameraManager ignores them
        // otherwise.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.auto_focus:
                // 预览期间持续自动对焦
                if (state == State.PREVIEW) {
                    // With the delayed focus message from CameraManager, this forms a loop about
                    // every 1.5 seconds, which ends once state leaves PREVIEW.
                    CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
                }
                break;
            case R.id.restart_preview:
                restartPreviewAndDecode();
                break;
            case R.id.decode_succeeded:
                // Leaving PREVIEW stops the autofocus loop and further frame requests until
                // restart_preview.
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                Bitmap barcode = bundle == null ? null
                        : (Bitmap) bundle.getParcelable(DecodeThread.BARCODE_BITMAP);
                CaptureActivity activity = activityRef.get();
                if (activity != null) {
                    // The decoded Result travels in obj and the optional bitmap in the bundle; the
                    // bitmap is null when no bundle was attached.
                    activity.onDecodeResult((Result) message.obj, barcode);
                }
                break;
            case R.id.decode_failed:
                // 没有识别出来，取下一帧继续
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                break;
            default:
                super.handleMessage(message);
                break;
        }
    }

    /**
     * 停止预览和解码线程，等待解码线程结束
     */
    public void quitSynchronously() {
        // DONE makes later auto_focus and restart messages do nothing.
        state = State.DONE;
        CameraManager.get().stopPreview();
        // Asks the decode thread's handler to quit before waiting on the thread.
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            // The wait is capped at 500 ms, so teardown continues even if the thread has not
            // finished.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            LogUtil.w(TAG, "quit decode thread interrupted");
        }
        decodeThread.release();
        // Drops results still queued so the activity gets no callback after quitting.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        // Only acts from SUCCESS, so a restart during PREVIEW or after DONE is ignored.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            CaptureActivity activity = activityRef.get();
            if (activity != null) {
                activity.drawViewfinder();
            }
        }
    }
}
