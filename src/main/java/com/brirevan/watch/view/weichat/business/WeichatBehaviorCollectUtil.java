/*
 * Reports chat-module usage statistics. Most methods pack their arguments into a small String map,
 * or pass null, and forward one event name to BehaviorUtil.clickEvent under the WEICHAT category.
 * reportSendMsg instead fills a SendMsgEvent with account, push and network details and hands it
 * to ChatMsgBeh. Message item view types are turned into text labels by ChatMsgCommandManager
 * through getType before they are reported. Every method is static, and the class holds only
 * constants, so calls share no state.
 */
package com.brirevan.watch.view.weichat.business;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ImPhoneApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.NetStatusUtil;
import com.brirevan.im.core.common.utils.NetUtil;
import com.brirevan.watch.third.behavior.weichat.ChatMsgBeh;
import com.brirevan.watch.third.behavior.weichat.SendMsgEvent;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ChatMsgCommandManager;

import java.util.HashMap;

/**
 * @desc 微聊模块的大数据统计工具类
 */

public class WeichatBehaviorCollectUtil {

    //成员列表添加
    public static final String CHAT_MEMBER_LIST_ADD          = "Chat_MemberList_Add";
    //清空聊天数据
    public static final String CHAT_CLEAR_RECORD              = "Chat_ClearRecord";
    //确定清空聊天数据
    public static final String CHAT_CLEAR_RECORD_SURE         = "Chat_ClearRecord_Sure";
    //取消清空聊天数据
    public static final String CHAT_CLEAR_RECORD_CANCEL       = "Chat_ClearRecord_Concel";
    public static final String CHAT_SELF_PHOTO                ="Chat_Self_Photo";
    public static final String CHAT_VIDEO                ="Chat_Video";
    public static final String CHAT_TAKE_PHOTO           ="Chat_Take_Photo";
    public static final String CODE_0="0";
    public static final String CODE_1="1";
    public static final String CODE_4                     = "4";

    public static final String CODE_5                     = "5";

    public static final String CODE_6="6";

    public static final String CHAT_SEND                 ="Chat_Send";

    public static final String CHAT_RECEIVE       ="Chat_Receive";

    public static final String CHAT_STATE_3="3";

    /**
     * These event names are private, so they are reported only through the dedicated video and
     * database-load methods of this class.
     */
    private static final String VIDEO_PLAY_ERROR="video_play_error";

    private static final String VIDEO_PLAY_SUCCESS_INTERVAL_TIME="video_play_success_interval_time";

    private static final String VIDEO_RECORD_RUN_ERROR="video_record_run_error";

    private static final String VIDEO_RECORD_CONCAT_SPEND_TIME="video_record_concat_spend_time";

    private static final String VIDEO_RECORD_CONCAT_ERROR="video_record_concat_error";


    public static final String SINGLE_CHAT_INTER="SingleChat_inter";

    public static final String WEICHAT_INTER_WAY = "WeiChat_inter_way";


    public static final String TYPE_0="0";

    public static final String TYPE_1="1";

    public static final String CHAT_MSG_MENU= "Chat_MsgMenu";

    public static final String CHAT_MSG_DELETE="Chat_MsgDelete";

    public static final String CHAT_MSG_COPY="Chat_MsgCopy";

    public static final String CHAT_SEE_WATCH="Chat_See_Watch";

    public static final String CHAT_EARPHONE_MODE="Chat_EarphoneMode";

    public static final String CHAT_DISCHARGE_MODEL="Chat_DischargeModel";

    public static final String CHAT_MEMBER_LIST="Chat_MemberList";

    public static final String CHAT_SHORT_VIDEO_LENGTH = "chat_short_video_length";

    public static final String CHAT_SHORT_VIDEO_REPLY_EMOJI = "chat_short_video_reply_emoji";

    public static final String CHAT_STRATEGY_SCAN_FAIL = "chat_strategy_scan_fail";

    //微聊统计分类
    public static final String WEICHAT = "weichat";

    //点击位置图标
    public static final String CHAT_CLICK_LOCATION_ICON = "click_location_icon";
    //点击发送位置
    public static final String CHAT_CLICK_LOCATION_SEND = "click_location_send";
    //微聊 从数据库取出更新微聊视图
    private static final String WEICHAT_LOAD_DATA_FROM_DB = "Weichat_load_data_from_db";

