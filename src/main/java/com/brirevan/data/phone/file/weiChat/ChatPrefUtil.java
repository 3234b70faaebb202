package com.brirevan.data.phone.file.weiChat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ChatPrefUtil {

    private static final String FILE_NAME = "weichat";
    /**
     * Holds the first-use flags, kept apart from the "weichat" draft file.
     */
    private static final String FILE_NO_CLEAR = "weichat_no_clear";

    private static SharedPreferences getSharedPreferences(Context context ,String file){
        return context.getSharedPreferences(file , Context.MODE_PRIVATE);
    }

    /**
     * 是否是第一次使用微聊
     *
     * @param context 上下文
     * @return true: 是第一次使用微聊,false: 不是第一次使用微聊
     */
    public static boolean isFirstUseWeichat(Context context){
        return getSharedPreferences(context,FILE_NO_CLEAR).getBoolean("isFirstUseWeiChat",true);
    }

    /**
     * 是否是第一次使用App
     *
     * @param context 上下文
     * @return true: 是第一次使用App, false: 不是第一次使用App
     */
    public static boolean isFirstUseApp(Context context){
        return  getSharedPreferences(context,FILE_NO_CLEAR).getBoolean("isFirstUseApp",true);
    }

    /**
     * 设置app是否不是第一次使用
     *
     * @param context         上下文
     * @param isFirstInUseApp 是否是第一次使用App,true: 是第一次使用App
     * @return true：设置成功，false：设置失败
     */
    public static boolean setFirstUerApp(Context context, boolean isFirstInUseApp){
        // commit() writes synchronously and returns whether the write succeeded.
        return getSharedPreferences(context,FILE_NO_CLEAR).edit().putBoolean("isFirstUseApp", isFirstInUseApp).commit();
    }

    /**
     * 设置是否不是第一次使用微聊
     *
     * @param context          上下文
     * @param isFirstUseWeiChat 是否是第一次使用微聊,true: 是第一次使用微聊
     * @return true：设置成功，false：设置失败
     */
    public static boolean setFirstUerWeiChat(Context context, boolean isFirstUseWeiChat){
        return getSharedPreferences(context,FILE_NO_CLEAR).edit().putBoolean("isFirstUseWeiChat", isFirstUseWeiChat).commit();
    }


    /**
     * 生成key
     *
     * @param myFriendId myFriendId
     * @param myWatchId myWatchId
     * @return key
     */
    public static String keyCalculator(String myFriendId,String myWatchId){
        if(!TextUtils.isEmpty(myFriendId) && !TextUtils.isEmpty(myWatchId)){
            // Each id needs at least 9 characters, or substring throws; the key is the friend
            // prefix followed by the watch prefix, 18 characters.
            String watchPre = myWatchId.substring(0,9);
            String friendPre = myFriendId.substring(0,9);
            return friendPre + watchPre ;
        }
        return "" ;
    }

    /**
     * 保存草稿输入框文字
     *
     * @param context       上下文
     * @return true：设置成功，false：设置失败
     */
    public static boolean saveTextContent(Context context  , Long chatId , String content){
        // A null chatId gives the key "null_text".
        return getSharedPreferences(context,FILE_NAME).edit().putString(chatId+"_text", content).commit();
    }

    /**
     * 获取草稿箱内容
     *
     * @param context 上下文
     * @return 草稿内容
     */
    public static String getTextContent(Context context,Long chatId){
        return getSharedPreferences(context,FILE_NAME).getString(chatId + "_text","");
    }

}
