/*
 * Static helpers for the chat module; the private constructor means nothing is instantiated. They
 * map between watch ids, watch IM account ids (which are also single-chat dialog ids) and family
 * dialog ids. These lookups try the phone–watch relation from AccountInfoApi first and fall back
 * to stored dialog data. Other helpers sort pushed messages, rebuild dialog-list entries from the
 * last stored message, measure text with Chinese counted double, and prefer local files over urls
 * for emoji and photos. handleDialogMsg and insertExistMsgInfo both resolve the watch's family
 * dialog through getDialogIdByWatchId to find the sender's ChatMember.
 */
package com.brirevan.watch.view.weichat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.util.ImageLoader;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.common.widget.photoview.PhotoDraweeView;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.dialog.ChatDialogInfo;
import com.brirevan.watch.dao.dialog.ChatLocalFileDesc;
import com.brirevan.watch.dao.dialog.ChatYellowFile;
import com.brirevan.watch.dao.dialog.Dialog;
import com.brirevan.watch.dao.dialog.DialogAccount;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.service.weichat.impl.ChatDialogInfoServeImpl;
import com.brirevan.watch.service.weichat.impl.ChatFileDescServiceImpl;
import com.brirevan.watch.service.weichat.impl.ChatYellowFileServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.bean.ChatDialogListWatchInfo;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.PhotoMsg;
import com.brirevan.watch.view.weichat.bean.YellowInformationMsgRes;
import com.brirevan.watch.view.weichat.business.EmojiUtil;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ChatMsgCommandManager;
import com.brirevan.watch.view.weichat.observe.ChatModuleObserverManager;

import java.io.File;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;

/**
 * 微聊模块的公共处理：会话id与手表、IM账号之间的对应，推送消息的分拣，会话列表条目的组装，
 * 成员名称、文字长度、图片和表情的加载路径
 */
public class WeiChatHandler {

    private static final String TAG = "WeiChatHandler";

    /** 投诉入口会话的会话id，不写入会话成员 */
    public static final long FEEDBACK_DIALOG_ID = 110L;

    /** 聊天合并功能的模块开关 */
    private static final int MODULE_MERGE_CHAT = 16;

    /** 已读回执的消息内容类型 */
    private static final int CONTENT_TYPE_READ_RECEIPT = 1001;

    /** 语音消息的消息类型 */
    private static final int MSG_TYPE_VOICE = 2;

    /** 文字按字节计算时的默认上限，中文算两个 */
    private static final int DEFAULT_TEXT_MAX_LENGTH = 140;

    private WeiChatHandler() {
    }

    /* ---------------------------- 推送消息 ---------------------------- */

    /**
     * Whether a pushed IM message belongs to the chat: a voice message, or a message (or read
     * receipt) of a bound watch's single chat (the dialog is the watch's IM account) or family
     * chat.
     */
    public static boolean handleChatPushMessage(PushMessage pushMessage) {
        if (pushMessage == null) {
            return false;
        }
        // Voice messages are accepted before any dialog lookup, so they count as chat whatever
        // their dialog id.
        if (pushMessage.getMsgType() == MSG_TYPE_VOICE) {
            return true;
        }
        Context context = BuildConfigApi.getApplicationContext();
        long dialogId = pushMessage.getDialogId();
        // A dialog id counts when it maps to a watch either as an IM account or as a family
        // dialog; an id matching neither returns false. Read receipts take this same path, and
        // isReadReceipt separates them afterwards.
        if (isSingleChatDialog(context, dialogId) || isFamilyChatDialog(context, dialogId)) {
            LogUtil.d(TAG, "chat push message, dialogId:" + dialogId + " contentType:" + pushMessage.getContentType());
            return true;
        }
        return false;
    }

    /**
     * A single chat's dialog is the IM account of a bound watch.
     */
    public static boolean isSingleChatDialog(Context context, long dialogId) {
        // A null or empty watch id from the lookup means the id is not a bound watch's IM account.
        return !TextUtils.isEmpty(AccountInfoApi.getWatchIdByWatchImAccountId(context, dialogId));
    }

    /**
     * A family chat's dialog is the family chat dialog of a bound watch.
     */
    public static boolean isFamilyChatDialog(Context context, long dialogId) {
        return !TextUtils.isEmpty(AccountInfoApi.getWatchIdByDialogId(context, dialogId, null));
    }

