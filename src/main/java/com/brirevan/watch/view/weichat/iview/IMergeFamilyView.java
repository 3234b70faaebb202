/*
 * Callbacks for merging family circles: the result with the member count, the sending dialog id
 * and the title.
 */
package com.brirevan.watch.view.weichat.iview;

public interface IMergeFamilyView extends IView {

    /**
     * 响应合并家庭圈结果
     */
    void onMergeFamily(boolean isOk, int currentMemberCount);

    /**
     * 获取发送信息时的对话ID
     */
    Long getDialogIdWhenSendMsg();

    /**
     * 刷新标题
     */
    void refreshTitle(String title);

}
