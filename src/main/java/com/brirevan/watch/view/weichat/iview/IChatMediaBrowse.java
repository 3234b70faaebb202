package com.brirevan.watch.view.weichat.iview;

import com.brirevan.watch.view.weichat.bean.ChatMsg;

import java.util.List;

/**
 * 用于图片效果的查看
 */
public interface IChatMediaBrowse extends IView {

    /**
     * 获取当前对话的信息
     */
    Long getCurrentDialogId();

    /**
     * 添加Item
     */
    void onAddItem(List<ChatMsg> chatMsgList);

    /**
     * 添加Item
     */
    void onAddItem(ChatMsg chatMsg);

    /**
     * 保存图片到手机成功
     */
    void savePhotoSuccess(ChatMsg msg);

    /**
     * 保存图片到手机失败
     */
    void savePhotoFail(ChatMsg msg);

    /**
     * 开始保存视频
     */
    void startSaveVideo(ChatMsg msg);

}
