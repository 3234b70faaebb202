/*
 * Path fragments for chat files: the relative ones build on "/weichat", giving "/weichat/voice"
 * and "/weichat/emoji", while CHAT_ROOT and CHAT_VOICE are absolute directories ending in a
 * separator.
 */
package com.brirevan.data.phone.file.weiChat;

/**
 * <p> 个人文件夹内weichat文件夹内部图片文件类型
 *
 */
public class WeiChatFilePath {
    public static final String weichat_file = "/weichat";
    public static final String weichat_voice_file = weichat_file + "/voice";//语音
    public static final String weichat_emoji_file = weichat_file + "/emoji";//emoji
    public static final String CHAT_ROOT = "/xtcdata/telwatch/weichat/";
    public static final String CHAT_VOICE = "/xtcdata/telwatch/weichat/voice/";
}
