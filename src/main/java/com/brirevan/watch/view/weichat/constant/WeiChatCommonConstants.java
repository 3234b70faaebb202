/*
 * Holds a shared action-name string for the chat dialog entrance.
 */
package com.brirevan.watch.view.weichat.constant;

public class WeiChatCommonConstants {

    /** 初始化聊天会话入口的动作名 */
    public static final String ACTION_NAME_INIT_CHAT_DIALOG_ENTRANCE = "action_name_init_chat_dialog_entrance";
}
