/*
 * Carries the watch, the record ids and the new status for a status update request, all fixed at
 * construction.
 */
package com.brirevan.msgrecord.bean;

import java.util.List;

/**
 * Body of a message record update: the records of a watch and the status to give them.
 */
public class ModifyMsgBean {
    private String watchId;
    private List<String> msgIds;
    private Integer status;

    /**
     * The id list is kept by reference, not copied.
     */
    public ModifyMsgBean(String watchId, List<String> msgIds, Integer status) {
        this.watchId = watchId;
        this.msgIds = msgIds;
        this.status = status;
    }
}
