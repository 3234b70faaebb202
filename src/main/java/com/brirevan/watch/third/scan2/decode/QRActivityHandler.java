/*
 * Bound to the looper of the thread that constructs it, it turns scan messages keyed by resource
 * ids into calls on the controller or the callback. Decode failures and restart requests make the
 * controller ask for another preview frame, while successes go to the callback. Camera scanning
 * therefore runs frame by frame until one frame decodes.
 */
package com.brirevan.watch.third.scan2.decode;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

/** Qr扫码Activity消息处理Handler */
public final class QRActivityHandler extends Handler {
    private static final String TAG= QRActivityHandler.class.getSimpleName();

    private QRCallBack callBack;

    private QRCodeController codeController;

    public QRActivityHandler(QRCallBack callback, QRCodeController codeController) {
        this.callBack = callback;
        this.codeController = codeController;
    }

    @Override
    public void handleMessage(Message message) {
        // Each case logs, then dispatches; ids not listed go to the base Handler, whose
        // handleMessage does nothing.
        switch (message.what) {
            case R.id.restart_preview:
                LogUtil.d(TAG, "Got restart preview message");
                codeController.restartPreview();
                break;
            case R.id.decode_succeeded:
                LogUtil.d(TAG, "Got decode succeeded message");
                callBack.handleDecode((Result) message.obj);
                break;
            // A failed frame is not treated as an error: it only asks for the next frame, which
            // keeps the scan loop going.
            case R.id.decode_failed:
                LogUtil.d(TAG, "Got decode failed message");
                codeController.restartPreview();
                break;

            case R.id.decode_path_succeeded:
                LogUtil.d(TAG, "Got decode path succeeded message");
                callBack.handlePathDecode((Result) message.obj);
                break;

            // Failure messages carry no obj, so the callback receives null here, and one method
            // handles both outcomes.
            case R.id.decode_path_failed:
                LogUtil.d(TAG, "Got path decode failed message");
                callBack.handlePathDecode((Result) message.obj);
                break;
            // Each auto-focus message requests focus again, which forms a repeating focus loop
            // while the controller is previewing.
            case R.id.auto_focus:
                LogUtil.d(TAG, "Got auto_focus message");
                codeController.triggerAutoFocus();
                break;
            default:
                super.handleMessage(message);
                break;
        }
    }

}
