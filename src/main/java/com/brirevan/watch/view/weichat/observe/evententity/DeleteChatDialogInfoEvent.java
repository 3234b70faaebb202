/*
 * Wraps one ChatDialogInfo for a delete-dialog event; the constructor sets it, the setter can
 * replace it, and toString prints it under the label data.
 */
package com.brirevan.watch.view.weichat.observe.evententity;

import com.brirevan.watch.dao.dialog.ChatDialogInfo;

/****************
 * 删除整个微聊对话
 *
 */
public class DeleteChatDialogInfoEvent {
    private ChatDialogInfo chatDialogInfo;

    public DeleteChatDialogInfoEvent(ChatDialogInfo chatDialogInfo) {
        this.chatDialogInfo = chatDialogInfo;
    }

    public ChatDialogInfo getChatDialogInfo() {
        return chatDialogInfo;
    }

    public void setChatDialogInfo(ChatDialogInfo chatDialogInfo) {
        this.chatDialogInfo = chatDialogInfo;
    }

    @Override
    public String toString() {
        return "DeleteChatDialogInfoEvent{" +
                "data=" + chatDialogInfo +
                '}';
    }
}