    /**
     * Whether a pushed message is a read receipt of the chat.
     */
    public static boolean isReadReceipt(PushMessage pushMessage) {
        // Unlike handleChatPushMessage, this has no null check, so the caller must pass a non-null
        // message.
        return pushMessage.getContentType() == CONTENT_TYPE_READ_RECEIPT;
    }

    /**
     * Push 150: the watch cleared its chat cache; the local messages of the watch's dialogs are
     * cleared and the open chat list is emptied.
     */
    public static void handleWeiChatCacheMessage(Context context, ImMessage message) {
        if (message == null || TextUtils.isEmpty(message.getWatchId())) {
            LogUtil.w(TAG, "handleWeiChatCacheMessage message or watchId is null:" + message);
            return;
        }
        String watchId = message.getWatchId();
        // Either lookup may return null for an unknown watch, and each dialog's messages are
        // deleted only when its id was found.
        Long familyDialogId = getDialogIdByWatchId(context, watchId);
        Long singleDialogId = getWatchImAccountId(context, watchId);
        if (familyDialogId != null) {
            DialogMsgServiceImpl.getInstance(context).deleteByDialogId(familyDialogId, DialogMsg.ChatType.GROUP_CHAT);
        }
        if (singleDialogId != null) {
            DialogMsgServiceImpl.getInstance(context).deleteByDialogId(singleDialogId, DialogMsg.ChatType.SINGLE_CHAT);
        }
        // Observers are keyed by watch id here and are notified only after both deletions, so a
        // listener that reloads finds the messages gone.
        ChatModuleObserverManager.getInstance().notifyObservers(watchId, 7);
    }

