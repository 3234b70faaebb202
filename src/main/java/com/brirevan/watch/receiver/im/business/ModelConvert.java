/*
 * Copies the header fields of a stored IM PushMessage into an ImMessageData. Only for message type
 * 1 does it also decode the payload bytes as UTF-8 JSON into an ImMessage. When that message has
 * no watch id, it fills one in by matching the IM account id against the logged-in phone's watch
 * relations from StateManager. Other message types come back with header fields only and no
 * message set.
 */
package com.brirevan.watch.receiver.im.business;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.JSONUtil;

import java.nio.charset.Charset;
import java.util.List;

/**
 * im模块model的转换(数据库的model转为项目中的model)
 */
public class ModelConvert {
    private static final String TAG = ModelConvert.class.getSimpleName();

    /**
     * database model convert to project model
     * */
    public static ImMessageData convertToImMessageData(Context context, PushMessage dataBaseModel){
        ImMessageData projectModel = new ImMessageData();
        projectModel.setMsgType(dataBaseModel.getMsgType());

        projectModel.setAccountId(dataBaseModel.getImAccountId());
        projectModel.setDialogId(dataBaseModel.getDialogId());
        projectModel.setSyncKey(dataBaseModel.getSyncKey());
        projectModel.setMsgId(dataBaseModel.getMsgId());
        // Stored as the string form of the registration id.
        projectModel.setRegistId(String.valueOf(dataBaseModel.getRegistId()));
        projectModel.setCreateTime(dataBaseModel.getCreateTime());


        // Type 1 is the only type whose payload is decoded; any other type only logs an error.
        if (dataBaseModel.getMsgType() == 1){

            String message = null;
            byte[] msg = dataBaseModel.getMsg();
            if (msg != null){
                // Null payload bytes leave message null, which is what JSONUtil.fromJSON then
                // receives.
                message = new String(msg, Charset.forName("utf-8"));
            }

            ImMessage imMessage = JSONUtil.fromJSON(message,ImMessage.class);
            // The lookup runs only when parsing gave a message and its watch id is null or "".
            if (imMessage != null && TextUtils.isEmpty(imMessage.getWatchId())){

                // The lookup may find no match, so watchId can still be null afterwards.
                imMessage.setWatchId(findWatchIdByAccountId(context,projectModel.getAccountId()));
                LogUtil.d(TAG,"watchId:" + imMessage.getWatchId());
            }

            projectModel.setMessage(imMessage);


        }else{
            LogUtil.e("unknow msg type.");
        }

        return projectModel;
    }


    /**
     * Scans the relations in list order and returns the watch id of the first one whose IM account
     * id matches; it returns null when there is no relation list or no match.
     */
    private static String findWatchIdByAccountId(Context context, long accountId) {
        String watchId = null;

        List<MobileWatch> mobileWatchs = StateManager.getInstance().getMobileWatches(context);
        if (mobileWatchs == null) {
            return null;
        }
        for (MobileWatch mobileWatch : mobileWatchs) {
            ImAccountInfo imAccountInfo = mobileWatch.getDialogIds();
            if (imAccountInfo != null && imAccountInfo.getImAccountId() != null
                    && imAccountInfo.getImAccountId()==accountId) {
                watchId = mobileWatch.getWatchId();
                break;
            }
        }

        return watchId;
    }
}
