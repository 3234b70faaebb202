package com.brirevan.im.core.common.manager;

import com.brirevan.log.LogUtil;

/**
 * 来源信息校验类
 */
public class DataSourceManager extends Manager{

    private static final String TAG             = "DataSourceManager";
    
    /**
     * 消息来源是否是自己（- 防止消息接收处过滤目标错误）
     *
     * @param currentUid 自己的UID
     * @param uid 目标UID
     * @return 是否发送自己的消息,true表示是（false 则继续）
     */
    public boolean isYourselfMsg(long currentUid, long uid) {
        // A currentUid of 0 never matches, so an account that is not set never counts a message as
        // its own.
        if (currentUid != 0 && currentUid == uid) {
            LogUtil.w(TAG,"msg receive was sent by yourself,imAccountId:"
                    +uid+",currentImAccountId:"+currentUid+"(imAccountId != currentImAccountId is not correct)");
            return true;
        }
        return false;
    }

    /**
     * 消息是否发给自己（- 防止消息接收处区分混乱）
     *
     * @param currentUid 自己的ID
     * @param uid 目标ID
     * @return 是否是发给自己的消息
     */
    public boolean isAboutYours(long currentUid, long uid) {
        // The same rule as isYourselfMsg, but a mismatch is the case that gets logged here.
        if (currentUid != 0 && currentUid == uid) {
            return true;
        }
        LogUtil.w(TAG,"msg receive imAccountId:"
                +uid+",currentImAccountId:"+currentUid+"(imAccountId != currentImAccountId is not correct)");
        return false;
    }
}
