/*
 * Records a short chat video. The camera opens in openCamera and feeds its preview through
 * CameraPreviewRenderer's SurfaceTexture into the listener's GLSurfaceView. For recording, the
 * camera is unlocked and handed to a MediaRecorder; stopRecorder releases the recorder and relocks
 * the camera, then checks that enough was written. end saves the video and cover and cancel
 * deletes it, both sharing recordingPath and the recording flag. Every outcome reaches the caller
 * through VideoRecordListener callbacks.
 */
package com.brirevan.watch.view.weichat.manager.videorecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.UUIDUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 短视频录制：摄像头画面通过 OpenGL 显示在监听者提供的 GLSurfaceView 上，MediaRecorder 录成
 * mp4（H.264 + AAC），结束时保存视频并截取第一帧作为封面。达到最长时长时自动结束，
 * 不满一秒的录制作废。错误码：2 没有录到内容，3 摄像头打不开，6 编码器启动失败
 */
public class QiNiuVideoRecord implements IVideoRecord {

    private static final String TAG = "QiNiuVideoRecord";

    /**
     * Measured from when MediaRecorder.start returns until stop; 800 ms, for example, deletes the
     * file and calls onDurationTooShort.
     */
    private static final long MIN_RECORD_DURATION = 1000L;

    private static final int ERROR_NO_SECTION = 2;
    private static final int ERROR_CAMERA = 3;
    private static final int ERROR_ENCODER = 6;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private VideoRecordParamSettings settings;
    private VideoRecordListener listener;
    private Camera camera;
    private int cameraFacing;
    private MediaRecorder mediaRecorder;
    private CameraPreviewRenderer renderer;
    private GLSurfaceView previewView;
    /**
     * Path of the current or last recording; end and cancel read it after stopRecorder has run.
     */
    private String recordingPath;
    private long recordStartTime;
    /**
     * True only between a successful start and the next stopRecorder; it guards against starting
     * twice and switching cameras mid-recording.
     */
    private boolean recording;

