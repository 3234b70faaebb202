/*
 * Wraps the legacy Camera API for QR scanning as a process-wide singleton created by init and read
 * by get. openDriver opens the camera, picks a preview size and rotates the display to portrait.
 * startPreview must follow it before frame or focus requests do anything. Frames and focus results
 * reach the caller through two reusable callbacks that post a message to a Handler once and then
 * forget it. The on-screen framing square is scaled into preview coordinates so
 * buildLuminanceSource can crop each frame to it. closeDriver stops the preview and clears the
 * cached rectangles so they are recomputed on the next open.
 */
package com.brirevan.watch.third.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.brirevan.log.LogUtil;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的相机：打开/关闭相机、预览、逐帧取图与自动对焦，以及屏幕上的扫描框
 */
public final class CameraManager {

    private static final String TAG = "CameraManager";

    /**
     * 扫描框占屏幕宽度的比例
     */
    private static final float FRAME_WIDTH_RATIO = 0.7f;

    /**
     * Delay before the focus-complete message is delivered, which sets the pace of the repeating
     * focus loop.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    /**
     * Remains null until init runs, so get returns null before then.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Point screenResolution;
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean previewing;

    private final PreviewCallback previewCallback = new PreviewCallback();
    private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call creates the instance, and it keeps the application context rather than
     * the caller's context.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * 打开后置相机并把预览输出到 holder
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // Calling again while the camera is open does nothing, so the holder passed later is not
        // attached.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            // Sizes are captured once per open; cameraResolution is later used both for the crop
            // and as the frame size sent with each preview message.
            screenResolution = getScreenResolution();
            cameraResolution = findBestPreviewSize(parameters, screenResolution);
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
            camera.setParameters(parameters);
            // 竖屏显示，预览画面旋转 90 度
            camera.setDisplayOrientation(90);
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            // Clearing the cached rectangles makes the next open recompute them from fresh
            // resolutions.
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        // The previewing flag guards against starting twice and gates the frame and focus requests
        // below.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Callbacks are detached and their handlers cleared so no message reaches a handler
            // after the preview stops.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * 取下一帧预览画面，通过 handler 以 message 的 obj 送出，arg1、arg2 为画面宽高
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            // The one-shot callback delivers a single frame per request; the caller must ask again
            // for the next one.
            previewCallback.setHandler(handler, message);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * 请求一次自动对焦，对焦完成一段时间后向 handler 发送 message
     */
    public synchronized void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, message);
            try {
                // autoFocus can throw on some devices; the error is logged and no focus message is
                // sent.
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                LogUtil.w(TAG, "autoFocus failed", e);
            }
        }
    }

    /**
     * 屏幕上的扫描框，居中的正方形
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (screenResolution == null) {
                screenResolution = getScreenResolution();
            }
            // Example: on a 1080x1920 screen, side = 1080 * 0.7 = 756, left = (1080 - 756) / 2 =
            // 162 and top = (1920 - 756) / 2 = 582.
            int side = (int) (Math.min(screenResolution.x, screenResolution.y) * FRAME_WIDTH_RATIO);
            int left = (screenResolution.x - side) / 2;
            int top = (screenResolution.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * 扫描框换算到（已旋转为竖屏的）预览画面坐标
     */
    private synchronized Rect getFramingRectInPreview() {
        // Example with preview 1280x720 and screen 1080x1920: left 162*720/1080 = 108, right
        // 918*720/1080 = 612, top 582*1280/1920 = 388, bottom 1338*1280/1920 = 892.
        if (framingRectInPreview == null) {
            Rect rect = new Rect(getFramingRect());
            // Before openDriver sets cameraResolution this returns null without caching, so a
            // later call can still compute the rectangle.
            if (cameraResolution == null || screenResolution == null) {
                return null;
            }
            // 预览画面已旋转 90 度，宽高互换
            rect.left = rect.left * cameraResolution.y / screenResolution.x;
            rect.right = rect.right * cameraResolution.y / screenResolution.x;
            rect.top = rect.top * cameraResolution.x / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * 以扫描框裁剪一帧（已旋转的）预览数据
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        // With no rectangle, or one reaching past the given frame size, the whole frame is used,
        // so the source constructor's bounds check does not throw.
        if (rect == null || rect.right > width || rect.bottom > height) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height);
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height());
    }

    private Point getScreenResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * 与屏幕（横向）宽高比最接近的预览尺寸
     */
    private static Point findBestPreviewSize(Camera.Parameters parameters, Point screen) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size current = parameters.getPreviewSize();
        // Without a list of supported sizes, the camera's current preview size is kept.
        if (sizes == null || sizes.isEmpty()) {
            return new Point(current.width, current.height);
        }
        // The screen ratio is taken long side over short side, e.g. 1920/1080 = 1.778, to match
        // landscape preview sizes such as 1280/720 = 1.778.
        float screenRatio = (float) Math.max(screen.x, screen.y) / Math.min(screen.x, screen.y);
        Camera.Size best = sizes.get(0);
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float ratio = (float) size.width / size.height;
            float diff = Math.abs(ratio - screenRatio);
            // Ties in ratio go to the wider size, so among equal ratios the highest resolution
            // wins.
            if (diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        return new Point(best.width, best.height);
    }

    /**
     * An inner, non-static class so it can read the enclosing manager's cameraResolution when a
     * frame arrives.
     */
    private final class PreviewCallback implements Camera.PreviewCallback {

        private Handler previewHandler;
        private int previewMessage;

        void setHandler(Handler handler, int message) {
            previewHandler = handler;
            previewMessage = message;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // The handler is read once into a local before it is used and then cleared.
            Handler handler = previewHandler;
            if (handler != null && cameraResolution != null) {
                Message message = handler.obtainMessage(previewMessage, cameraResolution.x,
                        cameraResolution.y, data);
                message.sendToTarget();
                // Clearing the handler makes each request deliver at most one frame.
                previewHandler = null;
            }
        }
    }

    /**
     * Static because it needs nothing from the manager; success is boxed into the message's obj.
     */
    private static final class AutoFocusCallback implements Camera.AutoFocusCallback {

        private Handler autoFocusHandler;
        private int autoFocusMessage;

        void setHandler(Handler handler, int message) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Handler handler = autoFocusHandler;
            if (handler != null) {
                Message message = handler.obtainMessage(autoFocusMessage, success);
                // Delivery is delayed, so a handler that re-requests focus on receipt focuses
                // about every 1.5 seconds.
                handler.sendMessageDelayed(message, AUTO_FOCUS_INTERVAL_MS);
                autoFocusHandler = null;
            }
        }
    }
}
