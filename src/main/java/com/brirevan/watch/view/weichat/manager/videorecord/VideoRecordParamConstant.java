/*
 * Holds the storage directories for captured and recorded video, both built from
 * PhoneFolderManager.getWeiChatDir(), and the string keys under which recording parameters are
 * passed around.
 */
package com.brirevan.watch.view.weichat.manager.videorecord;

import com.brirevan.data.phone.file.PhoneFolderManager;

/**
 * @description: 视频录制参数常量值
 */
public class VideoRecordParamConstant {

    /**
     * Static final, so the path is computed once when the class is first loaded; a later change in
     * the base directory is not picked up.
     */
    public static final String VIDEO_CAPTURE_DIR = PhoneFolderManager.getWeiChatDir() + "video/capture";
    public static final String VIDEO_RECORD_DIR = PhoneFolderManager.getWeiChatDir() + "/video/record";

    /**
     * These are key names only; this class stores no values under them.
     */
    public static final String KEY_VIDEO_BIT_RATE = "key_video_bit_rate";
    public static final String KEY_VIDEO_FRAME_RATE = "key_video_frame_rate";
    public static final String KEY_RECORD_DURATION = "key_record_duration";

    public static final String KEY_RECORD_AUDIO_BITRATE = "key_record_audio_bitrate";
    public static final String KEY_RECORD_AUDIO_SAMPLE_RATE = "key_record_audio_sample_rate";
    public static final String KEY_RECORD_WIDTH = "key_record_width";
    public static final String KEY_RECORD_HEIGHT = "key_record_height";
    public static final String KEY_RECORD_USE_HARDWARE_ENCODER = "key_record_use_hardware_encoder";
}
