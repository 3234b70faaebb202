/*
 * Names one watch, with its family chat dialog id, whose group could not be dissolved. The id is a
 * boxed Long, so it is null until set and then prints bare as null in toString.
 */
package com.brirevan.watch.net.watch.bean.weichat;

/**
 * 解散群失败,手表码和对应的会话id
 */
public class RemoveResult {
    /**手表码*/
    private String watchId;
    /**会话id*/
    private Long familyChatDialogId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Long getFamilyChatDialogId() {
        return familyChatDialogId;
    }

    public void setFamilyChatDialogId(Long familyChatDialogId) {
        this.familyChatDialogId = familyChatDialogId;
    }

    @Override
    public String toString() {
        return "{\"RemoveResult\":{" +
                "\"watchId\":\"" + watchId + "\"" +
                ",\"familyChatDialogId\":" + familyChatDialogId +
                "}}";
    }
}
