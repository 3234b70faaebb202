/*
 * Contract a bug feedback screen implements for its presenter. The presenter reads the
 * description, the selected images and the log file choice, reports an empty or too short
 * description, shows and hides a loading dialog, and reports the upload outcome or shows a network
 * hint.
 */
package com.brirevan.watch.view.weichat.iview;

import java.util.List;

public interface IBugFeedbackView extends IView {

    /**
     * 获取描述框中内容字数
     */
    int getDescContentLength();

    /**
     * 获取是否需要发送日志文件
     */
    boolean isSendLogFile();

    /**
     * 获取选中图片
     */
    List<String> getSelectImages();

    /**
     * 获取描述文本内容
     */
    String getDescContent();

    /**
     * 显示加载对话框
     */
    void showLoadingDialog();

    /**
     *  关闭加载对话框
     */
    void dismissLoadingDialog();

    /**
     *  描述为空
     */
    void onContentLengthEmpty();

    /**
     *  描述过短
     */
    void onContentLengthShort();

    /**
     * 上传数据至服务端失败
     */
    void onFailure();

    /**
     * 上传数据至服务端成功
     */
    void onSuccess();

    /**
     * 显示网络提示对话框
     */
    void showNetworkHintDialog();

    /**
     * 获取已关闭反馈的前缀
     */
    String getClosedFeedbackPrefix();
}
