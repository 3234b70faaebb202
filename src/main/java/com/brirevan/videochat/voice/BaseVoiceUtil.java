package com.brirevan.videochat.voice;

/**
 * 声音切换工具类
 */

public class BaseVoiceUtil {

}
