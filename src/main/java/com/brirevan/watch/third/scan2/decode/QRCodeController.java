/*
 * Drives camera QR scanning by opening the camera, starting a background decode thread, and
 * requesting single preview frames and auto-focus. Results come back through the activity handler
 * it creates. A small state lets frame and focus requests go out only while previewing, and
 * stopScan ends that state and tears everything down. A saved image can also be decoded on the
 * same thread without the camera.
 */
package com.brirevan.watch.third.scan2.decode;

import android.os.Message;
import android.view.SurfaceHolder;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.scan.camera.CameraManager;

import java.io.IOException;

/** Qr扫码控制器 */
public class QRCodeController {

    private CameraManager cameraManager;
    private QRDecodeThread decodeThread;
    private QRActivityHandler activityHandler;
    private QRCallBack callBack;

    /**
     * Starts as SUCCESS, becomes PREVIEW in openCamera and DONE in stopScan; only PREVIEW lets
     * frame and focus requests go out.
     */
    private State state;

    public QRCodeController(QRCallBack callback) {
        activityHandler = new QRActivityHandler(callback, this);
        callBack = callback;
        state = State.SUCCESS;
    }

    public void openCamera(SurfaceHolder holder) throws IOException {
        cameraManager = CameraManager.get();
        cameraManager.openDriver(holder);
        // The decode thread and its handler must exist before restartPreview below passes that
        // handler to the camera.
        startDecodeThread();
        cameraManager.startPreview();
        // Set before restartPreview, otherwise its PREVIEW check would skip the first frame
        // request.
        state = State.PREVIEW;
        restartPreview();
    }

    /** 启动一个子线程进行解码 */
    public void startDecodeThread() {

        // A live thread is reused; a quit or missing one is replaced.
        if (decodeThread == null || !decodeThread.isAlive()) {
            decodeThread = new QRDecodeThread();
            decodeThread.start();

            // getLooper is only usable after start, and it waits until the looper is ready.
            QRDecodeThread.QRDecodeHandler handler = new QRDecodeThread
                    .QRDecodeHandler(activityHandler, decodeThread.getLooper(),
                    new ViewfinderResultPointCallback(callBack.getViewfinderView()));
            decodeThread.setHandler(handler);
        }
    }

    /** 重启预览 */
    public void restartPreview() {
        LogUtil.i("QRCodeActivity", decodeThread + "----" + cameraManager);
        if (state == State.PREVIEW) {
            // Asks for one frame only; the next request comes after a decode failure or a restart
            // message.
            cameraManager.requestPreviewFrame(decodeThread.getDecodeHandler(), R.id.decode);
            cameraManager.requestAutoFocus(activityHandler, R.id.auto_focus);
        }
    }

    /** 触发自动聚焦 */
    public void triggerAutoFocus() {
        if (state == State.PREVIEW) {
            cameraManager.requestAutoFocus(activityHandler, R.id.auto_focus);
        }
    }

    /** 停止扫码，销毁线程 */
    public void stopScan() {
        // Queued messages are dropped first, so late results do not reach the callback after the
        // scan stops.
        activityHandler.removeCallbacksAndMessages(null);
        if (cameraManager != null) {
            cameraManager.stopPreview();
            cameraManager.closeDriver();
        }
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
        state = State.DONE;
    }

    /** 开始根据路径图片解码二维码 */
    public void decodeFromPath(String imagePath) {

        // Needs neither openCamera nor the PREVIEW state, so an image can be decoded while the
        // camera is closed.
        startDecodeThread();

        Message message = Message.obtain(decodeThread.getDecodeHandler(),
                R.id.decode_path, imagePath);
        message.sendToTarget();
    }

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }
}
