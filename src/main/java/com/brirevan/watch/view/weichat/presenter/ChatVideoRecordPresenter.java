/*
 * Runs chat video recording for an attached view. init builds the recorder settings, overwrites
 * them with any non-zero values stored in SharedTool, creates a QiNiuVideoRecord, prepares its
 * camera and hands it to VideoRecordManager. Later start, end, cancel, switch, focus, pause,
 * resume and destroy calls all go through that manager. The presenter is also the recorder's
 * listener: it collects every saved file path, reports errors, and passes focus events on to the
 * view's focus listener. init must run first, because recordFilePaths and recordParams stay null
 * until it does.
 */
package com.brirevan.watch.view.weichat.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.shared.SharedTool;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.watch.view.weichat.business.WeichatBehaviorCollectUtil;
import com.brirevan.watch.view.weichat.iview.IChatVideoRecord;
import com.brirevan.watch.view.weichat.manager.videorecord.IVideoRecord;
import com.brirevan.watch.view.weichat.manager.videorecord.QiNiuVideoRecord;
import com.brirevan.watch.view.weichat.manager.videorecord.VideoCameraUtil;
import com.brirevan.watch.view.weichat.manager.videorecord.VideoRecordFocusListener;
import com.brirevan.watch.view.weichat.manager.videorecord.VideoRecordListener;
import com.brirevan.watch.view.weichat.manager.videorecord.VideoRecordManager;
import com.brirevan.watch.view.weichat.manager.videorecord.VideoRecordParamConstant;
import com.brirevan.watch.view.weichat.manager.videorecord.VideoRecordParamSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 对应业务：聊天界面录制视频Presenter类
 */

public class ChatVideoRecordPresenter extends BasePresenter<IChatVideoRecord> implements VideoRecordFocusListener,VideoRecordListener {
    private final static String TAG = "ChatVideoRecordPresenter";
    private SharedTool sharedTool = SharedTool.getInstance(mApplicationContext);
    private VideoRecordManager videoRecordManager = new VideoRecordManager();
    /**
     * Holds every path reported by onRecordVideoFileSaved. deleteRecordFiles deletes whatever is
     * still listed here, so a path must be taken out with removeSavedFilePath to keep its file.
     */
    private List<String> recordFilePaths;
    /**
     * The most recent saved path, which is the one removeSavedFilePath takes out of
     * recordFilePaths.
     */
    private String savedFilePath;
    private VideoRecordParamSettings recordParams;
    /**
     * Tracked locally and flipped on each switchCamera call, starting from the camera chosen in
     * buildRecordParams; switchCameraSuccess does not update it.
     */
    private boolean isFrontCamera;

    public ChatVideoRecordPresenter(IChatVideoRecord iView) {
        super(iView);
    }

    /**
     * Without a view nothing is set up, and recordFilePaths stays null; deleteRecordFiles checks
     * for that. The settings are built and the stored config applied before create(), so the
     * recorder receives the final values. The camera is prepared before the recorder is given to
     * the manager.
     */
    public void init() {
        if (view == null) return;

        recordFilePaths = new ArrayList<>();
        IVideoRecord videoRecord = new QiNiuVideoRecord(mApplicationContext);
        recordParams = buildRecordParams();
        isFrontCamera = recordParams.cameraShowType == 0;
        LogUtil.d(TAG,"current camera is front:" + isFrontCamera);
        applyRecordConfig();
        videoRecord.create(recordParams);
        videoRecord.prepareCamera();

        videoRecordManager.setRecorder(videoRecord);
    }

    /**
     * Needs recordParams to be already built, because it overwrites fields the builder set. A
     * stored 0 keeps the default: for example, stored height 0 and width 480 give 720 x 480, and a
     * stored duration 0 gives 10000L.
     */
    private void applyRecordConfig() {
        int videoRecordHeight = sharedTool.getInt("key_record_height");
        int videoRecordWidth = sharedTool.getInt("key_record_width");
        int videoRecordBitRate = sharedTool.getInt("key_video_bit_rate");
        int videoRecordFrameRate = sharedTool.getInt("key_video_frame_rate");
        long maxRecordDuration = sharedTool.getLong("key_record_duration");

        int audioBitRate = sharedTool.getInt("key_record_audio_bitrate");
        int audioSampleRate = sharedTool.getInt("key_record_audio_sample_rate");

        recordParams.preferredEncodingHeight = videoRecordHeight == 0 ? 720 : videoRecordHeight;
        recordParams.preferredEncodingWidth = videoRecordWidth == 0 ? 640 : videoRecordWidth;
        recordParams.encodingVideoBitrate = videoRecordBitRate == 0 ? 1200 : videoRecordBitRate;
        recordParams.encodingVideoFps = videoRecordFrameRate == 0 ? 25 : videoRecordFrameRate;
        recordParams.maxRecordDuration = maxRecordDuration == 0 ? 10000L : maxRecordDuration;
        recordParams.audioBitRate = audioBitRate == 0 ? 64000 : audioBitRate;
        recordParams.audioSampleRate = audioSampleRate == 0 ? 44100 : audioSampleRate;

        // view is non-null here, because init returned early when it was null.
        view.updateRecordMaxDuration(recordParams.maxRecordDuration);

        LogUtil.d(TAG,"record param is ----" + recordParams.toString());
    }