    /**
     * Records a video playback failure under the keys code and desc. The numeric code is converted
     * to its decimal string, and the description is passed as given.
     */
    public static void reportVideoPlayError(Context context, int code,String desc){
        HashMap<String,String> map = new HashMap<String,String>(2);
        map.put("code",String.valueOf(code));
        map.put("desc",desc);
        BehaviorUtil.clickEvent(context,VIDEO_PLAY_ERROR,WEICHAT,map);
    }

    /**
     * Sends the three timing values as decimal strings. They are not converted, so their units are
     * whatever the caller used.
     */
    public static void reportVideoPlaySuccessInterval(Context context, long startPlayTime, long renderTime, long videoLength){
        HashMap<String,String> map = new HashMap<String,String>(2);
        map.put("startPlayTime",String.valueOf(startPlayTime));
        map.put("renderTime",String.valueOf(renderTime));
        map.put("videoLength",String.valueOf(videoLength));
        BehaviorUtil.clickEvent(context,VIDEO_PLAY_SUCCESS_INTERVAL_TIME,WEICHAT,map);
    }

    /**
     * Run errors and concat errors both carry only a code under the key code. They use separate
     * event names so the two failure kinds can be counted apart.
     */
    public static void reportVideoRecordRunError(Context context,int code){
        HashMap<String,String> map = new HashMap<String,String>(1);
        map.put("code",String.valueOf(code));
        BehaviorUtil.clickEvent(context,VIDEO_RECORD_RUN_ERROR,WEICHAT,map);
    }

    public static void reportVideoRecordConcatError(Context context,int code){
        HashMap<String,String> map = new HashMap<String,String>(1);
        map.put("code",String.valueOf(code));
        BehaviorUtil.clickEvent(context,VIDEO_RECORD_CONCAT_ERROR,WEICHAT,map);
    }

    /**
     * Reports how long joining recorded segments took, together with the resulting video length,
     * both as decimal strings.
     */
    public static void reportVideoRecordConcatSpendTime(Context context,long time,long videoLength){
        HashMap<String,String> map = new HashMap<String,String>(2);
        map.put("time",String.valueOf(time));
        map.put("videoLength",String.valueOf(videoLength));
        BehaviorUtil.clickEvent(context,VIDEO_RECORD_CONCAT_SPEND_TIME,WEICHAT,map);
    }


    /**
     * The self-photo, video and take-photo reports send no attributes, only their event name.
     */
    public static void reportSelfPhotograph(Context context){
        BehaviorUtil.clickEvent(context,CHAT_SELF_PHOTO,WEICHAT,null);
    }

    public static void reportVideo(Context context ){
        BehaviorUtil.clickEvent(context,CHAT_VIDEO,WEICHAT,null);
    }

    public static void reportTakePhoto(Context context){
        BehaviorUtil.clickEvent( context,CHAT_TAKE_PHOTO,WEICHAT,null);
    }



    /**
     * Example: isOpen true sends MsgType set to the label getType gives for itemType, and State
     * set to open. With isOpen false, State is close.
     */
    public static void reportSee(Context context,int itemType,boolean isOpen) {

        HashMap<String, String> map = new HashMap<>(2);
        map.put("MsgType", getType(itemType));
        map.put("State", isOpen ? "open" : "close");
        BehaviorUtil.clickEvent(context, CHAT_SEE_WATCH, WEICHAT, map);
    }

