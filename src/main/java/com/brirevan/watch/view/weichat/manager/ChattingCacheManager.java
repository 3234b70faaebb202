/*
 * Holds process-wide state for the chat screen now open: its watch id, its dialog id and whether
 * it is a single chat. setChatInfo sets these and reset clears the two ids. When no watch id is
 * stored, getWatchId falls back to the account's current watch, and getWatchDialogId,
 * getCurrentWatchAccount and getCurrentWatchInnerModel build on that result. Watch inner models
 * are cached per dialog id in a concurrent map that reset does not clear. The remaining methods
 * pass straight through to the account, chat and dialog account helpers.
 */
package com.brirevan.watch.view.weichat.manager;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.dialog.DialogAccount;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.weichat.WeiChatHandler;

import java.text.MessageFormat;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>有关当前聊天界面的一些缓存处理</p>
 */
public class ChattingCacheManager {

    /**
     * Holder class: the instance is built when getInstance first loads this class, and only once.
     */
    private static class SingleInstance{
        private static final ChattingCacheManager instance=new ChattingCacheManager();
    }

    private static final String TAG = "ChattingCacheManager";

    /**
     * 聊天记录属于的手表ID
     */
    private String mWatchId;
    /**
     * 当前聊天记录的唯一标识
     */
    private Long currentDialogId;
    private boolean singleChat;

    /**
     * Maps a dialog id to its watch inner model, starting with capacity 2. ConcurrentHashMap
     * rejects null keys, so getWatchInnerModel needs a non-null dialogId.
     */
    private final ConcurrentHashMap<Long,String> innerModelCache=new ConcurrentHashMap<>(2);

    public static ChattingCacheManager getInstance(){
        return SingleInstance.instance;
    }

    private ChattingCacheManager(){
    }

    /**
     * 退出聊天界面时，清除当前聊天的手表ID和对话ID
     */
    public void reset(){
        LogUtil.d(TAG,"quit chat activity, reset all cache data.");
        // singleChat keeps its last value after reset.
        mWatchId = null;
        currentDialogId = null;
    }

    public WatchAccount getWatchByWatchId(Context context,String watchId){
        return AccountInfoApi.getWatchByWatchId(context,watchId);
    }

    public Long getImAccountIdOfWatch(WatchAccount watchAccount){
        return WeiChatHandler.getImAccountIdOfWatch(watchAccount);
    }

    public Long getDialogId(Context context){
        return WeiChatHandler.getCurrentWatchImAccountId(context);
    }

    /**
     * All three values are replaced together. The getters return them until the next setChatInfo,
     * and reset clears the two ids.
     */
    public void setChatInfo(Long mCurrentDialogId,String watchId,boolean isSingleChat){
        this.currentDialogId = mCurrentDialogId;
        this.singleChat = isSingleChat;
        this.mWatchId = watchId;
        LogUtil.d(TAG,MessageFormat.format("current chat info:  mCurrentDialogId-{0}  mCurrentIsSingleChat-{1}  mWatchId-{2}",currentDialogId,singleChat,mWatchId));
    }

    public Long getCurrentDialogId() {
        return currentDialogId;
    }

    public WatchAccount getCurrentWatchAccount(Context context) {
        return AccountInfoApi.getWatchByWatchId(context,getWatchId());
    }

    public boolean isSingleChat() {
        return singleChat;
    }

    /**
     * 获取当前聊天界面的手表ID
     */
    public String getWatchId() {
        // The fallback is not stored, so each call with no stored id queries the account again.
        // For example, after reset this returns the account's current watch id.
        if (TextUtils.isEmpty(mWatchId)){
            String watchId = AccountInfoApi.getCurrentWatchId(BuildConfigApi.getApplicationContext());
            LogUtil.d(TAG, "mWatchId is null,getCurrentCacheWatchId:" + watchId);
            return watchId;
        }else {
            return mWatchId;
        }
    }

    /**
     * 获取当前手表对应的聊天ID
     */
    public Long getWatchDialogId(Context context){
        return getDialogIdByWatchId(context,getWatchId());
    }

    public Long getDialogIdByWatchId(Context context,String watchId){
        return WeiChatHandler.getDialogIdByWatchId(context,watchId);
    }

    /**
     * 判断当前watchId是否属于当前用户
     */
    public boolean isWatchBelongToAccount(Context context,String belongTo) {
        return AccountUtil.isWatchOwnerInList(context,belongTo);
    }

    public Long getAccountId(){
        return AccountUtil.getImAccountId();
    }

    public String getCurrentWatchInnerModel(Context context){
        // Returns null when the resolved watch id matches no watch.
        WatchAccount watch = AccountInfoApi.getWatchByWatchId(context,getWatchId());
        if(watch==null){
            return null;
        }
        return watch.getInnerModel();
    }

    public String getWatchInnerModel(Context context,Long dialogId) {
        // Order of checks: a cached non-empty model is returned at once; otherwise the dialog
        // account and then its watch are loaded.
        String innerModel = innerModelCache.get(dialogId);
        if (!TextUtils.isEmpty(innerModel)){
            return innerModel;
        }else {
            DialogAccount dialogAccount = DialogAccountServiceImpl.getInstance(context).queryWatchDialogAccount(dialogId);
            // No dialog account returns an empty string, while a missing watch below returns null,
            // so callers can tell the two cases apart.
            if (dialogAccount == null){
                return "";
            }else {
                // The dialog account's belongTo value is used as the watch id for the lookup.
                WatchAccount watch = AccountInfoApi.getWatchByWatchId(context,dialogAccount.getBelongTo());
                if(watch==null){
                    return null;
                }else {
                    // Caches the watch's inner model only when it is non-empty.
                    if (!TextUtils.isEmpty(watch.getInnerModel())){
                        innerModelCache.put(dialogId,watch.getInnerModel());
                    }
                    return watch.getInnerModel();
                }
            }
        }
    }
}
