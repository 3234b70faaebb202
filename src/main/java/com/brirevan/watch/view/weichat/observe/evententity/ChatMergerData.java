/*
 * Carries a watch id and a family chat dialog id as public fields, serialises itself to JSON
 * through JSONUtil, and prints both in toString.
 */
package com.brirevan.watch.view.weichat.observe.evententity;

import com.brirevan.watch.util.JSONUtil;

/**
 * 记录手表切换时间需要的数据
 */
public class ChatMergerData {
    public String watchId;
    public Long familyChatDialogId;

    public String toJSON() {
        return JSONUtil.toJSON(this);
    }

    @Override
    public String toString() {
        return "ChatMergerData{" +
                "watchId='" + watchId + '\'' +
                ", familyChatDialogId=" + familyChatDialogId +
                '}';
    }
}