    /**
     * Builds the single-entry map shared by the menu, delete and copy reports.
     */
    private static HashMap<String, String> buildMsgTypeMap(String msgType) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("MsgType", msgType);
        return map;
    }

    /**
     * The menu, delete and copy reports all go through reportMsgTypeEvent and differ only in event
     * name.
     */
    public static void reportChatMsgMenu(Context context, int itemViewType) {
        reportMsgTypeEvent(context, itemViewType, CHAT_MSG_MENU);
    }

    public static void reportChatMsgDelete(Context context, int itemViewType) {
        reportMsgTypeEvent(context, itemViewType, CHAT_MSG_DELETE);
    }

    public static void reportChatMsgCopy(Context context, int itemViewType) {
        reportMsgTypeEvent(context, itemViewType, CHAT_MSG_COPY);
    }

    /**
     * Uses the literal category weichat, which has the same value as WEICHAT, so these events are
     * grouped with the rest.
     */
    public static void reportMsgTypeEvent(Context context, int itemViewType, String event) {
        HashMap<String, String> map = buildMsgTypeMap(getType(itemViewType));
        BehaviorUtil.clickEvent(context, event, "weichat", map);
    }


    @NonNull
    public static String getType(int itemViewType) {
        return ChatMsgCommandManager.getInstance().getType(itemViewType);
    }

    //进入单聊统计
    public static void reportSingleChatInter(Context context) {
        BehaviorUtil.clickEvent(context, SINGLE_CHAT_INTER, WEICHAT, null);
    }

    //进入微聊方式统计
    public static void reportWeichatInterWay(Context context,String way) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("way",way);
        BehaviorUtil.clickEvent(context, WEICHAT_INTER_WAY, WEICHAT, map);
    }

    //发送消息统计
    public static void reportChatSend(String type, String detail, String state, Context context) {
        HashMap<String, String> map = new HashMap<>(3);
        map.put("Type", type);
        map.put("Detaile", detail);
        map.put("State", state);
        BehaviorUtil.clickEvent(context, CHAT_SEND, WEICHAT, map);
    }

    //接收消息统计
    public static void reportChatReceive(String type, String detail, String state, Context context) {
        HashMap<String, String> map = new HashMap<>(3);
        map.put("Type", type);
        map.put("Detaile", detail);
        map.put("State", state);
        BehaviorUtil.clickEvent(context, CHAT_RECEIVE, WEICHAT, map);
    }

    //拍摄短视频
    public static void reportChatShortVideoLength(long videoLength, Context context) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("length", String.valueOf(videoLength));
        BehaviorUtil.clickEvent(context, CHAT_SHORT_VIDEO_LENGTH, WEICHAT, map);
    }

    //短视频回复表情
    public static void reportChatShortVideoReplyEmoji(Context context) {
        HashMap<String, String> map = new HashMap<>(1);
        BehaviorUtil.clickEvent(context, CHAT_SHORT_VIDEO_REPLY_EMOJI, WEICHAT, map);
    }

    /**
     * Every environment value is read through the application context of the given context.
     * sendSucc sets contentType to 3 on success and 4 on failure, and msgType is turned into its
     * label by getType. spentTime, code, msgId and watchId are copied unchanged.
     */
    public static void reportSendMsg(Context context, boolean sendSucc, String msgId, int msgType, long spentTime,
                                     String code, String watchId) {
        Context        appContext  = context.getApplicationContext();
        SendMsgEvent   sendMsgEvent= new SendMsgEvent();
        sendMsgEvent.mobileId     = AccountInfoApi.getMobileId(appContext);
        sendMsgEvent.watchId      = watchId;
        sendMsgEvent.imStatus     = ImPhoneApi.getPushStatus();
        sendMsgEvent.netConnected = NetStatusUtil.isConnectToNet(appContext);
        sendMsgEvent.networkType  = NetUtil.getNetworkType(appContext);
        sendMsgEvent.host         = ImPhoneApi.getRealHostname();
        //消息体类型
        if(sendSucc){
            sendMsgEvent.contentType      = 3;
        } else {
            sendMsgEvent.contentType      = 4;
        }
        sendMsgEvent.msgId        = msgId;
        sendMsgEvent.msgType      = getType(msgType);
        //消息发送耗时
        sendMsgEvent.timeSpend    = spentTime;
        sendMsgEvent.code         = code;
        ChatMsgBeh.reportSendMsg(appContext,sendMsgEvent);
    }

    public static void reportClickLocationIcon(Context context) {
        BehaviorUtil.clickEvent(context, CHAT_CLICK_LOCATION_ICON, WEICHAT, null);
    }

    public static void reportChatStrategyScanFail(Context context) {
        BehaviorUtil.clickEvent(context, CHAT_STRATEGY_SCAN_FAIL, WEICHAT, null);
    }

    /**
     * resend true reports send_type as cancel, and false reports it as send.
     */
    public static void reportClickLocationSend(Context context, boolean resend) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("send_type", resend? "cancel": "send");
        BehaviorUtil.clickEvent(context, CHAT_CLICK_LOCATION_SEND, WEICHAT, map);
    }


    /**
     * Reports how long loading chat data from the database took, as a decimal string under the key
     * spendTime.
     */
    public static void reportLoadDataFromDb(long spentTime,Context context) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("spendTime", String.valueOf(spentTime));
        BehaviorUtil.clickEvent(context, WEICHAT_LOAD_DATA_FROM_DB, WEICHAT, map);
    }

}
