/*
 * Paged query for a watch's points records, filtered by operate type. Every field has a getter, so
 * the same object can be moved to the next page, for example by setPageNo(getPageNo() + 1), while
 * keeping watchId and pageSize. The ints read 0 until set.
 */
package com.brirevan.watch.net.watch.bean.paradise;

/**
 * 积分记录分页查询参数
 */
public class IntegralRecordParam {

    private String watchId;
    private int operateType;
    private int pageSize;
    private int pageNo;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
