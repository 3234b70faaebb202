/*
 * Clears chat history and unread markers for watch group and single dialogs, both locally and on
 * the server. A watch-level clear first looks up the watch's group dialog id in
 * ChattingCacheManager and wraps it in a one-entry list. That list goes through a per-dialog
 * routine that resets the dialog's last-message summary, drops its unread marker and asks the
 * server to clear records up to the highest local sync key. Afterwards all unread counts are reset
 * and the dialog's local messages are deleted. Server clears are asynchronous and only logged, so
 * local deletion never waits on them.
 */
package com.brirevan.watch.view.weichat.manager;

import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ImPhoneApi;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.service.weichat.impl.ChatDialogInfoServeImpl;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.view.weichat.bean.WeiChatMsgCountCacheEntity;

import java.util.ArrayList;
import java.util.List;

public class WeiChatDataClearManager
{
    /**
     * 清空手表对应群聊的记录和未读标识
     * @param context
     * @param watchId
     */
    public static void clearWatchDialog(Context context, String watchId)
    {
        // A null or zero dialog id means no group dialog is known for this watch, and the method
        // then does nothing at all.
        Long dialogId = ChattingCacheManager.getInstance().getDialogIdByWatchId(context, watchId);
        DialogMsgService dialogMsgService = DialogMsgServiceImpl.getDialogMsgService(context);
        if(dialogId!=null && dialogId!=0){
            List<WeiChatMsgCountCacheEntity> list = new ArrayList<WeiChatMsgCountCacheEntity>();
            WeiChatMsgCountCacheEntity entity = new WeiChatMsgCountCacheEntity();
            entity.setWatchId(watchId);
            entity.setGroupChatDialogId(dialogId);
            list.add(entity);
            // This must run before the local delete below, because it reads the maximum sync key
            // from local messages that are only deleted further down.
            updateAndClearRecords(context, dialogMsgService, list);
            ReceivedMsgManager.clearAllUnreadCount(context);
            // Without a cached IM account id the local messages are kept, even though the server
            // clear and unread resets above have already run.
            Long imAccountId = ChattingCacheManager.getInstance().getAccountId();
            if (dialogId == null || imAccountId == null)
            {
                LogUtil.w("dialogId or imAccountId is null");
                return ;
            }
            else
            {
                //清空dialog id 对应的msg
                dialogMsgService.deleteByDialogId(dialogId, 0);
            }
        }
    }
    /**
     * 清除清空微聊.
     * 包括:已读的表示 和 对应的聊天记录
     * 更新 dialog 最后一条消息类型、内容、时间为初始值
     *      更新dialog具体的msgRecord syncCode
     * @param context
     * @param dialogMsgService
     * @param list 对话列表
     */
    private static void updateAndClearRecords(Context context, DialogMsgService dialogMsgService, List<WeiChatMsgCountCacheEntity> list){
        if(list == null || list.size() == 0)
        {
            LogUtil.d("clearWeiChatDialogIds == null || clearWeiChatDialogIds.size() == 0");
            return;
        }
        // One timestamp is taken for the whole batch, so every reset dialog gets the same
        // last-message time.
        final long currentTime = System.currentTimeMillis();
        // The id passed to the summary reset comes from AccountInfoApi.getMobileId for every
        // entry; each entry's own watch id is used only for its unread marker.
        String watchId = AccountInfoApi.getMobileId(context);
        for(int i = 0; i < list.size(); i ++)
        {
            WeiChatMsgCountCacheEntity entity = list.get(i);
            if(entity == null)
            {
                continue;
            }
            Long groupDialogId = entity.getGroupChatDialogId();
            //更新dialog 最后一条消息类型、内容、时间为初始值
            new ChatDialogInfoServeImpl(context).updateLastMsgContent(watchId, groupDialogId, 0, "", currentTime, "");
            // Entries without a group dialog id still get the summary reset call above, but they
            // skip the unread and server steps.
            if(groupDialogId == null)
            {
                continue;
            }
            ReceivedMsgManager.updateChatUnreadCount(context, groupDialogId, entity.getWatchId(), false);//将群聊的已读标识删除
            //调用接口删除服务器上聊天记录
            final long syncKey = dialogMsgService.queryMaxSyncKey(groupDialogId, 0);
            ImPhoneApi.clearMsgRecord(groupDialogId, syncKey, new OnReceiveListener()
            {

                @Override
                public void onReceive(PushRequest pushRequest, PushResponse pushResponse)
                {
                    // The outcome is only logged: there is no retry, and local state is not rolled
                    // back on failure.
                    if (pushResponse.isSuccess())
                    {
                        LogUtil.i("clear msg record success.");
                    }
                    else
                    {
                        LogUtil.e("cleat msg record fail,error:"
                                + pushResponse.getResponseEntity());
                    }
                }
            });
        }
    }

    /**
     * Clears a batch of dialogs without touching last-message summaries or local messages. Each
     * group dialog loses its unread marker and is cleared on the server up to its highest local
     * sync key. Each single dialog only loses its unread marker, with the last flag of
     * updateChatUnreadCount false for group and true for single dialogs.
     */
    public static void clearDialogRecords(Context context, DialogMsgService dialogMsgService, List<WeiChatMsgCountCacheEntity> clearWeiChatDialogIds)
    {
        // weiChatMsgCountEntity set 为空，或者集合长度为0
        if(clearWeiChatDialogIds == null || clearWeiChatDialogIds.size() == 0)
        {
            LogUtil.d("clearWeiChatDialogIds == null || clearWeiChatDialogIds.size() == 0");
            return;
        }
        for(int i = 0; i < clearWeiChatDialogIds.size(); i ++)
        {
            WeiChatMsgCountCacheEntity entity = clearWeiChatDialogIds.get(i);
            if(entity == null)
            {
                continue;
            }
            Long groupDialogId = entity.getGroupChatDialogId();
            Long singleDialogId = entity.getSingleChatDialogId();
            // An entry may carry a group id, a single id or both, and each present id is handled
            // independently.
            if(groupDialogId != null)
            {
                //将群聊的已读标识删除
                ReceivedMsgManager.updateChatUnreadCount(context, groupDialogId, entity.getWatchId(), false);
                final long syncKey = dialogMsgService.queryMaxSyncKey(groupDialogId, 0);
                //调用接口删除服务器上聊天记录
                ImPhoneApi.clearMsgRecord(groupDialogId, syncKey, new OnReceiveListener()
                {

                    @Override
                    public void onReceive(PushRequest pushRequest, PushResponse pushResponse)
                    {
                        if (pushResponse.isSuccess())
                        {
                            LogUtil.i("clear msg record success.");
                        }
                        else
                        {
                            LogUtil.e("cleat msg record fail,error:"
                                    + pushResponse.getResponseEntity());
                        }
                    }
                });
            }
            if(singleDialogId != null)
            {
                //将单聊的已读标识删除
                ReceivedMsgManager.updateChatUnreadCount(context, singleDialogId, entity.getWatchId(), true);
            }
        }
    }

}
