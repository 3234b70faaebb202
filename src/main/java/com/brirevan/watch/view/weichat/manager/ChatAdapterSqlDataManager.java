/*
 * Looks up data for chat list items. It finds a ChatMember for a dialog, account and owner through
 * the dialog account service, and a DbContact by member or number id through the contact API. It
 * also resolves two kinds of avatar file path. Paths are memoized in a map held by the single
 * shared instance, so repeat calls for the same id skip the path lookup until clearCache or
 * clearHeadPathCache empties it. Null or empty input returns null before any lookup.
 */
package com.brirevan.watch.view.weichat.manager;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.ContactApi;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.weichat.DialogAccountService;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.business.MsgUtil;

import java.util.HashMap;

public class ChatAdapterSqlDataManager {

    private final static  String TAG="ChatAdapterSqlDataManager";

    /**
     * Lives as long as the process through the singleton and is emptied only by
     * clearHeadPathCache.
     */
    private HashMap<String,String> headPathCache = new HashMap<String,String>();

    /**
     * Holder class: the JVM creates the instance when getInstance first loads this class, and
     * class initialization runs only once.
     */
    private static class SingleInstance{
        private static final ChatAdapterSqlDataManager instance=new ChatAdapterSqlDataManager();
    }
    public static ChatAdapterSqlDataManager getInstance(){
        return SingleInstance.instance;
    }

    /**
     * 向上查找到ChatMember对象
     */

    public ChatMember getChatMember2(Context context, Long dialogId, Long accountId,
                                     String belongTo) {
        // Any missing key part returns null without opening the service.
        if (dialogId==null || accountId==null || TextUtils.isEmpty(belongTo)) {
            return null;
        }
        DialogAccountService dialogAccountService=DialogAccountServiceImpl.getInstance(context);
        return dialogAccountService.getChatMember(dialogId,accountId,belongTo);
    }

    public DbContact getContactByMember(Context context, ChatMember chatMember) {
        DbContact contact=null;
        if(chatMember==null){
            LogUtil.d(TAG,"chatMember is null.");
            return null;
        }
        // Queries by the member's account id, which serves as the contact number id.
        contact= ContactApi.queryByNumberId(context, chatMember.getAccountId());
        return contact;
    }
    public DbContact getContactByNumberId(Context context,String numberId) {
        DbContact contact=null;
        if(TextUtils.isEmpty(numberId)){
            LogUtil.d(TAG,"chatMember is null.");
            return null;
        }
        contact= ContactApi.queryByNumberId(context, numberId);
        return contact;
    }

    public String getHeadPath(String numberId,boolean isHeader){
        if(TextUtils.isEmpty(numberId)){
            LogUtil.d(TAG,"chatMember is null.");
            return null;
        }
        // The prefix keeps the two path kinds apart. For example, number id 123 maps to h_123 when
        // isHeader is true and to i_123 when it is false, so both can be cached at once.
        String cacheKey=(isHeader?"h_":"i_")+numberId;
        String path=headPathCache.get(cacheKey);
        // A cached non-empty path is returned as is. Header and head image paths are cached
        // separately for each number id, keyed by the isHeader flag.
        if(!TextUtils.isEmpty(path)){
        }else{
            if(isHeader){
                path=MsgUtil.getHeaderPath(numberId);
            }else {
                path = PhoneFolderManager.getHeadImagePath(numberId);
            }
            // An empty or null result is still stored, but because it is empty it is looked up
            // again on the next call.
            headPathCache.put(cacheKey,path);
        }
        return path;
    }

    public void clearCache(){
        clearHeadPathCache();
    }

    public void clearHeadPathCache(){
        LogUtil.d(TAG,"clear clearHeadPathCache all cache.");
        if(headPathCache!=null)
        {headPathCache.clear();}
    }
}