    /**
     * Push 151: the members of a watch's family chat changed; the family data is fetched again
     * and the open chat is told.
     */
    public static void handleWeiChatInfoMessage(Context context, ImMessage message) {
        if (message == null || TextUtils.isEmpty(message.getWatchId())) {
            LogUtil.w(TAG, "handleWeiChatInfoMessage message or watchId is null:" + message);
            return;
        }
        // The fetch is asynchronous. Observers hear about it only when the pair's first value is
        // true, keyed by the dialog id in its second value. Errors are only logged.
        DialogAccountServiceImpl.getInstance(context).getDialogAccountAsync(message.getWatchId())
                .subscribe(new Subscriber<Pair<Boolean, Long>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(Pair<Boolean, Long> result) {
                        if (result.first) {
                            ChatModuleObserverManager.getInstance().notifyObservers(result.second, 4);
                        }
                    }
                });
    }

    /**
     * Push 450: files the server judged illegal. Each key is recorded, and a message already
     * holding that file is deleted; a message that arrives later is deleted when it is received.
     */
    public static void deleteYellowInformation(YellowInformationMsgRes res) {
        if (res == null || ListUtil.isEmpty(res.getKeys())) {
            LogUtil.w(TAG, "yellow information is empty:" + res);
            return;
        }
        for (String key : res.getKeys()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // The key is stored even when no local message holds the file yet, which is what lets
            // a message arriving later be matched and deleted.
            ChatYellowFile yellowFile = new ChatYellowFile();
            yellowFile.setKey(key);
            ChatYellowFileServiceImpl.getInstance().insert(yellowFile);
            List<ChatLocalFileDesc> fileDescs = ChatFileDescServiceImpl.getInstance().queryByKey(key);
            if (ListUtil.isEmpty(fileDescs)) {
                continue;
            }
            for (ChatLocalFileDesc fileDesc : fileDescs) {
                // A key may be held by several local files, and the message of each one is
                // deleted.
                ChatMsgCommandManager.getInstance().deleteYellowMsgByKey(fileDesc.getMsgId(), key);
            }
        }
    }

    /**
     * Fetches the dialogs of all watches again, for example after a watch is unbound.
     */
    public static void refreshWatchDialogs(Context context) {
        DialogAccountServiceImpl.getInstance(context).getAllDialogAccountAsync()
                .subscribe(new Subscriber<List<ChatDialogInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(List<ChatDialogInfo> chatDialogInfos) {
                        // The result is only logged here, so any effect of the refresh comes from
                        // the fetch call itself.
                        LogUtil.d(TAG, "refreshWatchDialogs:" + (chatDialogInfos == null ? 0 : chatDialogInfos.size()));
                    }
                });
    }

    /* ---------------------------- 会话列表 ---------------------------- */

    /**
     * Merges a dialog from the server into the stored one: the stored row (and its id) is kept,
     * the server's watches replace the stored ones but keep their local sync flags, and the head
     * and last message are taken when the server gives them.
     */
    public static ChatDialogInfo mergeWatchSyncState(ChatDialogInfo newInfo, ChatDialogInfo oldInfo) {
        // With no stored entry, the server entry is returned as it is, including its own sync
        // flags.
        if (oldInfo == null) {
            return newInfo;
        }
        List<ChatDialogListWatchInfo> newWatches = parseWatchInfos(newInfo.getWatchIds());
        List<ChatDialogListWatchInfo> oldWatches = parseWatchInfos(oldInfo.getWatchIds());
        if (newWatches != null) {
            for (ChatDialogListWatchInfo newWatch : newWatches) {
                // When the stored entry has no watches, the server list keeps its own hadSync
                // values.
                if (oldWatches == null) {
                    break;
                }
                for (ChatDialogListWatchInfo oldWatch : oldWatches) {
                    // Watches are matched by id, and a server watch with a null id or no stored
                    // match keeps the server's flag. Example: stored [A hadSync=true] and server
                    // [A false, B false] merge to [A true, B false].
                    if (newWatch.getWatchId() != null && newWatch.getWatchId().equals(oldWatch.getWatchId())) {
                        newWatch.setHadSync(oldWatch.isHadSync());
                        break;
                    }
                }
            }
            // Written back only when the server gave watches, so an empty server list leaves the
            // stored watches untouched.
            oldInfo.setWatchIds(JSONUtil.toJSON(newWatches));
        }
        if (!TextUtils.isEmpty(newInfo.getDialogHeadPath())) {
            oldInfo.setDialogHeadPath(newInfo.getDialogHeadPath());
        }
        if (!TextUtils.isEmpty(newInfo.getLastMsgContent())) {
            oldInfo.setLastMsgContent(newInfo.getLastMsgContent());
            oldInfo.setMsgId(newInfo.getMsgId());
            // Content and msgId are always replaced, but the time never moves backwards. Stored
            // 2000 and server 1500 keep 2000.
            oldInfo.setUpdateTime(Math.max(oldInfo.getUpdateTime(), newInfo.getUpdateTime()));
        }
        // Chat type and sort order are always taken from the server.
        oldInfo.setChatType(newInfo.getChatType());
        oldInfo.setSortIndex(newInfo.getSortIndex());
        return oldInfo;
    }

    private static List<ChatDialogListWatchInfo> parseWatchInfos(String watchIds) {
        if (TextUtils.isEmpty(watchIds)) {
            // Null stands for "no watches" for both callers in mergeWatchSyncState.
            return null;
        }
        return JSONUtil.toCollection(watchIds, List.class, ChatDialogListWatchInfo.class);
    }

    /**
     * Fills a dialog entry with the last message stored for it: its summary, id and time.
     */
    public static ChatDialogInfo insertExistMsgInfo(ChatDialogInfo chatDialogInfo, Context context, String watchId) {
        if (chatDialogInfo == null || chatDialogInfo.getDialogId() == null) {
            return chatDialogInfo;
        }
        // The last message is looked up by both dialog id and chat type.
        DialogMsg lastMsg = DialogMsgServiceImpl.getInstance(context)
                .queryLastMsg(chatDialogInfo.getDialogId(), chatDialogInfo.getChatType());
        if (lastMsg == null) {
            return chatDialogInfo;
        }
        // If the message cannot be converted, the entry is returned unchanged.
        ChatMsg chatMsg = ChatMsgCommandManager.getInstance().toChatMsg(lastMsg);
        if (chatMsg == null) {
            return chatDialogInfo;
        }
        boolean isSingle = chatDialogInfo.getChatType() == DialogMsg.ChatType.SINGLE_CHAT;
        // The sender is looked up among the members of the watch's family dialog, even when the
        // entry is a single chat.
        ChatMember member = DialogAccountServiceImpl.getInstance(context)
                .getChatMember(getDialogIdByWatchId(context, watchId), chatMsg.getImAccountId(), watchId);
        String content = ChatMsgCommandManager.getInstance().concatChatLastMsgContent(context, chatMsg, member, isSingle);
        chatDialogInfo.setLastMsgContent(content);
        chatDialogInfo.setMsgId(chatMsg.getMsgId());
        // Without a create time, the entry keeps its previous update time.
        if (chatMsg.getCreateTime() != null) {
            chatDialogInfo.setUpdateTime(chatMsg.getCreateTime());
        }
        return chatDialogInfo;
    }

    /**
     * The entry of the complaint / feedback dialog shown at the end of the dialog list.
     */
    public static ChatDialogInfo initFeedbackEntranceDialog(Context context) {
        // Built fresh on each call. The fixed FEEDBACK_DIALOG_ID is what lets other code recognise
        // this entry.
        ChatDialogInfo feedbackInfo = new ChatDialogInfo();
        feedbackInfo.setMobileId(AccountInfoApi.getMobileId(context));
        feedbackInfo.setDialogId(FEEDBACK_DIALOG_ID);
        feedbackInfo.setChatType(2);
        feedbackInfo.setLastMsgContent(context.getString(R.string.chat_feedback_entrance_hint));
        feedbackInfo.setCanUse(true);
        feedbackInfo.setDelete(false);
        return feedbackInfo;
    }

    /**
     * A message of a dialog changed (added, read or deleted): the dialog entry takes the summary
     * of the dialog's last message.
     */
    public static void handleDialogMsg(Context context, DialogMsg dialogMsg) {
        if (dialogMsg == null || dialogMsg.getDialogId() == null) {
            return;
        }
        String mobileId = AccountInfoApi.getMobileId(context);
        DialogMsg lastMsg = DialogMsgServiceImpl.getInstance(context)
                .queryLastMsg(dialogMsg.getDialogId(), dialogMsg.getChatType());
        ChatDialogInfoServeImpl chatDialogInfoServe = new ChatDialogInfoServeImpl(context);
        // When no message is left, for example after the last one is deleted, the entry is cleared
        // to empty content and msgId and stamped with the current time.
        if (lastMsg == null) {
            chatDialogInfoServe.updateLastMsgContent(mobileId, dialogMsg.getDialogId(), dialogMsg.getChatType(),
                    "", System.currentTimeMillis(), "");
            return;
        }
        ChatMsg chatMsg = ChatMsgCommandManager.getInstance().toChatMsg(lastMsg);
        // If the last message cannot be converted, the stored entry is left as it was.
        if (chatMsg == null) {
            return;
        }
        boolean isSingle = dialogMsg.getChatType() == DialogMsg.ChatType.SINGLE_CHAT;
        // The watch is resolved the same way as in push sorting: through the IM account for a
        // single chat, otherwise through the family dialog.
        String watchId = isSingle
                ? AccountInfoApi.getWatchIdByWatchImAccountId(context, dialogMsg.getDialogId())
                : AccountInfoApi.getWatchIdByDialogId(context, dialogMsg.getDialogId(), null);
        ChatMember member = DialogAccountServiceImpl.getInstance(context)
                .getChatMember(getDialogIdByWatchId(context, watchId), chatMsg.getImAccountId(), watchId);
        String content = ChatMsgCommandManager.getInstance().concatChatLastMsgContent(context, chatMsg, member, isSingle);
        // Unlike insertExistMsgInfo, a missing create time falls back to the current time instead
        // of keeping the old one.
        long updateTime = chatMsg.getCreateTime() == null ? System.currentTimeMillis() : chatMsg.getCreateTime();
        chatDialogInfoServe.updateLastMsgContent(mobileId, dialogMsg.getDialogId(), dialogMsg.getChatType(),
                content, updateTime, chatMsg.getMsgId());
    }

    /* ---------------------------- 会话id ---------------------------- */

    /**
     * The family chat dialog of a watch: from the phone's relation to the watch, else from the
     * stored family members.
     */
    public static Long getDialogIdByWatchId(Context context, String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(context,
                AccountInfoApi.getMobileId(context), watchId);
        if (mobileWatch != null) {
            ImAccountInfo imAccountInfo = mobileWatch.getDialogIds();
            // A zero id is treated as absent, like null, and the lookup falls back to the stored
            // family members.
            if (imAccountInfo != null && imAccountInfo.getFamilyChatDialogId() != null
                    && imAccountInfo.getFamilyChatDialogId() != 0) {
                return imAccountInfo.getFamilyChatDialogId();
            }
        }
        return DialogAccountServiceImpl.getInstance(context).queryFamilyDialogId(watchId);
    }

    /**
     * The IM account of a watch, which is also the dialog of its single chat.
     */
    public static Long getImAccountIdOfWatch(WatchAccount watchAccount) {
        if (watchAccount == null) {
            return null;
        }
        // The watch's own JSON is used first. If it has no IM account id, the phone–watch
        // relation's dialog ids are used instead.
        ImAccountInfo imAccountInfo = JSONUtil.fromJSON(watchAccount.getImAccountInfo(), ImAccountInfo.class);
        if (imAccountInfo != null && imAccountInfo.getImAccountId() != null) {
            return imAccountInfo.getImAccountId();
        }
        // No context is passed in, so the application context is used for the fallback lookup.
        Context context = BuildConfigApi.getApplicationContext();
        MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(context,
                AccountInfoApi.getMobileId(context), watchAccount.getWatchId());
        if (mobileWatch != null && mobileWatch.getDialogIds() != null) {
            return mobileWatch.getDialogIds().getImAccountId();
        }
        return null;
    }

    public static Long getWatchImAccountId(Context context, String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        // A null watch from the lookup passes through getImAccountIdOfWatch's null check and
        // yields null.
        return getImAccountIdOfWatch(AccountInfoApi.getWatchByWatchId(context, watchId));
    }

    /**
     * The IM account of the watch of the open chat (or the current watch).
     */
    public static Long getCurrentWatchImAccountId(Context context) {
        // The watch id comes from the open chat's cache; an empty id gives null.
        String watchId = ChattingCacheManager.getInstance().getWatchId();
        return getWatchImAccountId(context, watchId);
    }

    /**
     * The title of a family dialog, or the default family chat title.
     */
    public static String getDialogTitle(Context context, Long dialogId) {
        Dialog dialog = DialogServiceImpl.getInstance(context).findDialog(dialogId);
        // A missing dialog and a blank title both fall back to the default family chat title.
        if (dialog == null || TextUtils.isEmpty(dialog.getTitle())) {
            return context.getString(R.string.family_chat);
        }
        return dialog.getTitle();
    }

    /* ---------------------------- 功能开关 ---------------------------- */

    /**
     * Whether the watch may join a merged family chat: its merge module switch is shown.
     */
    public static boolean isMergeActivityFunOpen(WatchAccount watchAccount, Context context) {
        if (watchAccount == null) {
            return false;
        }
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(MODULE_MERGE_CHAT, watchAccount, context);
        // Only a display state equal to Visible counts; a missing switch or a null display gives
        // false.
        return moduleSwitch != null && moduleSwitch.getDisplay() != null && moduleSwitch.getDisplay() == ModuleSwitchConstant.State.ModuleSwitch_Visible;
    }

    /**
     * Whether the watch has a single chat; an entry that has one can be used.
     */
    public static boolean isSingleModuleSwitchOpen(Context context, WatchAccount watchAccount,
                                                   ChatDialogInfo chatDialogInfo, boolean isFirstOpen) {
        // A supported watch also marks the given entry usable. An unsupported one returns false
        // and leaves the entry's flag as it was.
        if (watchAccount == null || FunSupportUtil.isNotSupportSingleChat(watchAccount)) {
            return false;
        }
        if (chatDialogInfo != null) {
            chatDialogInfo.setCanUse(true);
        }
        return true;
    }

    public static boolean isWatchInDialogAccounts(List<DialogAccount> dialogAccounts, String watchId) {
        if (ListUtil.isEmpty(dialogAccounts) || TextUtils.isEmpty(watchId)) {
            return false;
        }
        for (DialogAccount dialogAccount : dialogAccounts) {
            // Accounts are matched by accountId equal to the watch id, and null entries are
            // skipped.
            if (dialogAccount != null && watchId.equals(dialogAccount.getAccountId())) {
                return true;
            }
        }
        return false;
    }

    /* ---------------------------- 成员名称 ---------------------------- */

    /**
     * The member's name, or the default name of a watch or a family member.
     */
    public static String getMemberDisplayName(Context context, ChatMember member, boolean isSingleChat) {
        if (member == null) {
            return context.getString(R.string.user_default_name);
        }
        if (!TextUtils.isEmpty(member.getName())) {
            return member.getName();
        }
        // Account type 1 gets the watch default name; every other type gets the user default name.
        return context.getString(member.getAccountType() == 1 ? R.string.watch_default_name : R.string.user_default_name);
    }

    /**
     * The sender's name, or "" for this phone's own messages.
     */
    public static String getMemberDisplayNameOrEmpty(Context context, boolean isCurrentAccount, ChatMember member,
                                                     boolean isSingleChat) {
        // Messages from this phone get an empty name, so no sender label is shown for them.
        if (isCurrentAccount) {
            return "";
        }
        return getMemberDisplayName(context, member, isSingleChat);
    }

    /* ---------------------------- 文字 ---------------------------- */

    /**
     * The longest text the dialog's watches accept (Chinese characters count two): the family
     * dialog's limit, or 140.
     */
    public static int getMaxTextLength(Context context, boolean isSingleChat) {
        ChattingCacheManager cacheManager = ChattingCacheManager.getInstance();
        if (isSingleChat) {
            WatchAccount watchAccount = cacheManager.getCurrentWatchAccount(context);
            // A single chat allows 280 when the open chat's watch supports long text, and 140
            // otherwise.
            return watchAccount != null && FunSupportUtil.isSupportLongTextMsg(watchAccount)
                    ? DEFAULT_TEXT_MAX_LENGTH * 2 : DEFAULT_TEXT_MAX_LENGTH;
        }
        Dialog dialog = DialogServiceImpl.getInstance(context).findDialog(cacheManager.getCurrentDialogId());
        // A group chat uses the open dialog's byte limit; a missing dialog or a limit of 0 or
        // below gives 140.
        if (dialog == null || dialog.getTextMaxByte() <= 0) {
            return DEFAULT_TEXT_MAX_LENGTH;
        }
        return dialog.getTextMaxByte();
    }

    /**
     * Number of Chinese characters (CJK ideographs and CJK punctuation) in the text.
     */
    public static int countChineseChars(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        // Counts UTF-16 chars, so a CJK character stored as a surrogate pair falls in a surrogate
        // block and is not counted.
        for (int i = 0; i < text.length(); i++) {
            if (isChineseChar(text.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    /**
     * The longest head of the text whose length, Chinese characters counted twice, is at most
     * maxLength.
     */
    public static String substringByLength(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        int length = 0;
        int end = 0;
        // Greedy, stopping at the first char that would overflow. "ab中文" with max 4 gives a=1,
        // b=2, 中=4, then 文 would reach 6, so the result is "ab中"; with max 3 it is "ab". A max of
        // 0 or below gives "".
        while (end < text.length()) {
            int charLength = isChineseChar(text.charAt(end)) ? 2 : 1;
            if (length + charLength > maxLength) {
                break;
            }
            length += charLength;
            end++;
        }
        return text.substring(0, end);
    }

    private static boolean isChineseChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        // The whole fullwidth-forms block and CJK punctuation count as Chinese, so fullwidth
        // letters and '，' are also counted double.
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * Whether the app shows Chinese (simplified or traditional).
     */
    public static boolean isChineseLanguage() {
        String language = SystemLanguageUtil.getFinalLanguage(BuildConfigApi.getApplicationContext());
        // Lowercased with Locale.ROOT so every casing of any "zh" tag matches, for both scripts
        // and all regions.
        return language != null && language.toLowerCase(Locale.ROOT).startsWith("zh");
    }

    /* ---------------------------- 图片、表情、文件 ---------------------------- */

    /**
     * A server emoji: the file in the downloaded package of the watch model when it is there,
     * else its url.
     */
    public static String getEmojiLoadPath(String url, String code, String innerModel) {
        // A local file is tried only when both the code and the model are given; otherwise the url
        // is returned, even if it is null or empty.
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(innerModel)) {
            String uuid = EmojiUtil.getExpressionUuidByWatchModel(innerModel);
            String prefix = EmojiUtil.getEmojiLoadPathPrefix(uuid);
            if (!TextUtils.isEmpty(prefix)) {
                // The code is appended directly to the prefix, and only an existing regular file
                // is used.
                File file = new File(prefix + code);
                if (file.isFile()) {
                    return ImageLoader.getLocalFileLoadPath(file.getAbsolutePath());
                }
            }
        }
        return url;
    }

    /**
     * The photo's local file when it is there (own messages), else its download url.
     */
    public static String getPhotoUrl(PhotoMsg photoMsg) {
        if (photoMsg == null) {
            return "";
        }
        String localPath = photoMsg.getLocalPhotoPath();
        if (!TextUtils.isEmpty(localPath) && new File(localPath).isFile()) {
            // The local path is returned as a plain path, unlike getEmojiLoadPath, which wraps its
            // local file through ImageLoader.
            return localPath;
        }
        return MsgUtil.getResourceDownloadUrl(photoMsg.getSource());
    }

    public static void bindPhotoDraweeView(Activity activity, String url, PhotoDraweeView photoView) {
        // Skipped for a finishing activity or an empty url, so no load starts for a screen that is
        // closing.
        if (activity == null || activity.isFinishing() || photoView == null || TextUtils.isEmpty(url)) {
            return;
        }
        FrescoUtil.with(photoView).load(url);
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Returns false for an empty path, a directory, a missing file or a failed delete; delete
        // is only tried on a regular file.
        return file.isFile() && file.delete();
    }
}
