/*
 * One page of correction records from the server, along with the total page count. Comparing the
 * requested page with totalPage tells whether more pages remain.
 */
package com.brirevan.location.bean;

import com.brirevan.component.api.location.bean.DBRectifyRecordBean;

import java.util.List;

/**
 * 地址纠错记录的一页
 */
public class RectifyRecords {
    /** 总页数 */
    private Integer totalPage;
    /** 本页记录 */
    private List<DBRectifyRecordBean> records;

    public Integer getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    public List<DBRectifyRecordBean> getRecords() {
        return records;
    }

    public void setRecords(List<DBRectifyRecordBean> records) {
        this.records = records;
    }
}
