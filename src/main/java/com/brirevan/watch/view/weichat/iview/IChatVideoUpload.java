/*
 * Callbacks for a chat video upload result, plus whether the chat is single.
 */
package com.brirevan.watch.view.weichat.iview;

import com.brirevan.watch.view.weichat.bean.VideoMsg;

/**
 * 聊天视频上传代理接口
 */
public interface IChatVideoUpload extends IView {

    void uploadSuccess(VideoMsg videoMsg);

    void uploadFailure();

    boolean isSingleChat();

}