    /**
     * Posted by start when a maximum duration is set. When it fires it ends the recording as end
     * does, then reports onRecordCompleted.
     */
    private final Runnable maxDurationTask = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                end();
                if (listener != null) {
                    listener.onRecordCompleted();
                }
            }
        }
    };

    public QiNiuVideoRecord(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * cameraShowType 0 means the front camera and any other value the back one. The preview
     * renderer exists only when the listener's view is a GLSurfaceView; otherwise the camera opens
     * without a preview.
     */
    @Override
    public void create(VideoRecordParamSettings settings) {
        this.settings = settings;
        this.listener = settings.videoRecordListener;
        cameraFacing = settings.cameraShowType == 0
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        View recordView = listener == null ? null : listener.getRecordView();
        if (recordView instanceof GLSurfaceView) {
            previewView = (GLSurfaceView) recordView;
            renderer = new CameraPreviewRenderer();
            previewView.setEGLContextClientVersion(2);
            previewView.setRenderer(renderer);
            // Drawing happens only when onFrameAvailable asks for it, so there is one draw per
            // camera frame.
            previewView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
    }

    /**
     * onReady fires only when a camera opened; if none exists only a log line is written, and a
     * failed open reports error 3.
     */
    @Override
    public void prepareCamera() {
        openCamera();
        if (camera != null && listener != null) {
            listener.onReady();
        }
    }

    /**
     * Any camera already open is released first, and if the wanted facing is missing the other one
     * is used.
     */
    private void openCamera() {
        releaseCamera();
        int cameraId = VideoCameraUtil.findCamera(cameraFacing);
        if (cameraId == -1) {
            cameraId = VideoCameraUtil.findCamera(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        if (cameraId == -1) {
            LogUtil.w(TAG, "no camera");
            return;
        }
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous video focus is set only when the camera lists it.
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                camera.setParameters(parameters);
            }
            // The preview starts here if the GL surface already exists, otherwise when
            // onSurfaceCreated runs.
            if (renderer != null) {
                renderer.attachCamera(camera);
            }
        } catch (RuntimeException e) {
            LogUtil.e(TAG, e);
            releaseCamera();
            notifyRunError(ERROR_CAMERA);
        }
    }

    @Override
    public void start() {
        // Ignored with no open camera or while already recording.
        if (camera == null || recording) {
            return;
        }
        File dir = new File(settings.videoSaveDir);
        // A directory that cannot be made is only logged; start goes on regardless.
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.w(TAG, "can not create " + dir);
        }
        // .mp4 is always added: an empty file path gives videoSaveDir/<uuid>.mp4, and a given path
        // "a/b" gives "a/b.mp4".
        recordingPath = (TextUtils.isEmpty(settings.videoSaveFilePath)
                ? settings.videoSaveDir + File.separator + UUIDUtil.getUUID() : settings.videoSaveFilePath) + ".mp4";
        try {
            // MediaRecorder can only use the camera after it has been unlocked from this Camera
            // object.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            // Sources must be set before the output format, encoders and sizes after it, and
            // prepare before start, as MediaRecorder's states require.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoSize(settings.preferredEncodingWidth, settings.preferredEncodingHeight);
            mediaRecorder.setVideoFrameRate(settings.encodingVideoFps);
            // The setting is multiplied by 1000 for the recorder, which takes bits per second: 800
            // becomes 800000.
            mediaRecorder.setVideoEncodingBitRate(settings.encodingVideoBitrate * 1000);
            mediaRecorder.setAudioEncodingBitRate(settings.audioBitRate);
            mediaRecorder.setAudioSamplingRate(settings.audioSampleRate);
            // 0 or a negative count falls back to one channel.
            mediaRecorder.setAudioChannels(settings.audioChannels > 0 ? settings.audioChannels : 1);
            // Tags the file to be shown rotated 270 degrees for the front camera and 90 for the
            // back one.
            mediaRecorder.setOrientationHint(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            mediaRecorder.setOutputFile(recordingPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, e);
            releaseRecorder();
            relockCamera();
            notifyRunError(ERROR_ENCODER);
            return;
        }
        recording = true;
        recordStartTime = System.currentTimeMillis();
        if (settings.maxRecordDuration > 0) {
            mainHandler.postDelayed(maxDurationTask, settings.maxRecordDuration);
        }
        if (listener != null) {
            listener.onRecordStarted();
        }
    }

    /**
     * Stops the recorder; true when a file long enough was written.
     */
    private boolean stopRecorder() {
        // The max-duration task is removed first so the recording cannot be ended twice. false
        // comes back when not recording, when stop threw (error 2), or when the recording was too
        // short (file deleted, onDurationTooShort). onRecordStopped fires whenever a recording was
        // running.
        mainHandler.removeCallbacks(maxDurationTask);
        if (!recording) {
            return false;
        }
        recording = false;
        boolean written = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded
            LogUtil.e(TAG, e);
            written = false;
        }
        releaseRecorder();
        relockCamera();
        if (listener != null) {
            listener.onRecordStopped();
        }
        if (!written) {
            notifyRunError(ERROR_NO_SECTION);
            return false;
        }
        if (System.currentTimeMillis() - recordStartTime < MIN_RECORD_DURATION) {
            discard(recordingPath);
            if (listener != null) {
                listener.onDurationTooShort();
            }
            return false;
        }
        return true;
    }

    /**
     * Does nothing more when stopRecorder returns false. Otherwise onRecordVideoFileSaved fires
     * first, then the cover callback only if a cover could be made.
     */
    @Override
    public void end() {
        if (!stopRecorder()) {
            return;
        }
        final String videoPath = recordingPath;
        if (listener != null) {
            listener.onRecordVideoFileSaved(videoPath);
        }
        String coverPath = saveCover(videoPath);
        if (coverPath != null && listener != null) {
            listener.onRecordVideoCoverFileSaved(coverPath);
        }
    }

    /**
     * A too-short file was already deleted by stopRecorder; here the long-enough one is deleted,
     * so cancel never reports a saved file.
     */
    @Override
    public void cancel() {
        if (stopRecorder()) {
            discard(recordingPath);
        }
    }

    /**
     * The result of delete is ignored.
     */
    private void discard(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /**
     * The first frame of the video, scaled to the capture size, as the cover file.
     */
    private String saveCover(String videoPath) {
        // Takes the frame at time 0. It is scaled only when both capture sizes are positive and
        // saved at quality 90, WEBP by default. The name is the video's file name plus the
        // lowercase format name, so abc.mp4 with JPEG gives abc.mp4.jpeg. Any failure returns
        // null, and the retriever and stream are always released.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        FileOutputStream out = null;
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                LogUtil.w(TAG, "no frame in " + videoPath);
                return null;
            }
            if (settings.videoCaptureWidth > 0 && settings.videoCaptureHeight > 0) {
                frame = Bitmap.createScaledBitmap(frame, settings.videoCaptureWidth, settings.videoCaptureHeight, true);
            }
            File dir = new File(settings.videoCaptureDir);
            if (!dir.exists() && !dir.mkdirs()) {
                LogUtil.w(TAG, "can not create " + dir);
            }
            Bitmap.CompressFormat format = settings.videoCaptureSaveType == null
                    ? Bitmap.CompressFormat.WEBP : settings.videoCaptureSaveType;
            File coverFile = new File(dir, new File(videoPath).getName() + "."
                    + format.name().toLowerCase(Locale.ROOT));
            out = new FileOutputStream(coverFile);
            frame.compress(format, 90, out);
            return coverFile.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e);
                }
            }
        }
    }

    /**
     * A running recording is cancelled and its file deleted, then the camera is released. resume
     * reopens it but does not call onReady again.
     */
    @Override
    public void pause() {
        if (recording) {
            cancel();
        }
        if (previewView != null) {
            previewView.onPause();
        }
        releaseCamera();
    }

    @Override
    public void resume() {
        if (previewView != null) {
            previewView.onResume();
        }
        if (camera == null) {
            openCamera();
        }
    }

    @Override
    public void destroy() {
        // Drops every pending post on the main handler, including the max-duration task, before
        // cancelling. With the listener cleared, later callbacks are skipped.
        mainHandler.removeCallbacksAndMessages(null);
        if (recording) {
            cancel();
        }
        releaseCamera();
        listener = null;
    }

    /**
     * Focuses on the tapped block of the preview; the focus listener is told when it starts and
     * ends.
     */
    @Override
    public void manualFocus(int focusWidth, int focusHeight, int tapX, int tapY) {
        // Ignored until a camera is open and the view has a size, which also keeps the divisions
        // below off zero.
        if (camera == null || previewView == null || previewView.getWidth() == 0 || previewView.getHeight() == 0) {
            return;
        }
        final VideoRecordFocusListener focusListener = settings.videoRecordFocusListener;
        try {
            Camera.Parameters parameters = camera.getParameters();
            // A camera without focus areas gets onManualFocusStart(false) and nothing else.
            if (parameters.getMaxNumFocusAreas() <= 0) {
                if (focusListener != null) {
                    focusListener.onManualFocusStart(false);
                }
                return;
            }
            // Maps view pixels to the camera's -1000..1000 area space. On a 400x400 view, a tap at
            // (300,100) with a 100x100 block gives centre (500,-500) and half size 250, so the
            // area is (250,-750,750,-250).
            int centerX = tapX * 2000 / previewView.getWidth() - 1000;
            int centerY = tapY * 2000 / previewView.getHeight() - 1000;
            int halfW = Math.max(focusWidth * 1000 / previewView.getWidth(), 1);
            int halfH = Math.max(focusHeight * 1000 / previewView.getHeight(), 1);
            Rect area = new Rect(clamp(centerX - halfW), clamp(centerY - halfH),
                    clamp(centerX + halfW), clamp(centerY + halfH));
            List<Camera.Area> areas = new ArrayList<>();
            // Weight 1000 is the highest a camera area takes.
            areas.add(new Camera.Area(area, 1000));
            parameters.setFocusAreas(areas);
            // Auto focus replaces the continuous video mode set in openCamera until the camera is
            // opened again.
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
            if (focusListener != null) {
                focusListener.onManualFocusStart(true);
            }
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera focusedCamera) {
                    if (focusListener != null) {
                        focusListener.onManualFocusStop(success);
                    }
                }
            });
        } catch (RuntimeException e) {
            LogUtil.e(TAG, e);
            if (focusListener != null) {
                focusListener.onManualFocusCancel();
            }
        }
    }

    /**
     * Keeps each edge inside the camera's -1000..1000 area range.
     */
    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    @Override
    public void switchCamera() {
        // Ignored while recording, since the recorder owns the current camera.
        if (recording) {
            return;
        }
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        // openCamera falls back to the other facing, so with one camera the same one reopens and
        // success is still reported.
        openCamera();
        if (camera != null && listener != null) {
            listener.switchCameraSuccess();
        }
    }

    /**
     * Without a beauty filter the preview is shown as the camera gives it.
     */
    @Override
    public void openBeautyFace(boolean isOpen) {
        settings.faceBeautyEnable = isOpen;
    }

    private void notifyRunError(final int code) {
        if (listener != null) {
            listener.onRunRecordError(code);
        }
    }

    /**
     * Gives the camera back to this process after MediaRecorder used it; a failure is only logged.
     */
    private void relockCamera() {
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException e) {
                LogUtil.e(TAG, e);
            }
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            // Nulled after release so the next start builds a fresh recorder.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void releaseCamera() {
        if (renderer != null) {
            // Detached first so the renderer cannot start a preview on a released camera.
            renderer.attachCamera(null);
        }
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
            } catch (RuntimeException e) {
                LogUtil.e(TAG, e);
            }
            // Cleared even when stopping or releasing threw.
            camera = null;
        }
    }

    /**
     * Draws the camera's external texture over the whole GLSurfaceView.
     */
    private class CameraPreviewRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

        /**
         * Passes positions through unchanged and applies the SurfaceTexture's matrix to the
         * texture coordinates; the fragment shader samples the camera's external texture.
         */
        private static final String VERTEX_SHADER =
                "attribute vec4 aPosition;attribute vec4 aTexCoord;uniform mat4 uTexMatrix;varying vec2 vTexCoord;"
                        + "void main(){gl_Position=aPosition;vTexCoord=(uTexMatrix*aTexCoord).xy;}";
        private static final String FRAGMENT_SHADER =
                "#extension GL_OES_EGL_image_external : require\nprecision mediump float;varying vec2 vTexCoord;"
                        + "uniform samplerExternalOES sTexture;void main(){gl_FragColor=texture2D(sTexture,vTexCoord);}";

        /**
         * A quad over the whole view in triangle-strip order: bottom-left, bottom-right, top-left,
         * top-right, with texture corners to match.
         */
        private final FloatBuffer vertices = floatBuffer(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
        private final FloatBuffer texCoords = floatBuffer(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);
        /**
         * Refilled from the SurfaceTexture each frame.
         */
        private final float[] texMatrix = new float[16];
        private SurfaceTexture surfaceTexture;
        private Camera previewCamera;
        private int program;

        /**
         * Called on the main thread while onSurfaceCreated runs on the GL thread. The renderer's
         * lock guards previewCamera and surfaceTexture, so the preview starts from whichever of
         * the two has both. null only detaches.
         */
        synchronized void attachCamera(Camera newCamera) {
            previewCamera = newCamera;
            startPreview();
        }

        private synchronized void startPreview() {
            if (previewCamera == null || surfaceTexture == null) {
                return;
            }
            try {
                previewCamera.setPreviewTexture(surfaceTexture);
                previewCamera.startPreview();
            } catch (IOException | RuntimeException e) {
                LogUtil.e(TAG, e);
            }
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Runs on the GL thread, and again whenever the GL context is recreated, giving a new
            // texture and SurfaceTexture each time.
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            program = buildProgram();
            synchronized (this) {
                surfaceTexture = new SurfaceTexture(textures[0]);
                surfaceTexture.setOnFrameAvailableListener(this);
            }
            startPreview();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // The viewport covers the whole surface with no aspect correction, so the camera image
            // is stretched to the view's shape.
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            if (surfaceTexture == null) {
                return;
            }
            // Pulls the newest camera frame into the texture; this must run on the GL thread that
            // owns the context, which onDrawFrame does.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(texMatrix);
            GLES20.glUseProgram(program);
            int position = GLES20.glGetAttribLocation(program, "aPosition");
            int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
            // Four vertices as a triangle strip make two triangles covering the view.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }

        /**
         * May be called on any thread; requestRender queues one draw on the GL thread.
         */
        @Override
        public void onFrameAvailable(SurfaceTexture texture) {
            if (previewView != null) {
                previewView.requestRender();
            }
        }

        /**
         * Compiles both shaders and links them into the program used by every frame.
         */
        private int buildProgram() {
            int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
            int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
            int newProgram = GLES20.glCreateProgram();
            GLES20.glAttachShader(newProgram, vertexShader);
            GLES20.glAttachShader(newProgram, fragmentShader);
            GLES20.glLinkProgram(newProgram);
            return newProgram;
        }

        private int loadShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }
    }

    /**
     * Direct buffer in native byte order, 4 bytes per float, so 8 values take 32 bytes. The
     * position is reset to 0 so GL reads from the start.
     */
    private static FloatBuffer floatBuffer(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
