package com.brirevan.component.api.weichat;

/**
 * @desc 聊天表情模块全局常量
 */
public class ChatEmojiConstants {

    /**
     * 内置表情集合资源名，简体中文表情
     */
    public static final String INTERNALLY_EMOJI_FILE_INLAND_CHINA = "emoji_base_inland_china";

    /**
     * 内置表情集合资源名，繁体中文表情
     */
    public static final String INTERNALLY_EMOJI_FILE_TRADITIONAL = "emoji_base_traditional";

}