    /**
     * 判断手机是否有相机
     */
    public boolean hasCamera() {
        return VideoCameraUtil.hasCamera();
    }
    /**
     * 手机是否有前置相机
     * */
    public boolean hasFrontCamera() {
        boolean hasFrontCamera = VideoCameraUtil.hasFrontFacingCamera();
        LogUtil.d(TAG,"record hasFrontFacingCamera:" + hasFrontCamera);
        return hasFrontCamera;
    }

    /**
     * With no front-facing camera, the back camera is chosen and the switch button is hidden,
     * since there is nothing to switch to. The save path is the record dir plus a new UUID on each
     * call. The hardware-encoder flag defaults to true until onRunRecordError code 6 stores false.
     */
    private VideoRecordParamSettings buildRecordParams() {
        boolean hasFrontFacingCamera = hasFrontCamera();
        // camera show type: 0 selects the front camera, 1 the back camera
        int cameraShowType = hasFrontFacingCamera ? 0 : 1;

        if (cameraShowType == 1) {
            if (view != null) {
                view.hideSwitchCameraView();
            }
        }
        return new VideoRecordParamSettings.Builder()
                .withVideoSaveDir(VideoRecordParamConstant.VIDEO_RECORD_DIR)
                .withVideoSaveFilePath(VideoRecordParamConstant.VIDEO_RECORD_DIR + File.separator + UUIDUtil.getUUID())
                .withVideoCaptureDir(VideoRecordParamConstant.VIDEO_CAPTURE_DIR)
                .withVideoCaptureSaveType(Bitmap.CompressFormat.WEBP)
                .withVideoCaptureSize(320, 360)
                .withPreferredEncodingSize(640, 720)
                .withFaceBeautyEnable(true)
                .withCameraShowType(cameraShowType)
                .withVideoRecordListener(this)
                .withVideoRecordFocusListener(view.getVideoRecordFocusListener())
                .withMaxRecordDuration(10000L)
                .withAudioChannels(1)
                .withEncodingVideoBitrate(1200)
                .withEncodingVideoFps(25)
                .withHardwareEncoder(sharedTool.getBoolean("key_record_use_hardware_encoder", true))
                .build();
    }

    public void manualFocus(int x,int y,int focusViewWidth,int focusViewHeight) {
        videoRecordManager.manualFocus(x,y,focusViewWidth,focusViewHeight);
    }

    /**
     * The flag is flipped before switching, so face beauty follows the new camera: going from
     * front to back calls openBeautyFace(false).
     */
    public void switchCamera() {
        isFrontCamera = !isFrontCamera;
        videoRecordManager.switchCamera();
        LogUtil.d(TAG,"record current camera is front:" + isFrontCamera);
        videoRecordManager.openBeautyFace(isFrontCamera);
    }

    public void startRecord() {
        videoRecordManager.start();
    }

    public void endRecord() {
        videoRecordManager.end();
    }

    public void cancelRecord() {
        videoRecordManager.cancel();
    }

    public void onResume() {
        videoRecordManager.resume();
    }

    public void onPause() {
        videoRecordManager.pause();
    }

    @Override
    public View getRecordView() {
        // Gives the recorder the view's preview surface, or null once the view is detached.
        return view == null ? null : view.getRecordView();
    }

    @Override
    public void onReady() {

    }

