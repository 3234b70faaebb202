/*
 * Callbacks for a chat photo upload: success with its message, or failure.
 */
package com.brirevan.watch.view.weichat.iview;

import com.brirevan.watch.view.weichat.bean.PhotoMsg;

/**
 * 聊天图片上传代理接口
 */
public interface IChatPhotoUpload extends IView {

    void uploadSuccess(PhotoMsg photoMsg);

    void uploadFailure();

}
