/*
 * Square camera area: a SurfaceView preview sits under an ImageView that shows the taken picture.
 * init builds both views and picks the back camera, or the front one when only that exists;
 * onStart opens the camera and onStop releases it. The preview needs both an open camera and a
 * ready surface, so openCamera and surfaceCreated each call startPreview, and whichever runs last
 * succeeds. takePicture turns the jpeg into an upright centre square, shows it and passes it to
 * the CameraActivity; saveBitmap writes a picture to a file and passes back its path.
 */
package com.brirevan.watch.view.weichat.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 方形拍照区域：相机预览，拍下的照片裁成正方形后显示并交给拍照界面，可重拍、切换前后摄像头
 */
public class SquareCameraContainer extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = "SquareCameraContainer";

    private SurfaceView previewView;
    private ImageView photoView;
    private CameraActivity activity;
    private CameraManager cameraManager;
    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * True between surfaceCreated and surfaceDestroyed; startPreview does nothing while it is
     * false.
     */
    private boolean surfaceReady;
    private boolean takingPicture;

    public SquareCameraContainer(Context context) {
        super(context);
    }

    public SquareCameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCameraContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The area is as high as it is wide.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the width spec as the height spec too, so this view and its children are measured
        // as a square whose side is the available width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * Must run before onStart: until it does, cameraManager, previewView and photoView are null,
     * and openCamera returns without doing anything.
     */
    public void init(CameraActivity activity) {
        this.activity = activity;
        cameraManager = new CameraManager(activity);
        previewView = new SurfaceView(getContext());
        previewView.getHolder().addCallback(this);
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        photoView = new ImageView(getContext());
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoView.setVisibility(View.GONE);
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Switches to the front camera only when there is no back camera but a front one exists;
        // with neither, facing stays back and openCamera later gets null.
        if (!cameraManager.hasCamera(facing) && cameraManager.hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
            facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
    }

    public void onStart() {
        openCamera();
    }

    public void onStop() {
        if (cameraManager != null) {
            cameraManager.release();
        }
        // cameraManager.release has already freed the camera; takingPicture is cleared as well, so
        // a capture cut off by stopping does not block the next one.
        camera = null;
        takingPicture = false;
    }

    private void openCamera() {
        if (cameraManager == null) {
            return;
        }
        camera = cameraManager.openCamera(facing);
        if (camera == null) {
            LogUtil.w(TAG, "no camera facing " + facing);
            return;
        }
        int rotation = cameraManager.getPictureRotation(facing);
        // A front camera's preview is mirrored, so its angle is counted the other way: orientation
        // 270 becomes (360 - 270) % 360 = 90, and the modulo keeps 0 at 0.
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (360 - rotation) % 360;
        }
        camera.setDisplayOrientation(rotation);
        startPreview();
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(previewView.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, e);
        }
    }

    /**
     * Takes a picture; false when no camera is open or one is being taken.
     */
    public boolean takePicture() {
        if (camera == null || takingPicture) {
            return false;
        }
        // Set before the call so a second tap during capture is refused; both the callback and the
        // catch clear it.
        takingPicture = true;
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera takenCamera) {
                    // Cleared first, so a new capture is allowed even when decoding fails below.
                    takingPicture = false;
                    Bitmap square = toSquare(data);
                    if (square == null) {
                        LogUtil.w(TAG, "picture can not be decoded");
                        return;
                    }
                    photoView.setImageBitmap(square);
                    photoView.setVisibility(View.VISIBLE);
                    if (activity != null) {
                        activity.setBitmap(square);
                    }
                }
            });
        } catch (RuntimeException e) {
            takingPicture = false;
            LogUtil.e(TAG, e);
            return false;
        }
        return true;
    }

    /**
     * Turns the jpeg upright (mirrored for the front camera) and cuts the centre square.
     */
    private Bitmap toSquare(byte[] data) {
        if (data == null) {
            return null;
        }
        Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (source == null) {
            return null;
        }
        // The side of the square is the shorter edge: a 1600x1200 shot gives 1200, cut from x =
        // (1600 - 1200) / 2 = 200, y = 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        Matrix matrix = new Matrix();
        // createBitmap applies the matrix to the cut square, so a 90 degree orientation turns the
        // 1200 square upright and keeps its size.
        matrix.postRotate(cameraManager.getPictureRotation(facing));
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.postScale(-1, 1);
        }
        return Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2,
                size, size, matrix, true);
    }

    /**
     * Hides the taken picture.
     */
    public void resetPreview() {
        photoView.setImageBitmap(null);
        photoView.setVisibility(View.GONE);
    }

    /**
     * Shows the camera preview again for another picture.
     */
    public void reTakePhoto() {
        // Camera stops its preview after taking a picture, so the preview must be started again
        // here; clearing takingPicture also allows a capture that got stuck to be tried again.
        takingPicture = false;
        startPreview();
    }

    public void switchCamera() {
        // Flips between the two sides; openCamera releases the old camera, then applies the
        // rotation and starts the preview for the new side.
        facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        openCamera();
    }

    /**
     * Shows a picture over the preview, e.g. the one being reviewed when the screen comes back.
     */
    public void setBgBitmap(Bitmap bitmap) {
        photoView.setImageBitmap(bitmap);
        // A null bitmap hides the view, so the live preview shows through again.
        photoView.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Writes the picture as a jpeg file in the chat picture folder and gives its path to the
     * screen.
     */
    public void saveBitmap(Bitmap bitmap) {
        // Pictures go in a picture folder under the chat directory; if mkdirs fails, the write is
        // still tried and any failure is logged.
        File dir = new File(PhoneFolderManager.getWeiChatDir() + File.separator + "picture");
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.w(TAG, "can not create " + dir);
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90; the path is passed on only after compress and flush return
            // without an IOException.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            if (activity != null) {
                activity.setPath(file.getAbsolutePath());
            }
        } catch (IOException e) {
            LogUtil.e(TAG, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e);
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before stopping, so startPreview does not target the destroyed surface; the
        // camera stays open until onStop releases it.
        surfaceReady = false;
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                LogUtil.e(TAG, e);
            }
        }
    }
}
