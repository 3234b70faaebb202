/*
 * Local store for chat dialogs keyed by a Long dialog id, where most operations come both as a
 * synchronous call and as an Async one returning an Observable of the same result.
 */
package com.brirevan.watch.service.weichat;

import com.brirevan.watch.dao.dialog.Dialog;

import rx.Observable;

/**
 * 微聊会话
 */
public interface DialogService {

    Dialog findDialog(Long dialogId);

    Observable<Dialog> findDialogAsync(Long dialogId);

    boolean insertDialog(Dialog dialog);

    Observable<Boolean> insertDialogAsync(Dialog dialog);

    /**
     * 本地没有该会话时创建
     */
    boolean createDialog(Long dialogId);

    Observable<Boolean> createDialogAsync(Long dialogId);

    boolean updateDialog(Dialog dialog);

    Observable<Boolean> updateDialogAsync(Dialog dialog);

    /**
     * 是否为家庭群聊会话
     */
    boolean isWeiChatDialog(Long dialogId);

    /**
     * 清除家长账户与手表的会话
     */
    boolean clearDialog(String mobileId, String watchId);

    /**
     * Async twin of clearDialog, addressed by mobile and watch ids rather than a dialog id.
     */
    Observable<Boolean> clearDialogAsync(String mobileId, String watchId);
}