    /**
     * Every code is reported before the view check, so reporting still happens after the view is
     * gone. Code 2 is only logged here and then falls through to onVideoSaveFail. Code 6 stores
     * false for hardware encoding, so the next buildRecordParams uses software encoding.
     */
    @Override
    public void onRunRecordError(int code) {
        WeichatBehaviorCollectUtil.reportVideoRecordRunError(mApplicationContext,code);
        if (view == null) return;

        if (code == 2) {
            LogUtil.e(TAG," video recorder: video sections is null. ");
        }

        if (code == 9) {
            LogUtil.d(TAG,"不支持的android版本");
            view.unSupportAndroidPhone();
        } else if (code == 6) {
            LogUtil.d(TAG,"硬编码失败");
            sharedTool.saveBoolean("key_record_use_hardware_encoder",false);
            view.onHardwareEncoderFail();
        } else {
            view.onVideoSaveFail("run record error",code);
        }
    }

    @Override
    public void onConcatVideoError(int errorCode) {
        WeichatBehaviorCollectUtil.reportVideoRecordConcatError(mApplicationContext,errorCode);
        if (view == null) return;
        view.onVideoSaveFail("concat video error",errorCode);
    }

    @Override
    public void onRecordStarted() {

    }

    @Override
    public void onRecordStopped() {

    }

    @Override
    public void onRecordVideoFileSaved(String recordVideoSavePath) {
        // Stored before the view check, so the file is still tracked for deletion in onDestroy
        // even if the view is gone.
        savedFilePath = recordVideoSavePath;
        recordFilePaths.add(recordVideoSavePath);
        if (view == null) return;
        view.onVideoSaveSuccess(recordVideoSavePath);
    }

    @Override
    public void onRecordVideoCoverFileSaved(String coverPath) {
        if (view == null) return;
        view.onCoverSaveSuccess(coverPath);
    }

    @Override
    public void onDurationTooShort() {
    }

    @Override
    public void onRecordCompleted() {
        LogUtil.d(TAG,"record completed");
    }

    @Override
    public void switchCameraSuccess() {
        if (view == null) return;
        view.onSwitchCameraSuccess();
    }

    /**
     * Takes one occurrence of the latest saved path out of the list so onDestroy leaves that file
     * on disk. If nothing was saved, savedFilePath is null, and the result is false and only
     * logged.
     */
    public void removeSavedFilePath() {
        boolean remove = recordFilePaths.remove(savedFilePath);
        LogUtil.i(TAG,"final save record file path:" + savedFilePath + "  save:" + remove);
    }

    /**
     * Removing through the iterator lets entries be dropped during the loop. Empty paths are not
     * deleted but are still removed, so the list ends empty.
     */
    public void deleteRecordFiles() {
        if (recordFilePaths == null || recordFilePaths.size() <= 0) return;
        Iterator<String> iterator = recordFilePaths.iterator();
        while (iterator.hasNext()) {
            String filePath = iterator.next();
            if (!TextUtils.isEmpty(filePath)) {
                LogUtil.i(TAG,"delete file path:" + filePath);
                FileUtils.deleteFile(filePath);
            }
            iterator.remove();
        }
    }

    /**
     * The recorder is destroyed first, then every file still listed is deleted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        videoRecordManager.destroy();
        deleteRecordFiles();
    }

    /**
     * Each focus callback here is only logged and forwarded to the view's focus listener, and is
     * skipped when either the view or that listener is null.
     */
    @Override
    public void onManualFocusStart(boolean result) {
        LogUtil.d(TAG,"onManualFocusStart：" + result);
        if (view == null) return;
        VideoRecordFocusListener focusListener = view.getVideoRecordFocusListener();
        if (focusListener == null) return;
        focusListener.onManualFocusStart(result);
    }

    @Override
    public void onManualFocusStop(boolean result) {
        LogUtil.d(TAG,"onManualFocusStop：" + result);
        if (view == null) return;
        VideoRecordFocusListener focusListener = view.getVideoRecordFocusListener();
        if (focusListener == null) return;
        focusListener.onManualFocusStop(result);
    }

    @Override
    public void onManualFocusCancel() {
        LogUtil.d(TAG,"onManualFocusCancel：");
        if (view == null) return;
        VideoRecordFocusListener focusListener = view.getVideoRecordFocusListener();
        if (focusListener == null) return;
        focusListener.onManualFocusCancel();
    }

    @Override
    public void onAutoFocusStart() {
        LogUtil.d(TAG,"onAutoFocusStart：");
        if (view == null) return;
        VideoRecordFocusListener focusListener = view.getVideoRecordFocusListener();
        if (focusListener == null) return;
        focusListener.onAutoFocusStart();
    }

    @Override
    public void onAutoFocusStop() {
        LogUtil.d(TAG,"onAutoFocusStop：");
        if (view == null) return;
        VideoRecordFocusListener focusListener = view.getVideoRecordFocusListener();
        if (focusListener == null) return;
        focusListener.onAutoFocusStop();
    }
}
