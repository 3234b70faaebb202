package com.brirevan.watch.view.weichat.manager.videoplay;

import com.brirevan.data.phone.file.PhoneFolderManager;

/**
 * 视频播放参数常量
 */
public class VideoPlayParamConstant {

    /** 解码方式：0 软解，1 硬解，2 自动 */
    public static final int DECODE_TYPE = 2;

    /** 播放文件目录 */
    public static final String VIDEO_PLAY_DIR = PhoneFolderManager.getWeiChatDir() + "/video/play";

    /** 收到的视频播放后缓存在此目录 */
    public static final String VIDEO_CACHE_DIR = VIDEO_PLAY_DIR + "/cache/";
}
