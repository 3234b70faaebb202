/*
 * Declares account membership of chat dialogs, keyed mostly by a Long dialog id. It covers listing
 * a dialog's accounts, watch ids, chat members and watch family, resolving a watch's family
 * dialog, clearing a cached record, existence checks and deletions. Several lookups come in a
 * blocking form and an Observable form, such as getWatchIds and getWatchIdsAsync, or
 * isHaveDialogAccount and isHaveDialogAccountAsync.
 */
package com.brirevan.watch.service.weichat;

import android.util.Pair;

import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.dao.dialog.ChatDialogInfo;
import com.brirevan.watch.dao.dialog.DialogAccount;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.WatchFamily;

import java.util.List;

import rx.Observable;

public interface DialogAccountService {
    /**
     * Callback pair that reports either a boolean success flag or a CodeWapper on failure.
     */
    interface DialogAccountCallback {
        void onSuccess(boolean isSuccess);

        void onFailed(CodeWapper codeWapper);
    }

    List<DialogAccount> getDialogAccounts(Long dialogId);

    Observable<List<String>> getWatchIdsAsync(Long dialogId);

    Observable<List<DialogAccount>> getDialogAccountsAsync(Long dialogId);

    List<String> getWatchIds(Long dialogId);

    ChatMember getChatMember(Long dialogId, Long accountId, String watchId);

    List<ChatMember> getChatMembers(Long dialogId);

    List<WatchFamily> getWatchFamily(Long dialogId);

    Observable<Pair<Boolean, Long>> getDialogAccountAsync(String watchId);

    /**
     * Overload taking an int type. The overload below takes no argument, and both emit
     * ChatDialogInfo lists.
     */
    Observable<List<ChatDialogInfo>> getAllDialogAccountAsync(int type);

    Observable<List<ChatDialogInfo>> getAllDialogAccountAsync();

    Long queryFamilyDialogId(String watchId);

    DialogAccount queryWatchDialogAccount(Long dialogId);

    void clearDialogAccountCacheRecord(Long dialogId);

    Observable<Boolean> isHaveDialogAccountAsync(Long dialogId);

    boolean isHaveDialogAccount(Long dialogId);

    boolean deleteDialogAccount(Long dialogId, Long accountId);

    boolean deleteByDialogId(Long dialogId);

    /**
     * Deletes by account id and watch id instead of by dialog and account id.
     */
    boolean deleteDialogAccount(String accountId, String watchId);
}
