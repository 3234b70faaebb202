/*
 * Request body that names a watch and the ids of the correction records to delete. The setter
 * stores the given list as is, without copying it.
 */
package com.brirevan.location.bean;

import java.util.List;

/**
 * 删除地址纠错记录请求体
 */
public class RectifyDeleteParam {
    private String watchId;
    /** 要删除的记录id */
    private List<Integer> ids;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}
