package com.brirevan.watch.view.weichat.iview;

/**
 * 发送消息的界面：提供输入的文字和当前会话
 */
public interface ISendMsgView extends IView {

    /**
     * 发送消息时所在的会话id
     */
    Long getDialogIdWhenSendMsg();

    /**
     * 当前是否是单聊
     */
    boolean isSingleChatMode();

    /**
     * 输入框中的文字
     */
    String getInputText();

    /**
     * 把文字写回输入框
     */
    void refreshInputText(String text, boolean needTrim);

    /**
     * 发送后清空输入框
     */
    void resetInput();
}
