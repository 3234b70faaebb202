/*
 * Result of a merge: the family chat dialog id returned on success, and the list of watch ids that
 * failed. One object can report both.
 */
package com.brirevan.watch.net.watch.bean.weichat;

import java.util.List;

/**
 * 合并结果
 *
 */
public class MergerResult {
    /**合并成功后，返回的家庭账户主键Id*/
    private Long familyChatDialogId;
    /**失败的手表码*/
    private List<String> watchIds;

    public Long getFamilyChatDialogId() {
        return familyChatDialogId;
    }

    public void setFamilyChatDialogId(Long familyChatDialogId) {
        this.familyChatDialogId = familyChatDialogId;
    }

    public List<String> getWatchIds() {
        return watchIds;
    }

    public void setWatchIds(List<String> watchIds) {
        this.watchIds = watchIds;
    }

    @Override
    public String toString() {
        // familyChatDialogId is a boxed Long and prints bare, so an unset id shows as null; the
        // watch ids print unquoted.
        return "{\"MergerResult\":{" +
                "\"familyChatDialogId\":" + familyChatDialogId +
                ",\"watchIds\":" + watchIds +
                "}}";
    }
}
